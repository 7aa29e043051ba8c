/*
 * Shows a confirmation dialog with a message and yes and cancel buttons. The dialog is kept in a
 * static field, so showing a new one first closes the one before it.
 */
package com.app.tpdd.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.app.tpdd.R;

/**
 * One confirmation dialog at a time: a message with yes and cancel.
 */
public class RemindDialogUtil {

    public interface DialogCallBack {
        void clickYes();

        void clickCancel();
    }

    /**
     * Static, so it holds the dialog's context until hideRemindDialog sets it back to null.
     */
    private static Dialog dialog;

    public static void showRemindDialog(Context context, String message, DialogCallBack callBack) {
        hideRemindDialog();
        dialog = new Dialog(context, R.style.edit_AlertDialog_style);
        dialog.setContentView(R.layout.my_dialog_remind);
        ((TextView) dialog.findViewById(R.id.tv_dialog_remind_content)).setText(message);
        // Yes closes the dialog before calling clickYes, so the callback can open a new dialog
        // without that dialog being closed afterwards.
        dialog.findViewById(R.id.btn_dialog_remind_yes).setOnClickListener(v -> {
            hideRemindDialog();
            callBack.clickYes();
        });
        // Cancel leaves the dialog open. Only a call to hideRemindDialog, from clickCancel or
        // elsewhere, closes it.
        dialog.findViewById(R.id.btn_dialog_remind_cancel).setOnClickListener(v -> callBack.clickCancel());
        dialog.show();
    }

    public static void hideRemindDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second hide does nothing.
        dialog = null;
    }
}
