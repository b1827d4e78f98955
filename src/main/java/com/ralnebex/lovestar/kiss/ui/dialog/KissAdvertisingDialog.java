/*
 * Builds an OkCancelDialog subclass with a fixed layout and style, a 270 dp width, and three
 * looked-up views: a title text and two action texts. The click handlers on the two action texts
 * report to the caller and dismiss the dialog. The constructor looks the views up once, so the
 * setters can be called any time after construction. Each setter does nothing if its view is
 * missing from the layout.
 */
package com.ralnebex.lovestar.kiss.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.OkCancelDialog;

public class KissAdvertisingDialog extends OkCancelDialog {
    private TextView tvKissAdDialogTitle;
    private TextView tvOpenAd;
    private TextView tvCloseKissView;

    public KissAdvertisingDialog(final Context context) {
        super(context);
        // The dialog is made non-cancelable; the button handlers below call dismiss themselves.
        setCancelable(false);
        setWindowWidth(ViewUtils.dip2px(270));
        // This must follow super(context), because the lookups read m_vAlertDialog from the
        // superclass.
        initView();
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.dialog_kiss_advertising;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.MDStyleDialogRoundBg;
    }

    private void initView() {
        tvKissAdDialogTitle = m_vAlertDialog.findViewById(R.id.tvKissAdDialogTitle);
        tvOpenAd = m_vAlertDialog.findViewById(R.id.tvOpenAd);
        tvCloseKissView = m_vAlertDialog.findViewById(R.id.tvCloseKissView);
    }

    /**
     * 设置标题
     * @param title
     * */
    public void setDialogTitle(final String title) {
        if (tvKissAdDialogTitle != null) {
            tvKissAdDialogTitle.setText(title);
        }
    }

    /**
     * 设置查看广告按钮事件事件
     * @param onClickListener
     * */
    public void setOpenADViewListener(final View.OnClickListener onClickListener) {
        if (tvOpenAd != null) {
            // The click is forwarded and then the dialog is dismissed. With a null listener the
            // click does nothing and the dialog stays open.
            tvOpenAd.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if(onClickListener != null) {
                    onClickListener.onClick(v);
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置关闭亲吻效果事件
     * @param onClickListener
     * */
    public void setCloseKissViewListener(final View.OnClickListener onClickListener) {
        if (tvCloseKissView != null) {
            // Unlike the ad button, this dismisses before forwarding the click, so the listener
            // runs after dismiss has been called. A null listener leaves the dialog open.
            tvCloseKissView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if(onClickListener != null) {
                    dismiss();
                    onClickListener.onClick(v);
                }
            });
        }
    }
}
