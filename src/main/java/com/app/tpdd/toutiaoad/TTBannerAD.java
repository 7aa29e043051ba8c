/*
 * Fills a container with a grey text banner reading 广告, sized in dp. ADDestroy does nothing.
 */
package com.app.tpdd.toutiaoad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the banner ad SDK wrapper: puts a plain placeholder banner into the container.
 */
public class TTBannerAD {

    public static void LoadBannerAD(Activity activity, String codeId, ViewGroup container, int width, int height) {
        if (activity == null || container == null) return;
        // Width and height are in dp. At density 2.0, a 320 by 50 request becomes 640 by 100
        // pixels, and the int casts drop any fraction.
        float density = activity.getResources().getDisplayMetrics().density;
        TextView banner = new TextView(activity);
        banner.setText("广告");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.GRAY);
        // Clearing the container first means repeated calls leave one banner rather than a stack
        // of them.
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
    }

    public static void ADDestroy(Activity activity) {
    }
}
