/*
 * Plays a short video full screen in a loop and lets the user favorite it, download it, share it
 * or set it as a live wallpaper. The video URL either comes straight from the launching intent or,
 * when a video_id extra is present, is fetched by iniDataKG from a JSON endpoint using the hash
 * and id. On that second path, playback and the favorite item both wait for the response. The
 * SHARE_FILEPATH preference carries the local file state between the steps. onCreate clears it,
 * the download, share and wallpaper actions read it to choose between downloading and reusing a
 * file, and onDestroy reads it again to delete a copy that is not under Downloads. A banner ad
 * loads on a one-in-five chance when ads are enabled, and a second provider fills in when the
 * first serves none.
 */
package com.app.tpdd.videowallper.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.app.tpdd.MyApp;
import com.app.tpdd.R;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.fave.FavoriteDbHelper;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.livewallpaper.DownloadVedioTask;
import com.app.tpdd.livewallpaper.SetVedioWallPaperDownloadTask;
import com.app.tpdd.livewallpaper.VideoWallpaper;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTBannerAD;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.BarUtils;
import com.app.tpdd.utils.DownloadManagerMusciUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.RingSettingDialogUti;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.util.DownloadConfirmHelper;
import com.app.tpdd.videowallper.model.RingVideoPlayModel;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import cz.msebera.android.httpclient.Header;

import java.io.File;

//视频播放界面
public class VideoPlayActivity extends AdBaseActivity {
    /**
     * Base endpoint for the playable-URL lookup; iniDataKG appends the hash, then "&video_id=" and
     * the id.
     */
    String vedio_url1 = "http://api.ring.kugou.com/ring/show/v1/video/ring_play_url?video_hash=";




    /**
     * Intent extra key for the cover image URL; it is public so launching screens can put the
     * extra under the same key.
     */
    public static String VEDIO_URL_PIC = "vedio_url_pic";
    /**
     * vedio_url starts as the intent value and, on the id path, is replaced by the fetched URL, so
     * every action below reads whichever source succeeded.
     */
    private String vedio_url,video_hash,video_id,vedio_title,vedio_url_pic;
    private Button btn_down;

    private VideoView mVideoView;
    private TextView tv_title,tvsc;
    /**
     * Stays null until a URL is known; the id path builds it only after a successful lookup, so a
     * favorite tap before then sees null.
     */
    private FavoriteItem favoriteItem;
    private ProgressBar mProgressbar;
    /**
     * Last parsed lookup result; only its URL is used here.
     */
    private RingVideoPlayModel.ResponseDTO response;


    /**
     * Reads the direct-play extras; a missing extra leaves its field null, and a null title just
     * leaves the title view empty.
     */
    private void iniItent(){
        vedio_url = getIntent().getStringExtra("vedio_url");
        vedio_url_pic = getIntent().getStringExtra(VEDIO_URL_PIC);//封面url

        vedio_title = getIntent().getStringExtra("vedio_title");

    }
    /**
     * video_id decides the path: non-null means the URL must be fetched, null means vedio_url is
     * played directly.
     */
    private void iniItentKG(){
        video_hash = getIntent().getStringExtra("video_hash");
        video_id = getIntent().getStringExtra("video_id");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoplay_kg);
        //设置状态栏
        BarUtils.setStatusBar(this);
        // Clears the stored file path so the empty-means-not-downloaded checks in Down, share and
        // the wallpaper dialogs start fresh for this screen, and deleteFile finds nothing stale.
        SharedPreUtils.putString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH,"");

        // The extras must be read before iniUI, which branches on video_id and vedio_url and sets
        // the title.
        iniItent();
        iniItentKG();
        iniUI();
        // Only the id path fetches; it runs after iniUI so mVideoView and tvsc exist when the
        // response arrives.
        if(video_id!=null)iniDataKG(video_hash,video_id);
        // Ads load only when the closead flag is not true and SplashActivity.istime is true, and
        // then only when the random draw gives 1.
        if(SharedPreUtils.getBoolean("closead")!=true&&SplashActivity.istime){
            // getBanner only builds and attaches the view; loadAD starts the request.
            if(randAdNum()==1)getBanner().loadAD();//加载广告
        }
    }
    /**
     * Picks one of five values evenly: Math.random() in [0,1) times 5 truncates to an index 0..4.
     * For example, 0.37 gives 1.85, index 1, value 2. The caller loads an ad only for 1, so about
     * one opening in five shows a banner.
     */
    public static int randAdNum() {
        int[] adNums = {1, 2, 3, 4, 5}; // 广告号码数组
        int index = (int) (Math.random() * adNums.length); // 随机生成一个下标
        return adNums[index]; // 返回随机数
    }

    @Override
    protected void onResume() {
        // Restarts playback when the screen returns to the foreground.
        if(mVideoView!=null) mVideoView.start();
        super.onResume();
    }
    /**
     * Looks up the playable URL for the hash/id pair. A failed request, an empty body, a missing
     * response object, or an empty URL all show the same toast and close the screen.
     */
    private void iniDataKG(String video_hash,String video_id) {
        // The handler is created on the main thread, so with this library its callbacks run there
        // and may touch views and call finish() directly.
        AsyncHttpClientUtil.getInstance().get(vedio_url1+video_hash+"&video_id="+video_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                try {
                    // Decodes the body with the platform default charset.
                    String jsonStr = new String(res);
                    if (jsonStr.isEmpty()) {

                        Toast.makeText(VideoPlayActivity.this, "抱歉!该视频暂不支持播放", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // A body that parses to a null model throws here and lands in the catch, which
                    // shows the same toast and closes the screen.
                    response = GsonUtil.buildGson().fromJson(jsonStr, RingVideoPlayModel.class).getResponse();
                    if (response == null) {

                        Toast.makeText(VideoPlayActivity.this, "抱歉!该视频暂不支持播放", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    if (response.getUrl() == null||response.getUrl().isEmpty()) {

                        Toast.makeText(VideoPlayActivity.this, "抱歉!该视频暂不支持播放", Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // Playback starts only now on this path; the progress bar shown in iniUI stays
                    // until onPrepared.
                    mVideoView.setVideoURI(Uri.parse(response.getUrl()));
                    mVideoView.start();
                    // Later actions (download, share, wallpaper, favorite) use this fetched URL.
                    vedio_url = response.getUrl();
                    // 初始化favoriteItem
                    favoriteItem = new FavoriteItem();
                    favoriteItem.setType(FavoriteDbHelper.TYPE_VIDEO);
                    // The cover URL is stored as the title and the video URL as the content URL;
                    // the favorite lookups and toggles below pass this item.
                    favoriteItem.setTitle(vedio_url_pic);
                    favoriteItem.setContentUrl(vedio_url);

                    // 子线程检查收藏状态
                    new Thread(() -> {
                        boolean isFavorited = MyApp.getFavoriteDao().isFavorited(favoriteItem);
                        // 主线程更新按钮
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // sc_h marks a favorited video and sc_w an unfavorited one; the click
                            // handler uses the same pair.
                            if (isFavorited) {
                                Drawable icon = ContextCompat.getDrawable(VideoPlayActivity.this, R.mipmap.sc_h);
                                tvsc.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                            } else {
                                Drawable icon = ContextCompat.getDrawable(VideoPlayActivity.this, R.mipmap.sc_w);
                                tvsc.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                            }
                        });
                    }).start();
                } catch (Exception e) {
                    // Any exception in parsing or setup ends the same way as an empty body.
                    Toast.makeText(VideoPlayActivity.this, "抱歉!该视频暂不支持播放", Toast.LENGTH_SHORT).show();
                    finish();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A network or HTTP failure also closes the screen, so the id path never stays
                // open without a URL.
                Toast.makeText(VideoPlayActivity.this, "抱歉!该视频暂不支持播放", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    /**
     * Deletes the stored local video unless its path lies under the public Downloads directory,
     * which keeps files saved there. It returns true only when a file was found and deleted. It
     * returns false for a Downloads file, for a path with no file (an empty path, as onCreate
     * sets, names no existing file), or for any exception, which is printed and swallowed.
     */
    public boolean deleteFile() {
        try {
            String filePath= SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
            if(filePath.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())){
                //下载文件不删除
            }else{
                File file = new File(filePath);
                if (file.exists()) {
                    return file.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    @Override
    protected void onDestroy() {
        // Removes the temporary copy before teardown; the boolean result is ignored.
        deleteFile();//删除下载的文件
        // Releases the primary banner if getBanner made one, then the fallback banner.
        if(bv!=null)bv.destroy();
        TTBannerAD.ADDestroy(this);
        super.onDestroy();
    }

    /**
     * Binds views and wires every listener; it relies on the intent extras already being read.
     */
    private   void  iniUI(){
        bannerContainer=findViewById(R.id.bannerContainer);
        btn_down=findViewById(R.id.btn_down);
        View bottomBarView = findViewById(R.id.down_view_layout);
        // When istime is true the bottom bar shows and the single button is hidden, though its
        // text is still set. Otherwise only the single download button shows.
        if(SplashActivity.istime){
            btn_down.setVisibility(View.GONE);
            bottomBarView.setVisibility(View.VISIBLE);
            btn_down.setText("设置动态壁纸");
        }else{
            btn_down.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.GONE);
            btn_down.setText("下载视频");
        }

        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(vedio_title);

        mVideoView = (VideoView) findViewById(R.id.video_view);
        mProgressbar = (ProgressBar) findViewById(R.id.progressbar);

        // The spinner stays until onPrepared or a non-buffering info event hides it.
        mProgressbar.setVisibility(View.VISIBLE);
        // Direct path only; the id path starts playback from iniDataKG.
        if(video_id==null) {
            if(vedio_url!=null) {
                mVideoView.setVideoURI(Uri.parse(vedio_url));
                mVideoView.start();
            }else{
                TToast.makeText(this,"视频链接失效");
            }
        }
        // Restarting on completion loops the clip until the screen closes.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 循环播放
                mVideoView.start();

            }
        });
        // Tapping the video closes the screen.
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvsc=findViewById(R.id.tv_sc);
        // The favorite toggle is shown on both paths; the id path fills its item once the URL arrives.
        if(video_id==null) {
            tvsc.setVisibility(View.VISIBLE);
            // 初始化favoriteItem
            favoriteItem = new FavoriteItem();
            favoriteItem.setType(FavoriteDbHelper.TYPE_VIDEO);
            favoriteItem.setTitle(vedio_url_pic);
            favoriteItem.setContentUrl(vedio_url);
            // 子线程检查收藏状态
            new Thread(() -> {
                boolean isFavorited = MyApp.getFavoriteDao().isFavorited(favoriteItem);
                // 主线程更新按钮
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isFavorited) {
                        Drawable icon = ContextCompat.getDrawable(this, R.mipmap.sc_h);
                        tvsc.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                    } else {
                        Drawable icon = ContextCompat.getDrawable(this, R.mipmap.sc_w);
                        tvsc.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                    }
                });
            }).start();
        }else{
            tvsc.setVisibility(View.VISIBLE);
        }
        tvsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check and the add or remove run on a worker thread. Results reach the main
                // thread through one-element arrays, because values captured by a lambda must be
                // effectively final.
                new Thread(() -> {

                    boolean isFavorited = MyApp.getFavoriteDao().isFavorited(favoriteItem);
                    final int[] messageRes = {0};
                    final boolean[] isSuccess = {false};
                    final int[] newIconRes = {0};
                    // Not yet favorited: the item is added, and a positive row result switches to
                    // the filled icon; on failure the empty icon is kept.
                    if (!isFavorited) {
                        long result = MyApp.getFavoriteDao().addFavorite(favoriteItem);
                         isSuccess[0] = result > 0;
                        messageRes[0] = isSuccess[0] ? R.string.favorite_success : R.string.favorite_failed;
                         newIconRes[0] = isSuccess[0] ? R.mipmap.sc_h : R.mipmap.sc_w;
                    } else {
                        // Favorited but no item yet, because the URL is still loading on the id
                        // path: only a message is shown and the icon stays as it is.
                        if(favoriteItem!=null){
                            long result = MyApp.getFavoriteDao().removeFavorite(favoriteItem);
                             isSuccess[0] = result > 0;
                            messageRes[0] = isSuccess[0] ? R.string.unfavorite_success : R.string.unfavorite_failed;
                             newIconRes[0] = isSuccess[0] ? R.mipmap.sc_w : R.mipmap.sc_h;
                        }else{
                            messageRes[0]=R.string.data_loading_or_failed;
                        }

                    }
                    // 主线程更新UI
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // A zero message or icon id means there is nothing to show or change.
                        if (messageRes[0] != 0) {
                            Toast.makeText(VideoPlayActivity.this, messageRes[0], Toast.LENGTH_SHORT).show();
                        }
                        if (newIconRes[0] != 0) {
                            Drawable icon = ContextCompat.getDrawable(VideoPlayActivity.this, newIconRes[0]);
                            tvsc.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                        }
                    });
                }).start();

            }
        });

        // The prepared event hides the loading spinner.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgressbar.setVisibility(View.GONE);
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                //播放器开始缓冲时显示进度条，其他情况隐藏
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mProgressbar.setVisibility(View.VISIBLE);
                } else {
                    mProgressbar.setVisibility(View.GONE);
                }
                // Returning true marks the event handled; every event other than buffering start
                // hides the bar, including the end of buffering.
                return true;
            }
        });
        // 获取VideoView控件
         VideoView videoView =mVideoView;

// 设置VideoView控件的画面填充比例
        videoView.post(() -> {
            try {
                // Applies a fixed 16:9 ratio after layout through post. In landscape, height is
                // width*9/16, so 1920 wide gives 1080. In portrait, width is height*16/9, so 2400
                // tall gives 4266, wider than the screen.
                float videoWidth = 16;
                float videoHeight = 9;
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                if(screenWidth>screenHeight){
                    int videoViewHeight = (int) (screenWidth*videoHeight/16);
                    videoView.getLayoutParams().height = videoViewHeight;
                }else{
                    int videoViewWidth = (int) (screenHeight*videoWidth/9);
                    videoView.getLayoutParams().width = videoViewWidth;
                }
                videoView.requestLayout();
            }catch (Exception e){
                // A failure here only shows its message and leaves the layout unchanged.
                TToast.makeText(this,""+e.getMessage());
                e.printStackTrace();
            }

        });

        btn_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the URL straight to DownloadManagerMusciUtil, skipping the stored-path
                // and permission checks that Down makes.
                DownloadManagerMusciUtil.DownloadManager(VideoPlayActivity.this,"",vedio_url,"mp4");
            }
        });
        findViewById(R.id.tv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Down();
            }
        });
        findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Devices of two specific brands get a dialog with an extra hint and a shortcut to
                // this app's settings page; all others get the plain dialog.
                if(Build.BRAND.toLowerCase().equals("xiaomi")||Build.BRAND.toLowerCase().equals("redmi")){
                    setXiamoDialog();
                }else {
                    setDialog();
                }
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no stored file yet, the video is downloaded first with the share flag true;
                // otherwise the existing file is shared.
                String filePath = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
               if(filePath==null||filePath.isEmpty()){

                   if(vedio_url!=null&&!vedio_url.isEmpty()){
                      //下载
                       new SetVedioWallPaperDownloadTask(VideoPlayActivity.this, true, "", "mp4").execute(vedio_url);
                   }else{
                       TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                   }
                }else{
                   SetVedioWallPaperDownloadTask.shareVideo(VideoPlayActivity.this, filePath);
               }

            }
        });
    }

    /**
     * Both buttons store is_silence (1 with sound, 0 silent) before acting. Then they either
     * download with the share flag false or set the stored file as the wallpaper right away.
     */
    private void setDialog(){
        //设置Dialog数据
       new AlertDialog.Builder(this)
                .setTitle("设置动态视频壁纸声音")
                .setPositiveButton("有声视频壁纸", (dialog, which) -> {
                    //有声音视频壁纸
                    SharedPreUtils.putInt("is_silence",1);

                    String filePath = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(filePath==null||filePath.isEmpty()){
                        //没有下载，下载
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                            //下载
                            new SetVedioWallPaperDownloadTask(VideoPlayActivity.this, false, "", "mp4").execute(vedio_url);
                        }else{
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }else{
                        new VideoWallpaper().setToWallPaper(VideoPlayActivity.this,filePath);
                    }
                })
                .setNegativeButton("无声视频壁纸", (dialog, which) -> {
                    SharedPreUtils.putInt("is_silence",0);

                    String filePath = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(filePath==null||filePath.isEmpty()){
                        //没有下载，下载
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                            //下载
                            new SetVedioWallPaperDownloadTask(VideoPlayActivity.this, false, "", "mp4").execute(vedio_url);
                        }else{
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }else{
                        new VideoWallpaper().setToWallPaper(VideoPlayActivity.this,filePath);
                    }
                })
                .show();
    }
    /**
     * Offers the same two choices and flow as setDialog, plus a hint message and a neutral button.
     */
    private void setXiamoDialog(){
        //设置Dialog数据
        new AlertDialog.Builder(this)
                .setTitle("设置动态视频壁纸声音")
                .setMessage("温馨提示:小米/红米部分高版本机型如设置无效 请手动在应用设置页面中权限管理-其他权限-动态壁纸服务开启权限~")
                .setPositiveButton("有声视频壁纸", (dialog, which) -> {
                    //有声音视频壁纸
                    SharedPreUtils.putInt("is_silence",1);
                    String filePath = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(filePath==null||filePath.isEmpty()){
                        //没有下载，下载
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                            //下载
                            new SetVedioWallPaperDownloadTask(VideoPlayActivity.this, false, "", "mp4").execute(vedio_url);
                        }else{
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }else{
                        new VideoWallpaper().setToWallPaper(VideoPlayActivity.this,filePath);
                    }
                })
                .setNegativeButton("无声视频壁纸", (dialog, which) -> {
                    SharedPreUtils.putInt("is_silence",0);
                    String filePath = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
                    if(filePath==null||filePath.isEmpty()){
                        //没有下载，下载
                        if(vedio_url!=null&&!vedio_url.isEmpty()){
                            //下载
                            new SetVedioWallPaperDownloadTask(VideoPlayActivity.this, false, "", "mp4").execute(vedio_url);
                        }else{
                            TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                        }
                    }else{
                        new VideoWallpaper().setToWallPaper(VideoPlayActivity.this,filePath);
                    }
                })
                .setNeutralButton("设置权限", (dialog, which) -> {
                    // 跳转到应用详情页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package: URI points the settings screen at this app.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .show();
    }
    /**
     * Saves the video for keeping; a null URL only shows a toast.
     */
    private void  Down(){
        try {
            if(vedio_url==null){
                TToast.makeText(VideoPlayActivity.this,"视频链接无效或正在加载数据 请稍后重试");
                return;
            }
            // On API 29 (Android 10) and below, the download waits until the permission flag has
            // been set, and the notice is shown instead.
            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
                if(SharedPreUtils.getBoolean(RingSettingDialogUti.SETRINGSPERMISSION)!=true){
                    //旧版本系统 文件权限提示
                    DownloadManagerMusciUtil.PermissionNotices(this);
                    return;
                }
            }
            // An empty stored path means nothing is downloaded yet. A path under public Downloads
            // is already saved, so only its location is reported. Any other stored path starts a
            // fresh DownloadVedioTask.
            String filePath = SharedPreUtils.getString(SetVedioWallPaperDownloadTask.SHARE_FILEPATH);
            if(filePath==null||filePath.isEmpty()){
                //没有下载，下载
                new DownloadVedioTask(this,"","mp4",vedio_url).execute(vedio_url);
            }else{
                //已经下载
                if(filePath.startsWith(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())){
                    //已在下载目录
                    TToast.makeText(VideoPlayActivity.this,"下载完成:"+filePath);

                }else{
                    new DownloadVedioTask(this,"","mp4",vedio_url).execute(vedio_url);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            TToast.makeText(this,""+e.getMessage());
        }
    }



    /**
     * Primary banner instance and its container; iniUI binds bannerContainer, so it must run
     * before getBanner.
     */
    UnifiedBannerView bv;
    ViewGroup bannerContainer;

    /**
     * Removes and destroys any previous banner so only one stays attached. It then builds a new
     * one for the configured position id and adds it to the container. The caller still has to
     * call loadAD.
     */
    private UnifiedBannerView getBanner() {
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        String posId= SplashModle.getSplashModle().getBanneridQ();
        bv = new UnifiedBannerView(this, posId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                // When the primary SDK has no ad, TTBannerAD loads a fallback banner into the same
                // container at 450 by 70.
                TTBannerAD.LoadBannerAD(VideoPlayActivity.this, SplashModle.getSplashModle().getCsjbannerid(), bannerContainer, 450, 70);
            }

            @Override
            public void onADReceive() {
                // Attaches the shared custom download-confirmation listener when that option is
                // on.
                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                    bv.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());
        return bv;
    }

    /**
     * Uses the full screen width and a height of width/6.4, so 1080 wide gives round(168.75) =
     * 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }
}
