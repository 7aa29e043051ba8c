/*
 * Shows a menu of actions for one audio item, given its title and URL. The set-ringtone,
 * set-notification, set-alarm and set-all rows pass a RingtoneManager type to
 * SetRingsDownloadTask. Other rows download the file, open the sound settings or toggle a
 * favorites record through MyApp's favorites DAO. On Android 10 (Q) and lower, the setting rows
 * first need the boolean stored under SETRINGSPERMISSION, which PermissionNotices leads to and
 * Permission or Permission10 sets once access is granted. The row views and the dialog live in
 * static fields, so each call replaces them and every handler closes the most recently shown menu
 * through menuDialog.
 */
package com.app.tpdd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.MyApp;
import com.app.tpdd.R;
import com.app.tpdd.fave.FavoriteDbHelper;
import com.app.tpdd.fave.FavoriteItem;
import com.app.tpdd.livewallpaper.SetRingsDownloadTask;
import com.app.tpdd.rings.TToast;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RingSettingDialogUti {



    /**
     * Reassigned by each call to showRingsMenu, so these always point at the rows of the latest
     * inflated layout.
     */
    public static TextView item1;
    public static TextView item2;
    public static TextView item3;
    public static TextView item4;
    public static TextView item5;
    public static TextView item6;
    public static TextView item7;
    public static TextView shoucang;

    /**
     * Preference key for a boolean set to true only after the requested permission is fully
     * granted; setting rows read it only on Q and lower.
     */
    public static String SETRINGSPERMISSION = "Permission13Notice";



    /**
     * Handlers dismiss through this field; it is assigned before show(), so it is set by the time
     * any row can be tapped.
     */
    public static AlertDialog menuDialog;


    /**
     * A null activity returns before anything is inflated or shown.
     */
    public static void showRingsMenu(Activity activity,String title, String url) {

        if (activity==null) {
            return;
        }

        AlertDialog.Builder aDialog = new AlertDialog.Builder(activity);
        LayoutInflater factory = activity.getLayoutInflater();
        View inflate = factory.inflate(R.layout.rings_setting_layout_dialog, null);

        item1 = inflate.findViewById(R.id.item1);
        item2 = inflate.findViewById(R.id.item2);
        item3 = inflate.findViewById(R.id.item3);
        item4 = inflate.findViewById(R.id.item4);
        item5 = inflate.findViewById(R.id.item5);
        item6 = inflate.findViewById(R.id.item6);
        item7 = inflate.findViewById(R.id.item7);
        shoucang = inflate.findViewById(R.id.shoucang);

        // 创建收藏对象
        FavoriteItem favoriteItem = new FavoriteItem();
        // One record per menu, shared by the status check and the toggle; duration is the fixed
        // string "30" and author gets the current time as yyyy-MM-dd HH:mm text.
        favoriteItem.setType(FavoriteDbHelper.TYPE_RINGTONE);
        favoriteItem.setTitle(title);
        favoriteItem.setContentUrl(url);
        favoriteItem.setDuration("30");
        favoriteItem.setAuthor(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));

        // 检查收藏状态并更新文本
        new Thread(() -> {
            // The DAO lookup runs off the main thread, and the label is changed in a post to the
            // main looper because views may only be touched there.
            boolean isFavorite = MyApp.getFavoriteDao().isFavorited(favoriteItem);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (isFavorite) {
                    shoucang.setText("取消收藏");
                } else {
                    shoucang.setText("收藏铃声");
                }
            });
        }).start();

        shoucang.setOnClickListener(v -> {
            new Thread(() -> {
                // Status is read again at click time, so the toggle follows the database even if
                // the label update has not landed yet.
                boolean isFavorite = MyApp.getFavoriteDao().isFavorited(favoriteItem);
                // A one-element array lets the lambda assign the result; 0 means no message
                // chosen.
                int[] messageResId = {0};
                try {
                    if (!isFavorite) {
                        // A result above zero counts as success; zero or a negative value picks
                        // the failure string.
                        messageResId[0] = (MyApp.getFavoriteDao().addFavorite(favoriteItem) > 0) ? R.string.favorite_success : R.string.favorite_failed;
                    } else {
                        messageResId[0] = (MyApp.getFavoriteDao().removeFavorite(favoriteItem) > 0) ? R.string.unfavorite_success : R.string.unfavorite_failed;
                    }
                } catch (SQLException e) {
                    // Any exception, database or other, maps to operation_failed, so the dialog is
                    // still dismissed afterwards.
                    messageResId[0] = R.string.operation_failed;
                    e.printStackTrace();
                } catch (Exception e) {
                    messageResId[0] = R.string.operation_failed;
                    e.printStackTrace();
                }

                new Handler(Looper.getMainLooper()).post(() -> {
                    // Guards the toast so it is only shown when a message was chosen.
                    if (messageResId[0] != 0) {
                        Toast.makeText(activity, messageResId[0], Toast.LENGTH_SHORT).show();
                    }
                    menuDialog.dismiss();
                });
            }).start();
        });


        item1.setOnClickListener(v -> {

            // On Q and lower without the stored flag, the notice is shown and the menu closes
            // without setting anything; newer versions skip this gate.
            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                if (!SharedPreUtils.getBoolean(SETRINGSPERMISSION)) {
                    PermissionNotices(activity);
                    menuDialog.dismiss();
                    return;
                }
            }

            // Changing system sounds needs write-settings access. Without it, a toast explains and
            // the app's manage-write-settings page opens, and this tap sets nothing, so the user
            // must choose the row again after granting.
            if (Settings.System.canWrite(activity)) { // 检查系统写入权限
                // The task gets the ringtone type, the title and "mp3" as extension, and downloads
                // from url.
                new SetRingsDownloadTask(activity, RingtoneManager.TYPE_RINGTONE, title, "mp3").execute(url);
            } else {
                TToast.makeTextLong(activity,"设置铃声功能 需要获取设置系统权限才可以哦~");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
            menuDialog.dismiss(); // 在点击事件中关闭对话框
        });



        item2.setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                if (!SharedPreUtils.getBoolean(SETRINGSPERMISSION)) {
                    PermissionNotices(activity);
                    menuDialog.dismiss();
                    return;
                }
            }

            if (Settings.System.canWrite(activity)) { // 检查系统写入权限
                // Same flow as the ringtone row, with the notification type.
                new SetRingsDownloadTask(activity, RingtoneManager.TYPE_NOTIFICATION, title, "mp3").execute(url);
            } else {
                TToast.makeTextLong(activity,"设置铃声功能 需要获取设置系统权限才可以哦~");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
            menuDialog.dismiss(); // 在点击事件中关闭对话框
        });


        item3.setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                if (!SharedPreUtils.getBoolean(SETRINGSPERMISSION)) {
                    PermissionNotices(activity);
                    menuDialog.dismiss();
                    return;
                }
            }

            // 检查系统写入权限
            if (Settings.System.canWrite(activity)) {

                // Same flow as the ringtone row, with the alarm type.
                new SetRingsDownloadTask(activity, RingtoneManager.TYPE_ALARM, title, "mp3").execute(url);
            } else {
                TToast.makeTextLong(activity,"设置铃声功能 需要获取设置系统权限才可以哦~");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
            menuDialog.dismiss(); // 在点击事件中关闭对话框
        });


        item7.setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                if (!SharedPreUtils.getBoolean(SETRINGSPERMISSION)) {
                    PermissionNotices(activity);
                    menuDialog.dismiss();
                    return;
                }
            }

            if (Settings.System.canWrite(activity)) { // 检查系统写入权限
                // Same flow as the ringtone row, with TYPE_ALL as the type.
                new SetRingsDownloadTask(activity, RingtoneManager.TYPE_ALL, title, "mp3").execute(url);
            } else {
                TToast.makeTextLong(activity,"设置铃声功能 需要获取设置系统权限才可以哦~");
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
            menuDialog.dismiss(); // 在点击事件中关闭对话框
        });


        item4.setOnClickListener(v -> {
            // Plain download with the same title and extension; no permission gate is applied
            // here.
            DownloadManagerMusciUtil.DownloadManager(activity,title,url,"mp3");
            menuDialog.dismiss();
        });

        item5.setOnClickListener(v -> {
            // Opens the system sound settings screen; the menu closes right after.
            Intent intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
            activity.startActivity(intent);
            menuDialog.dismiss();
        });



        item6.setOnClickListener(v -> {

            if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q) {
                if (!SharedPreUtils.getBoolean(SETRINGSPERMISSION)) {
                    PermissionNotices(activity);
                    menuDialog.dismiss();
                    return;
                }
            }

            // Passes 0 as the type, unlike the other setting rows, and starts the task without
            // checking write-settings access.
            new SetRingsDownloadTask(activity, 0, title, "mp3").execute(url);

            menuDialog.dismiss();
        });


        aDialog.setView(inflate);

        // Assigned to the static field before show(), so the handlers above can dismiss it.
        menuDialog = aDialog.create();

        menuDialog.show();
    }


    /**
     * The positive button calls Permission only on Q and lower; the negative button just closes
     * the notice.
     */
    public static void PermissionNotices(Context context){
        new AlertDialog.Builder(context)
                .setTitle("用户须知")
                .setMessage("设置铃声功能需要开启下载存储权限和设置铃声系统权限")
                .setPositiveButton("开启",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Permission is only requested on these versions, matching the gate in the
                        // menu rows.
                        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            Permission(context);
                        }
                    }
                })
                .setNegativeButton("暂不开启,仅浏览~",null)
                .create().show();
    }


    public static void Permission(Context context){
        // Requests WRITE_EXTERNAL_STORAGE through XXPermissions; results arrive in the callback
        // below.
        XXPermissions.with(context)
                // 申请单个权限
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        // A partial grant returns without storing the flag, so the menu gate stays
                        // closed.
                        if (!all) {
                            return;
                        }

                        TToast.makeText(context,"获取存储权限成功");
                        // Storing the flag lets later taps pass the Q gate; if write-settings
                        // access is still missing, its settings page opens next.
                        SharedPreUtils.putBoolean(SETRINGSPERMISSION,true);
                        // 检查系统写入权限
                        if (!Settings.System.canWrite(context)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never is true when the permission was permanently denied; then the app's
                        // details page opens so the user can grant it by hand.
                        if (never) {
                            TToast.makeText(context,"请在应用设置中手动开启权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        } else {
                            TToast.makeText(context,"获取存储权限失败");
                        }
                    }
                });
    }


    public static void Permission10(Context context){
        // Same flow as Permission but requests READ_MEDIA_AUDIO, and stores the same flag on a
        // full grant.
        XXPermissions.with(context)
                // 申请单个权限
                .permission("android.permission.READ_MEDIA_AUDIO")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {

                        if (!all) {
                            return;
                        }

                        TToast.makeText(context,"获取存储权限成功");
                        SharedPreUtils.putBoolean(SETRINGSPERMISSION,true);
                        // 检查系统写入权限
                        if (!Settings.System.canWrite(context)) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            TToast.makeText(context,"请在应用设置中手动开启权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        } else {
                            TToast.makeText(context,"获取存储权限失败");
                        }
                    }
                });
    }

}
