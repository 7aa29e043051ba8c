package com.app.tpdd.toutiaoad;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad SDK wrapper: shows nothing.
 */
public class TTInsertAD {

    public static void loadInsertAD(Activity activity) {
    }
}
