/*
 * Shows and hides one shared loading dialog held in static fields. dialogShow reuses the dialog
 * unless it is null or its activity is destroyed, inflates a fresh loading view, starts its
 * animation, and adds a dismiss listener that clears the static reference. dialogHide dismisses
 * the dialog only while its host activity is alive, then clears the reference either way. The
 * nested myThread polls the dialog once a second and, if it is still around afterwards, shows a
 * failure toast and hides it.
 */
package com.app.tpdd.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;

import com.app.tpdd.R;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.views.WhorlView;

public class MyProgressDialog extends Thread {

    private static WhorlView isl_load_view;
    private static ProgressDialog progressDialog = null;
    private static Activity mContext;

    /**
     * An existing dialog is reused unless its activity is destroyed. Each call inflates a new
     * content view and starts its animation.
     */
    public static void dialogShow(Activity context) {
        try {
            mContext = context;
            if (mContext == null || mContext.isFinishing()) return;
            @SuppressLint("ResourceType") final View view = View.inflate(mContext, R.layout.loading, null);
            isl_load_view = view.findViewById(R.id.isl_load_view);

            // The dialog's context is a wrapper whose base is the activity that created it. The
            // cast relies on that.
            if (progressDialog == null || ((Activity) ((ContextWrapper) progressDialog.getContext()).getBaseContext()).isDestroyed()) {
                progressDialog = new ProgressDialog(mContext, R.style.DialogThemeNoTitle1);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(false);
            }
            isl_load_view.start();
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            if (progressDialog != null) {
                // Setting the content view after show() replaces the standard spinner layout with
                // the inflated loading view.
                progressDialog.setContentView(view);
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Clearing the field here makes the next dialogShow build a new dialog
                        // instead of reusing a dismissed one.
                        progressDialog = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class myThread extends Thread {
        @Override
        public void run() {
            // i runs from 0 to 60 inclusive, so up to 61 one-second sleeps. The loop stops early
            // once the dialog is null or no longer showing.
            for (int i = 0; i <= 60; i++) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            // Reaching here with a dialog still set means the wait ran out. The toast shows only
            // if the dialog is still visible, and dialogHide runs regardless.
            if (progressDialog != null) {
                if (mContext != null) {
                    if (progressDialog.isShowing()) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TToast.makeText(mContext, "加载失败");
                            }
                        });
                    }
                }
                dialogHide();
            }
        }
    }

    public static void dialogHide() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    // If the host activity is finishing or destroyed, dismiss is skipped, but the
                    // reference is still cleared below.
                    Context context = ((ContextWrapper) progressDialog.getContext()).getBaseContext();
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        progressDialog.dismiss();
                    }
                }
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
