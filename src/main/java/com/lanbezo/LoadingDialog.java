/*
 * Holds at most one ProgressDialog in a static field, so any screen can dismiss the dialog another
 * call opened.
 */
package com.lanbezo;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载对话框: one progress dialog at a time, shown while a request runs.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void showprogress(Context context, String message, boolean cancelable) {
        // Any dialog still open is closed before the new one is created, so two dialogs never
        // stack.
        dismissprogress();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismissprogress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Dropping the reference makes a second dismiss call do nothing.
            dialog = null;
        }
    }
}
