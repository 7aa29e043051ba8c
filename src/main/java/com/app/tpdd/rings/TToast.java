/*
 * Two toast helpers: makeText passes the message to ToastUtil.toastShow, while makeTextLong shows
 * a long toast directly.
 */
package com.app.tpdd.rings;

import android.content.Context;
import android.widget.Toast;

import com.app.tpdd.utils.ToastUtil;

public class TToast {

    public static void makeText(Context context, String msg) {
        ToastUtil.toastShow(context, msg);
    }

    public static void makeTextLong(Context context, String msg) {
        // A null context or message shows nothing instead of throwing.
        if (context != null && msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
