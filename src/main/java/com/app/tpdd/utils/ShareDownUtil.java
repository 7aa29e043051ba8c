/*
 * Opens the system share chooser with a fixed plain-text message recommending the app, built by
 * ShareCompat from the given activity.
 */
package com.app.tpdd.utils;

import android.app.Activity;

import androidx.core.app.ShareCompat;

public class ShareDownUtil {



    public static void share(Activity activity){
        ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setText("我在应用市场发现一款非常不错的图片壁纸类应用 美美图片app,分享给你：https://sj.qq.com/appdetail/com.app.jianshennannv")
                .startChooser();
    }

}
