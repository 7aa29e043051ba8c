/*
 * Shows a popup menu of actions for one image: crop, open in MakePicActivity, share, save to the
 * gallery, set as wallpaper, download, and toggle a favourite. It also holds the file and UCrop
 * helpers that those actions use. The actions that need a file write the bitmap into the cache
 * directory with saveBitmapToFile, then turn it into a content URI through the FileProvider with
 * the authority package name + ".fileprovider". Favourite checks and updates run on new threads
 * against MyApp.getFavoriteDao() and post label changes back through a main-looper Handler. When
 * the bitmap is still null, an action shows a retry notice and calls TTInsertAD.loadInsertAD
 * instead.
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.tpdd.MyApp;
import com.app.tpdd.R;
import com.app.tpdd.activity.MakePicActivity;
import com.app.tpdd.fave.FavoriteDbHelper;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.toutiaoad.TTInsertAD;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Every showCustomMenu call overwrites these statics. Handlers read menuDialog and picture
 * when clicked, so they refer to the most recently shown menu.
 */
public class PicSettingDialogUti {
    /**
     * Favourite key for the latest menu; it is rebuilt on each call and read by the worker threads
     * when they run.
     */
    private static FavoriteItem picture ;
    public static  AlertDialog menuDialog;
    /**
     * Rows of the most recently inflated menu, reassigned on every call.
     */
    public static TextView item1;
    public static TextView item2;
    public static TextView item3;
    public static TextView item4;
    public static TextView item5;
    public static TextView item6;
    public static TextView shoucan;
    /**
     * Returns without showing anything when activity is null. mBitmap may be null while the image
     * loads, and downloadUrl may be null or empty.
     */
    public static void showCustomMenu(final Activity activity, Bitmap mBitmap, String downloadUrl) {
        if ((activity == null)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.pic_setting_layout_dialog, null);
        item1 = dialogView.findViewById(R.id.item1);
        item2 = dialogView.findViewById(R.id.item2);
        item3 = dialogView.findViewById(R.id.item3);
        item4 = dialogView.findViewById(R.id.item4);
        item5 = dialogView.findViewById(R.id.item5);
        item6 = dialogView.findViewById(R.id.item6);
        //收藏
        shoucan = dialogView.findViewById(R.id.shoucan);
        // With no URL, item6, item2 and the views viewyt and viewzz are hidden.
        if ((downloadUrl == null)||(downloadUrl.isEmpty())) {
            dialogView.findViewById(R.id.viewyt).setVisibility(View.GONE);
            dialogView.findViewById(R.id.viewzz).setVisibility(View.GONE);
            item6.setVisibility(View.GONE);
            item2.setVisibility(View.GONE);
        }
        // Only the content URL sets this item apart from others: its title is empty and its
        // timestamp is the moment the menu opened.
        picture = new FavoriteItem();
        picture.setType(FavoriteDbHelper.TYPE_IMAGE);
        picture.setTitle("");
        picture.setContentUrl(downloadUrl);
        picture.setTimestamp(String.valueOf(System.currentTimeMillis()));
        // The DAO is queried off the main thread, and the label is set on the main thread, the
        // only thread allowed to touch views. The label reads "取消收藏" for an existing favourite and
        // "收藏图片" otherwise.
        new Thread(() -> {
            boolean isFavorite = MyApp.getFavoriteDao().isFavorited(picture);
            new Handler(Looper.getMainLooper()).post(() -> {shoucan.setText(isFavorite ? "取消收藏" : "收藏图片");});
        }).start();
        // A worker reads the current state, then adds or removes the item. It then toasts and sets
        // the label to the opposite of the state it read. The menu is dismissed at once on the
        // main thread, before the worker finishes.
        shoucan.setOnClickListener((v)->{
            new Thread(() -> {
                boolean isFavorite = MyApp.getFavoriteDao().isFavorited(picture);
                if (!isFavorite) {
                    MyApp.getFavoriteDao().addFavorite(picture);
                }else{
                    MyApp.getFavoriteDao().removeFavorite(picture);
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!isFavorite) {
                        Toast.makeText(activity, "收藏成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "已取消收藏", Toast.LENGTH_SHORT).show();
                    }
                    shoucan.setText(isFavorite ? "收藏图片" : "取消收藏");
                    menuDialog.dismiss();
                });
            }).start();
            menuDialog.dismiss();
        });
        // item1 crops the image by passing the bitmap to makeCropPic, which saves it and opens
        // UCrop.
        item1.setOnClickListener((it) -> {
            if (mBitmap == null) {
                TToast.makeText(activity, "正在加载图片资源,请稍后重试~");
                TTInsertAD.loadInsertAD(activity);
            } else {
                makeCropPic(activity,mBitmap);
            }
            menuDialog.dismiss();
        });
        item2.setOnClickListener(v -> {
            if (mBitmap == null) {
                TToast.makeText(activity, "正在加载图片资源,请稍后重试~");
                TTInsertAD.loadInsertAD(activity);
            } else {
                // item2 saves the bitmap and passes the content URI to MakePicActivity under the
                // "urikey" extra. If the save fails, the handler returns before dismissing, so the
                // menu stays open.
                File file = saveBitmapToFile(activity,mBitmap);
                if (file == null){return;}
                Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                if(contentUri == null){return;}
                Intent intent = new Intent(activity, MakePicActivity.class);
                intent.putExtra("urikey", contentUri);
                activity.startActivity(intent);
            }
            menuDialog.dismiss();
        });
        item3.setOnClickListener(v -> {
            if (mBitmap == null) {
                TToast.makeText(activity, "正在加载图片资源,请稍后重试~");
                TTInsertAD.loadInsertAD(activity);
            } else {
                shareBitmap(activity, mBitmap);
            }
            menuDialog.dismiss();
        });
        // item4 saves to the gallery. When saveImageToGallery returns false, the share chooser
        // opens so the image can still be saved through another app. The listener already runs on
        // the UI thread, so runOnUiThread runs this block at once, before the dismiss below.
        item4.setOnClickListener(v -> {
        if (mBitmap == null) {
            TTInsertAD.loadInsertAD(activity);
            TToast.makeText(activity, "正在加载图片资源,请稍后重试~");
            menuDialog.dismiss();
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean state = DownloadManagerMusciUtil.saveImageToGallery(activity, mBitmap);
                if (state) {
                    Toast.makeText(activity, "保存到相册成功", Toast.LENGTH_SHORT).show();
                } else {
                    PicSettingDialogUti.shareBitmap(activity, mBitmap);
                    Toast.makeText(activity, "抱歉图片保存失败,请尝试通过分享保存", Toast.LENGTH_SHORT).show();
                }
            }
        });
            menuDialog.dismiss();
        });
        // item5 asks for confirmation in Notice before the wallpaper is replaced.
        item5.setOnClickListener(v -> {
            if (mBitmap == null) {
                TTInsertAD.loadInsertAD(activity);
                TToast.makeText(activity, "正在加载图片资源,请稍后重试~");
                menuDialog.dismiss();
                return;
            }
            //设置桌面
            Notice(activity, mBitmap);
            menuDialog.dismiss();
        });

        // item6 hands the URL, an empty string and "png" to
        // DownloadManagerMusciUtil.DownloadManager; the empty-URL branch matches the case where
        // the row was hidden above.
        item6.setOnClickListener(v -> {
            if ((downloadUrl == null)||(downloadUrl.isEmpty())) {
                TToast.makeText(activity, "下载链接无效~");
                TTInsertAD.loadInsertAD(activity);
            } else {
                DownloadManagerMusciUtil.DownloadManager(activity,"", downloadUrl, "png");
            }
            menuDialog.dismiss();
        });
        //设置视图为对话框视图
        builder.setView(dialogView);

        // The listeners are set before the dialog exists; they read menuDialog only when tapped,
        // and by then this assignment has run.
        menuDialog = builder.create();
        menuDialog.show();
    }

    /**
     * Writes the bitmap as a PNG into the cache directory, named by the current millis plus
     * ".png". The quality argument of 100 has no effect, since PNG is lossless. Any exception
     * returns null, and each caller checks for null before building a URI. Two saves in the same
     * millisecond get the same name, so the second overwrites the first.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
         String filename = System.currentTimeMillis() + ".png";
        File cacheDir = context.getCacheDir();
        File file = new File(cacheDir, filename);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Asks for confirmation, then passes Bitmap.createBitmap(mbitmap) to
     * WallpaperManager.setBitmap. Any exception gives the error toast instead of reaching the
     * caller.
     */
    public static void Notice(Activity activity,Bitmap mbitmap){
        new AlertDialog.Builder(activity)
                .setTitle("设置")
                .setMessage("您确定将该图片设置成您的手机桌面,原壁纸将丢失,请谨慎操作")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                           //设置壁纸
                          try{
                              WallpaperManager wpm = WallpaperManager.getInstance(activity);
                              wpm.setBitmap(Bitmap.createBitmap(mbitmap));
                                     TToast.makeText(activity, "壁纸设置成功");
                                }catch (Exception e){
                                     TToast.makeText(activity, "壁纸设置异常");
                                        e.printStackTrace();
                                             }

                              }
                        })
                .setNegativeButton("取消",null)
                .create().show();
    }
    //判断背景还是竖版
    public static void MakeNotice(Activity activity, Uri mUri){
        // Offers three background choices for a card; the neutral "制作前裁剪" button sends mUri to
        // PiccropImage for a free crop.
        new AlertDialog.Builder(activity)
                .setTitle("贺卡制作背景图选择")
                .setNegativeButton("全景背景", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //全景画
                    }
                })
              .setPositiveButton("日签配图", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                  //日签配图
               }
          })
              .setNeutralButton("制作前裁剪", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                   //    裁剪
                         PiccropImage(activity,mUri);
                  }
            })
                .create().show();
    }
    /**
     * Saves the bitmap and puts its content URI in EXTRA_STREAM, with a promotional EXTRA_TEXT,
     * inside an ACTION_SEND chooser. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open a
     * URI that points into this app's cache. Any exception is printed, and then no chooser
     * appears.
     */
    public static void shareBitmap(Context context,Bitmap bitmap) {
        try {
            File file = saveBitmapToFile(context,bitmap);
            if (file == null){
                return;
            }
        Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "美美图片App:https://share.example/index.html?id=com.app.jianshennannv");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 切割图片
     */
    public static void makeCropPic(Activity activity,Bitmap bitmap) {
        //调用图片切割
        File file = saveBitmapToFile(activity,bitmap);
        // Nothing happens if the save fails.
        if (file == null){return;}
        // UCrop reads the cached copy through this content URI.
        Uri mUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        PiccropImage(activity,mUri);
    }
    /**
     * The crop frame starts at a 3:2 ratio, and free style lets the user resize it. All three crop
     * methods write to cache/cropped.jpg, so each crop overwrites the last result. UCrop returns
     * its result to the activity's onActivityResult.
     */
    public static void cropImage(Activity activity, Uri uri) {
        // 创建 UCrop.Options 对象并配置裁剪选项
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle("裁剪图片");                   // 设置工具栏标题
        options.setHideBottomControls(false);               // 是否隐藏底部控制条
        options.setFreeStyleCropEnabled(true);              // 是否允许自由裁剪窗口大小
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.black1));  // 设置工具栏颜色
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.black1));// 设置状态栏颜色
        options.setToolbarWidgetColor(Color.WHITE);         // 设置工具栏控件颜色
        options.setShowCropFrame(true);                     // 设置是否显示裁剪窗口调整器
        options.setCropFrameColor(Color.WHITE);             // 设置裁剪窗口的颜色
        options.setShowCropGrid(true);                      // 设置是否显示裁剪窗口网格
        options.setCropGridColor(Color.LTGRAY);          // 设置裁剪网格的颜色
        options.setCropFrameStrokeWidth(4);                 // 设置裁剪窗口边框宽度

        // 获取目标 Uri，表示要裁剪的图片的目标路径
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg"));

// 启动 UCrop 裁剪 Activity
        UCrop.of(uri, destinationUri)
                .withOptions(options)
                .withAspectRatio(3, 2)
                .start(activity);
    }
    /**
     * Uses the same options as cropImage but makes no withAspectRatio call.
     */
    public static void PiccropImage(Activity activity, Uri uri) {
        // 创建 UCrop.Options 对象并配置裁剪选项
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle("裁剪图片");                   // 设置工具栏标题
        options.setHideBottomControls(false);               // 是否隐藏底部控制条
        options.setFreeStyleCropEnabled(true);              // 是否允许自由裁剪窗口大小
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.black1));  // 设置工具栏颜色
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.black1));// 设置状态栏颜色
        options.setToolbarWidgetColor(Color.WHITE);         // 设置工具栏控件颜色
        options.setShowCropFrame(true);                     // 设置是否显示裁剪窗口调整器
        options.setCropFrameColor(Color.WHITE);             // 设置裁剪窗口的颜色
        options.setShowCropGrid(true);                      // 设置是否显示裁剪窗口网格
        options.setCropGridColor(Color.LTGRAY);          // 设置裁剪网格的颜色
        options.setCropFrameStrokeWidth(4);                 // 设置裁剪窗口边框宽度
        // 获取目标 Uri，表示要裁剪的图片的目标路径
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg"));

// 启动 UCrop 裁剪 Activity
        UCrop.of(uri, destinationUri)
                .withOptions(options)
                .start(activity);
    }
    /**
     * Crops a portrait background. With free style off, the frame stays at 9:16. withMaxResultSize
     * takes the display's pixel size, so on a 1080x2400 display the result is at most 1080x2400.
     */
    public static void cropBGImage(Activity activity, Uri uri) {
        // 创建 UCrop.Options 对象并配置裁剪选项
        UCrop.Options options = new UCrop.Options();
        options.setToolbarTitle("裁剪图片");                   // 设置工具栏标题
        options.setHideBottomControls(false);               // 是否隐藏底部控制条
        options.setFreeStyleCropEnabled(false);              // 是否允许自由裁剪窗口大小
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.black1));  // 设置工具栏颜色
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.black1));// 设置状态栏颜色
        options.setToolbarWidgetColor(Color.WHITE);         // 设置工具栏控件颜色
        options.setShowCropFrame(true);                     // 设置是否显示裁剪窗口调整器
        options.setCropFrameColor(Color.WHITE);             // 设置裁剪窗口的颜色
        options.setShowCropGrid(true);                      // 设置是否显示裁剪窗口网格
        options.setCropGridColor(Color.LTGRAY);          // 设置裁剪网格的颜色
        options.setCropFrameStrokeWidth(4);                 // 设置裁剪窗口边框宽度
        // 获取目标 Uri，表示要裁剪的图片的目标路径
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), "cropped.jpg"));
        // 获取设备的屏幕宽度和高度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int maxResultWidth = Math.min(screenWidth, 1080);
        int maxResultHeight = Math.min(screenHeight, 1920);

// 启动 UCrop 裁剪 Activity，结果大小以屏幕尺寸为上限
        UCrop.of(uri, destinationUri)
                .withOptions(options)
                .withAspectRatio(9,16)
                .withMaxResultSize(screenWidth, screenHeight)
                .start(activity);
    }
}
