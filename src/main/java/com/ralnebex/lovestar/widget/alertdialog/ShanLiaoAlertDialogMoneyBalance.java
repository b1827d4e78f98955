/*
 * An OK/cancel dialog for a money-balance notice. It is 265 dp wide, uses the rounded-background
 * style, and is cancelable. A title can be set from a string resource or plain text.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ShanLiaoAlertDialogMoneyBalance extends OkCancelDialog {

    public ShanLiaoAlertDialogMoneyBalance(Context context) {
        super(context);
        setCancelable(true);
        setWindowWidth(ViewUtils.dip2px(265));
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

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_security_money_balance;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.MDStyleDialogRoundBg;
    }
}
