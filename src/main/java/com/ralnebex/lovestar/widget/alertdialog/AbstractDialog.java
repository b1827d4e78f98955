package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.Utils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.dialog.ShanLiaoBaseAlertDialog;

/**
 * Base of the app's small alert dialogs. A subclass names its layout (getAlertDialogViewRes) and
 * may name its theme (getDialogStyle); this class inflates the layout into m_vAlertDialog, shows it
 * in a centered dialog window and fills the views the layouts share: tvMessage and btnPositive.
 */
public abstract class AbstractDialog {

    protected Context context;
    protected View m_vAlertDialog;
    protected final ShanLiaoBaseAlertDialog m_dlg;

    public AbstractDialog(Context context) {
        this.context = context;
        m_vAlertDialog = getAlertDialogView();
        m_dlg = new ShanLiaoBaseAlertDialog(context, m_vAlertDialog, getDialogStyle());
        Window window = m_dlg.getWindow();
        if (window != null) {
            window.setDimAmount(getDimAmountFloat());
        }
    }

    protected abstract int getAlertDialogViewRes();

    /** The dialog's content; by default inflated from getAlertDialogViewRes. */
    protected View getAlertDialogView() {
        return LayoutInflater.from(context).inflate(getAlertDialogViewRes(), null);
    }

    /** How much the screen behind the dialog is dimmed (0 none, 1 black). */
    protected float getDimAmountFloat() {
        return 0.5f;
    }

    protected int getDialogStyle() {
        return R.style.AlertDialog;
    }

    /** The window's width in pixels. */
    public void setWindowWidth(int width) {
        Window window = m_dlg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
    }

    /** The window's height in pixels. */
    public void setWindowHeight(int height) {
        Window window = m_dlg.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = height;
            window.setAttributes(lp);
        }
    }

    public void setMessage(CharSequence message) {
        TextView tvMessage = (TextView) m_vAlertDialog.findViewById(R.id.tvMessage);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setMessageRes(int messageRes) {
        setMessage(m_vAlertDialog.getResources().getString(messageRes));
    }

    public void setOnClickPositiveButtonListener(final View.OnClickListener listener) {
        View btnPositive = m_vAlertDialog.findViewById(R.id.btnPositive);
        if (btnPositive != null) {
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }

    /** Whether the back key may close the m_dlg. */
    public void setBackEnable(boolean enable) {
        m_dlg.setEnableBackKey(enable);
    }

    public void setCancelable(boolean cancelable) {
        m_dlg.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        m_dlg.setCanceledOnTouchOutside(cancel);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        m_dlg.setOnDismissListener(listener);
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        m_dlg.setOnShowListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        m_dlg.setOnCancelListener(listener);
    }

    /** Shows the dialog unless the screen it belongs to is already going away. */
    public void show() {
        if (context == null || Utils.isActivityFinished(context)) {
            return;
        }
        m_dlg.show();
        VdsAgent.showDialog(m_dlg);
    }

    public boolean isShowing() {
        return m_dlg.isShowing();
    }

    public void dismiss() {
        if (m_dlg.isShowing()) {
            m_dlg.dismiss();
        }
    }
}
