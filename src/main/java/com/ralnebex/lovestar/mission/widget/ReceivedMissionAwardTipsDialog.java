/*
 * Fixed-size 145dp square dialog built on OkCancelDialog that inflates the received-mission-award
 * layout and lets the caller set the coin text. It cannot be dismissed with back or an outside
 * tap.
 */
package com.ralnebex.lovestar.mission.widget;

import android.content.Context;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.alertdialog.OkCancelDialog;

public class ReceivedMissionAwardTipsDialog extends OkCancelDialog {

    private TextView tvCoinValue;

    public ReceivedMissionAwardTipsDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setWindowWidth(ViewUtils.dip2px(145f));
        setWindowHeight(ViewUtils.dip2px(145f));
        initView();
    }

    private void initView() {
        // Reads the view from m_vAlertDialog, the parent's dialog view, after super(context) has
        // run.
        tvCoinValue = m_vAlertDialog.findViewById(R.id.tvCoinValue);
    }

    public void setCoinValue(String coinValue) {
        // setCoinValue does nothing when the layout has no tvCoinValue.
        if (tvCoinValue != null) {
            tvCoinValue.setText(coinValue);
        }
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.dialog_received_mission_award;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.MDStyleDialogRoundBg;
    }

    @Override
    protected float getDimAmountFloat() {
        return 0.25f;
    }
}
