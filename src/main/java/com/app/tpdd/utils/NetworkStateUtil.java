/*
 * Reads the active network through ConnectivityManager and shows a dialog that opens the Wi-Fi
 * settings or runs a retry callback. setNetwork is static and takes its listener as an argument;
 * the instance field set by setOnClickListener is separate from it.
 */
package com.app.tpdd.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

public class NetworkStateUtil {
    /**
     * 网络提示接口
     */
    public interface OnClickListener {
        void setNegativeButtonClickListener();
    }

    public OnClickListener mClickListener;



    /**
     * 检查网络状态
     */
    public static boolean checkNetworkState(Context context) {
        // Returns false when there is no active network and otherwise whether that network is
        // available; if the lookup throws, the exception is printed and true is returned.
        try {
            ConnectivityManager connect = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean netStatus = false;
            if (connect.getActiveNetworkInfo() != null) {
                netStatus = connect.getActiveNetworkInfo().isAvailable();
            }

            return netStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 判断是否是WIFI
     */

    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        // Only TYPE_WIFI counts: a mobile network, any other type, or no active network gives
        // false.
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }

        return false;
    }

    /**
     * 提示网络不可用，可跳转设置网络或重试
     */
    public static void setNetwork(final Context context, final OnClickListener clickListener) {
        // "设置" starts the system Wi-Fi settings from the given context. "重试" calls clickListener,
        // which must be non-null for that button, and then dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网络提示信息");
        builder.setMessage("网络不可用，如果继续，请先设置网络！");
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_WIFI_SETTINGS);
                        context.startActivity(intent);
                    }
                });
        builder.setNegativeButton("重试",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clickListener.setNegativeButtonClickListener();
                        dialog.dismiss();
                    }
                });
        builder.create();
        builder.show();
    }
    public void setOnClickListener(OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }
}
