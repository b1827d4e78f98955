/*
 * A progress dialog that is created only through the static show overloads, because the
 * constructor is private. Each overload sets the message and cancel behaviour, then shows the
 * dialog and returns it so the caller can dismiss it later.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ralnebex.lovestar.R;

public final class ShanLiaoAlertDialogProgress extends AbstractDialog {

    private ShanLiaoAlertDialogProgress(Context context) {
        super(context);
    }

    /**
     * This overload attaches a cancel listener but leaves back handling at the base default.
     */
    public static ShanLiaoAlertDialogProgress show(Context context, int messageRes, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ShanLiaoAlertDialogProgress dialog = new ShanLiaoAlertDialogProgress(context);
        dialog.setMessageRes(messageRes);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static ShanLiaoAlertDialogProgress show(Context context, int messageRes, boolean cancelable) {
        ShanLiaoAlertDialogProgress dialog = new ShanLiaoAlertDialogProgress(context);
        dialog.setMessageRes(messageRes);
        dialog.setCancelable(cancelable);
        // Back handling follows the cancelable flag, so a non-cancelable progress dialog also
        // ignores back.
        dialog.setBackEnable(cancelable);
        dialog.show();
        return dialog;
    }

    public static ShanLiaoAlertDialogProgress show(Context context, String message, boolean cancelable) {
        ShanLiaoAlertDialogProgress dialog = new ShanLiaoAlertDialogProgress(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setBackEnable(cancelable);
        dialog.show();
        return dialog;
    }

    @Override protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_progress;
    }

}
