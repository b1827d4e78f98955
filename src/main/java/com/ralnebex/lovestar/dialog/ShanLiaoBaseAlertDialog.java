/*
 * A centered dialog around a caller-supplied view that lets callers hook back presses, intercept
 * dismissal and disable key handling. When a pre-dismiss listener is set, dismiss() only notifies
 * it, and the dialog stays open until reallyDismiss() is called. Back presses first run the
 * optional command, then follow normal Dialog handling.
 */
package com.ralnebex.lovestar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralnebex.inno.client.common.base.utils.Command;

public class ShanLiaoBaseAlertDialog extends Dialog {
    public ShanLiaoBaseAlertDialog(Context context, View view, int theme) {
        super(context, theme);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private boolean isEnableBackKey = true;
    private Command clkBackPressed;

    public void setOnBackPressed(Command clkBackPressed) {
        this.clkBackPressed = clkBackPressed;
    }

    @Override
    public void onBackPressed() {
        if (clkBackPressed != null) {
            clkBackPressed.execute();
        }
        super.onBackPressed();
    }

    private OnPreDismissListener onPreDismissListener;

    public void setOnPreDismissListener(OnPreDismissListener onPreDismissListener) {
        this.onPreDismissListener = onPreDismissListener;
    }

    /**
     * Cancel and back both end in dismiss(), so with a listener set they also leave the dialog
     * showing.
     */
    @Override
    public void dismiss() {
        if(onPreDismissListener != null) {
            onPreDismissListener.onPreDismiss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Bypasses the pre-dismiss listener; whoever handles onPreDismiss must call this to actually
     * close.
     */
    public void reallyDismiss() {
        super.dismiss();
    }

    /**
     * When back is disabled every key is consumed. Back goes through onBackPressed(), so the
     * command runs and a cancelable dialog still closes through dismiss().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(! isEnableBackKey) {
            return true;
        }
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Tracking the key-down lets the framework treat the matching key-up as a back press.
            event.startTracking();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setEnableBackKey(boolean isEnableBackKey) {
        this.isEnableBackKey = isEnableBackKey;
    }

    public interface OnPreDismissListener {
        public void onPreDismiss();
    }
}
