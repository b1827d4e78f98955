/*
 * An OK/cancel dialog with a title above the message. It uses the rounded-background style and is
 * cancelable.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ShanLiaoAlertDialogOKCancelWithTitle extends OkCancelDialog {

    // 默认宽度
    public ShanLiaoAlertDialogOKCancelWithTitle(Context context) {
        super(context);
        setCancelable(true);
        setWindowWidth(ViewUtils.dip2px(265));
    }

    // 自定义宽度
    public ShanLiaoAlertDialogOKCancelWithTitle(Context context, int width) {
        super(context);
        setCancelable(true);
        // The width is passed to setWindowWidth unchanged, with no dip2px conversion, unlike the
        // default constructor's 265.
        setWindowWidth(width);
    }

    /**
     * The resource id is resolved to text and passed to the String overload.
     */
    public final void setTitle(final int titleID) {
        setTitle(context.getString(titleID));
    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) m_vAlertDialog.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    public void hideTitle(){
        TextView tvTitle = (TextView) m_vAlertDialog.findViewById(R.id.tvTitle);
        // GONE removes the title from layout so it takes up no space. INVISIBLE would keep the
        // space.
        tvTitle.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tvTitle, View.GONE);
    }

    @Override protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_onlymessage_okcancel_withtitle;
    }

    @Override protected int getDialogStyle() {
        return R.style.MDStyleDialogRoundBg;
    }
}
