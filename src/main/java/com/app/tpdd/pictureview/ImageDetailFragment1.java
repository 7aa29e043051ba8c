/*
 * Shows one image full screen with zoom, a toolbar and a long-press menu for saving it or setting
 * it as wallpaper. The address comes from arguments set by newInstance. onActivityCreated loads
 * still images through Glide and keeps the loaded bitmap in mBitmap for the save and wallpaper
 * actions. GIF addresses are never loaded into the view; DownPic saves them instead by copying
 * Glide's downloaded cache file on a worker thread. Every click, from toolbar buttons and popup
 * rows alike, goes through one onClick keyed by view id, and the popup dims the window until
 * onDismiss restores it.
 */
package com.app.tpdd.pictureview;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;

import com.app.tpdd.R;
import com.app.tpdd.activity.FromWebActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.utils.DownloadManagerUtil;
import com.app.tpdd.utils.RemindDialogUtil;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.ToastUtil;
import com.app.tpdd.utils.util.PermisstionUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

/**
 * The class is both click and dismiss listener, so toolbar buttons and the rows of each popup
 * share one onClick and one onDismiss.
 */
public class ImageDetailFragment1 extends Fragment implements View.OnClickListener,PopupWindow.OnDismissListener {
	private String mImageUrl;
	private  String fUrl;
	private ImageView mImageView;
	private ProgressBar mProgressBar;
	private PhotoViewAttacher mAttacher;
	private PopupWindow popupWindow;
	public static int mImageLoading=0;
	/**
	 * Full bitmap from the last successful load, or null until then and for GIF addresses; the
	 * wallpaper actions return early while it is null.
	 */
	private Bitmap mBitmap;
	private int navigationHeight;
	private View lan_view;

	/**
	 * Static, so one value gates the long-press menu on every page at once.
	 */
	public static boolean mNeedDownload;
	/**
	 * Preference keys: DOWN is set once the store page opens, and FIRST (read with default true)
	 * lets one download through before the rating prompt.
	 */
	public static String DOWN="DOWN";
	public static String FIRST="FIRST";


	private void requestPermission() {
		PermisstionUtil.requestPermission(getActivity());
	}


	/**
	 * The address travels in the arguments bundle, so it is read again when the system recreates
	 * the fragment.
	 */
	public static ImageDetailFragment1 newInstance(String imageUrl) {
		final ImageDetailFragment1 f = new ImageDetailFragment1();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}
	/**
	 * Same as the one-argument form but also stores the source page address that the img_from
	 * button opens.
	 */
	public static ImageDetailFragment1 newInstance(String imageUrl,String wUrl) {
		final ImageDetailFragment1 f = new ImageDetailFragment1();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		args.putString("fUrl", wUrl);
		f.setArguments(args);

		return f;
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both addresses stay null; fUrl is also null whenever the one-argument
		// newInstance was used.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
		fUrl= getArguments() != null ? getArguments().getString("fUrl") : null;

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_image_detail11,container, false);
		requestPermission();
		mImageView = (ImageView) v.findViewById(R.id.image);
		lan_view = v.findViewById(R.id.lan_view);
		lan_view.setOnClickListener(this);
		mProgressBar = (ProgressBar) v.findViewById(R.id.progress);
		v.findViewById(R.id.img_back).setOnClickListener(this);
		v.findViewById(R.id.img_share).setOnClickListener(this);
		v.findViewById(R.id.img_down).setOnClickListener(this);
		v.findViewById(R.id.img_from).setOnClickListener(this);
		v.findViewById(R.id.img_setpic).setOnClickListener(this);
		// The attacher takes over touch handling on the image for zoom, so taps and long presses
		// are registered on it rather than on the view.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (mNeedDownload){

					openPopupWindow(view);
				}
				// Returning false leaves the long press unconsumed, whether or not the menu
				// opened.
				return false;
			}
		});
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				// The toolbar's shown or hidden state lives under one preference key rather than
				// in a field, so every instance reads and flips the same value.
				if (SharedPreUtils.getBoolean("isvis")) {
					lan_view.setVisibility(View.GONE);
					SharedPreUtils.putBoolean("isvis",false);
				}else {
					lan_view.setVisibility(View.VISIBLE);
					SharedPreUtils.putBoolean("isvis",true);
				}
			}
		});

		return v;
	}
	/**
	 * Builds a non-cancelable rating prompt whose positive button calls giveFavor; the button
	 * colors can only be set after show(), because that is when the dialog creates its buttons.
	 */
	private void CancerAd(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle( "好评一下")
				.setMessage( "抱歉 亲！先在在市场给我们一个五星好评好么,再体验功能~")
				.setPositiveButton("马上好评", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						giveFavor();
					}
				})

				.setNegativeButton( "取消", null );
		AlertDialog dialog = builder.create();
		dialog. setCancelable(false);
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_seclet));
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.text_seclet));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_seclet));
	}

	private void giveFavor() {
		try {
			Uri uri = Uri.parse(
					"market://details?id=" + getActivity().getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(intent,1002);
			// The flag is stored only after the store intent starts without throwing, so later
			// downloads skip the prompt.
			SharedPreUtils.putBoolean(DOWN,true);
		} catch (ActivityNotFoundException e) {
			ToastUtil.toastShow(getActivity(), "無法打開應用市場");
			e.printStackTrace();
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// GIFs are not loaded here; only still images go through Glide
		if (!mImageUrl.contains(".gif") && !mImageUrl.contains(".GIF")) {
			Glide.with(getActivity())
					.asBitmap()
					.load(mImageUrl)
					.listener(new RequestListener<Bitmap>() {

						@Override
						public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
							try {
								int widthPixels = getResources().getDisplayMetrics().widthPixels;
								int heightPixels = getResources().getDisplayMetrics().heightPixels;
								Bitmap scaledBitmap = Bitmap.createScaledBitmap(resource,
										Math.min(resource.getWidth(),widthPixels),
										Math.min(resource.getHeight(), heightPixels), true);
								mBitmap = resource;
								mImageView.setImageBitmap(scaledBitmap);
								mProgressBar.setVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Returning false lets Glide also hand the bitmap to the into()
							// target, which sets it on the view after this listener runs.
							return false;
						}
					})
					.skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.ALL)  //缓存所有版本的图像
					.fitCenter()
					.into(mImageView);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Every branch below ends in a download; the branches differ only in whether FIRST is
		// cleared or the rating prompt appears first. This row exists only inside the popup, so
		// popupWindow is non-null when it is clicked.
		if (id == R.id.tv_pick_phone) {
			requestPermission();
			if (SplashActivity.istime){
				if (SharedPreUtils.getBoolean(DOWN)){
					// The test matches "gif" anywhere in the address, so such addresses take the
					// DownPic path, and other addresses are handed to the download manager as jpg.
					if (mImageUrl.contains("gif")||mImageUrl.contains("GIF")) {
						DownPic();
					}else {
						DownloadManagerUtil.DownloadManager(getActivity(),"",mImageUrl,"jpg");
					}
				}else {

					if (Boolean.valueOf(SharedPreUtils.getBoolean(FIRST,true))){
						SharedPreUtils.putBoolean(FIRST,false);
						if (mImageUrl.contains("gif")||mImageUrl.contains("GIF")) {
							DownPic();
						}else {
							DownloadManagerUtil.DownloadManager(getActivity(),"",mImageUrl,"jpg");
						}
					}else {

						CancerAd();
						if (mImageUrl.contains("gif")||mImageUrl.contains("GIF")) {
							DownPic();
						}else {
							DownloadManagerUtil.DownloadManager(getActivity(),"",mImageUrl,"jpg");
						}

					}

				}
			}else {
				if (mImageUrl.contains("gif")||mImageUrl.contains("GIF")) {
					DownPic();
				}else {
					DownloadManagerUtil.DownloadManager(getActivity(),"",mImageUrl,"jpg");
				}
			}
			popupWindow.dismiss();
		} else if (id == R.id.tv_pick_zone) {
			if (mImageUrl
					.contains("gif")||mImageUrl.contains("GIF")) {
				Toast.makeText(getActivity(), R.string.gif_no_set, Toast.LENGTH_SHORT).show();
			}else {
				if(mBitmap==null){ return;}
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity()) ;
				// The copy comes from mBitmap, the full loaded bitmap rather than the
				// screen-capped one shown in the view.
				Bitmap copyBitmap = Bitmap.createBitmap(mBitmap);
				try {
					wallpaperManager.setBitmap(copyBitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			popupWindow.dismiss();
		} else if (id == R.id.tv_cancel) {
			popupWindow.dismiss();
		} else if (id == R.id.img_back) {
			getActivity().finish();
		} else if (id == R.id.img_share) {
			ShareCompat.IntentBuilder.from(getActivity())
					.setType("text/plain")
					.setText("我在小米发现一款美女图片精选壁纸app，分享给你：http://app.mi.com/details?id=com.app.jianshennannv")
					.startChooser();
		} else if (id == R.id.img_down) {
			if (mImageUrl.contains("gif")||mImageUrl.contains("GIF")) {
				DownPic();
			}else {
				// Still images are saved from the bitmap already in memory rather than downloaded
				// again.
				ImageUtil.saveImage(getActivity(), mImageUrl, mBitmap);
			}
		} else if (id == R.id.img_from) {
			// fUrl may be null here if the fragment was made with the one-argument newInstance.
			startActivity(new Intent(getActivity(), FromWebActivity.class).putExtra("web",fUrl));
		} else if (id == R.id.img_setpic) {
			RemindDialogUtil.showRemindDialog(getActivity(), getString(R.string.dialog_set_this_wap), new RemindDialogUtil.DialogCallBack() {
				@Override
				public void clickCancel() {
					RemindDialogUtil.hideRemindDialog();
				}

				@Override
				public void clickYes() {
					if (mImageUrl
							.contains("gif")||mImageUrl.contains("GIF")) {
						Toast.makeText(getActivity(), getString(R.string.gif_no_set), Toast.LENGTH_SHORT).show();
					}else {
						if(mBitmap==null){ return;}
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity()) ;
						Bitmap copyBitmap = Bitmap.createBitmap(mBitmap);
						try {
							wallpaperManager.setBitmap(copyBitmap);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
			});
		}
	}

	/**
	 * Chooses the target name first, on the calling thread, then downloads and copies on a new
	 * thread, because waiting on the Glide future blocks until the file is fetched.
	 */
	public   void DownPic() {

		// 图片名称用当前时间，保存在外部存储根目录下
		final String finalImagePath;
		// DownPic is called for GIF addresses, which are never loaded into the view, so the
		// address decides as well.
		if (mImageView.getDrawable() instanceof GifDrawable || mImageUrl.contains("gif") || mImageUrl.contains("GIF")) {
			// The name is the current time in milliseconds, for example 1234567890123.gif, placed
			// directly in the external storage root.
			finalImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + System.currentTimeMillis() + ".gif";
		} else {
			finalImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/" + System.currentTimeMillis() + ".png";
		}
				new Thread(new Runnable() {
			@Override
			public void run() {
				// getImagePath returns null on failure; then nothing is written, no toast shows
				// and no scan is asked for.
				String imagePath = getImagePath(mImageUrl);
				if (imagePath == null) return;
				copyFile(imagePath,finalImagePath);
				Log.e("保存地址；",finalImagePath);
				// Asking the media scanner to index the new file makes it visible to gallery apps.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(new File(finalImagePath));
				intent.setData(uri);
				// The view keeps its context after the page is left, unlike getActivity().
				mImageView.getContext().sendBroadcast(intent);
			}
		}).start();
	}
	/**
	 * Blocks the calling thread until Glide has the original-size file in its disk cache, then
	 * returns that file's path; an interrupt or a failed download returns null instead.
	 */
	private String getImagePath(String url) {
		FutureTarget<File> future = Glide.with(getActivity())
				.load(url)
				.downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
		try {
			File cacheFile = future.get();
			return cacheFile.getAbsolutePath();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Copies in 1444-byte chunks: a 3000-byte file is read as 1444, 1444 and 112 bytes, then read
	 * returns -1. A missing source skips the copy, but the success toast is still posted; any
	 * exception skips the toast.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			if (oldfile.exists()) { // 文件存在时
				// Both streams are closed even when opening, reading or writing fails.
				try (InputStream inStream = new FileInputStream(oldPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(newPath)) {
				byte[] buffer = new byte[1444];

				while ((byteread = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, byteread);
				}
				}
			}
			// Callers run this on a worker thread, so the toast is posted to the main looper,
			// where Toast must be shown.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mImageView.getContext(), R.string.save_success, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openPopupWindow(View view) {
		// A second long press while the menu is open would otherwise stack another popup over it.
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View contentView= LayoutInflater.from(getActivity()).inflate(R.layout.view_popupwindow,null);
		popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,   ViewGroup.LayoutParams.WRAP_CONTENT);
		// Setting a background together with outside touch lets a tap outside the popup dismiss
		// it, which then runs onDismiss.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupWindow);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, navigationHeight);
		//添加pop窗口关闭事件
		popupWindow.setOnDismissListener(this);
		setOnPopupViewClick(contentView);
		// Dims the whole activity window to half opacity; onDismiss is the only place that brings
		// it back to 1.
		setBackgroundAlpha(0.5f);//设置屏幕透明度
	}
	private void setOnPopupViewClick(View contentView) {
		TextView tv_phone=(TextView) contentView.findViewById(R.id.tv_pick_phone);
		TextView tv_zone=(TextView) contentView.findViewById(R.id.tv_pick_zone);
		TextView tv_cancel=(TextView) contentView.findViewById(R.id.tv_cancel);
		tv_phone.setOnClickListener(this);
		tv_zone.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}
	public void setBackgroundAlpha(float bgAlpha) {
		// The alpha is a window attribute, so it must be written back with setAttributes to take
		// effect.
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onDismiss() {
		setBackgroundAlpha(1f);

	}
}
