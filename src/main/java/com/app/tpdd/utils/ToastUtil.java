/*
 * Shows short messages through one shared Toast that is created lazily from the first non-null
 * context. Each call replaces the current text and shows the toast again, instead of stacking a
 * new toast per call.
 */
package com.app.tpdd.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class ToastUtil {
    private static Toast toast;

    /**
     * A null context creates nothing and returns the current toast, which may still be null.
     */
    private static Toast getToast(Context context) {
        if (context != null) {
            if (toast == null) {
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            }
        }
        return toast;
    }

    /**
     * toast
     *
     * @param stringRes res
     */
    @SuppressLint("ShowToast")
    public static void toastShow(Context mContext, int stringRes) {
        if (mContext == null) {
            return;
        }
        if (mContext.getString(stringRes) == null) {
            return;
        }
        toastShow(mContext, "" + mContext.getString(stringRes));
    }

    /**
     * toast
     *
     * @param text text
     */
    @SuppressLint("ShowToast")
    public static void toastShow(Context mContext, CharSequence text) {
        // The concatenation yields a String, so this calls the String overload rather than itself.
        // A null text becomes the text "null".
        toastShow(mContext, "" + text);
    }

    /**
     * toast
     *
     * @param text text
     */
    @SuppressLint("ShowToast")
    public static void toastShow(Context mContext, String text) {
        if (text == null) {
            return;
        }
        getToast(mContext);
        if (toast != null) {
            toast.setText("" + text);
            toast.show();
        }
    }
}
