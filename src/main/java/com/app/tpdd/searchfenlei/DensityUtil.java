/*
 * Converts between dp and pixels using the display density read once when the class loads,
 * rounding by adding 0.5 before truncating.
 */
package com.app.tpdd.searchfenlei;

import com.app.tpdd.MyApp;

public class DensityUtil {
    private static float scale = MyApp.getContext().getResources().getDisplayMetrics().density;


    public static int dip2px(float dpval) {
        return (int) (dpval * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int) (pxValue / scale + 0.5f);
    }
}
