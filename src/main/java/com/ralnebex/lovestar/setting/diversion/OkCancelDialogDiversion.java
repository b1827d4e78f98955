/*
 * Dialog variant that attaches the positive-button listener directly to the btnPositive view of
 * its layout, reporting each click to VdsAgent before forwarding it.
 */
package com.ralnebex.lovestar.setting.diversion;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.alertdialog.OkCancelDialog;

public final class OkCancelDialogDiversion extends OkCancelDialog {

    public OkCancelDialogDiversion(Context context) {
        super(context);
    }

    @Override
    public void setOnClickPositiveButtonListener(View.OnClickListener listener) {
        View btnPositive = m_vAlertDialog.findViewById(R.id.btnPositive);
        // If the layout has no btnPositive view, no listener is attached.
        if (btnPositive != null) {
            btnPositive.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // A null listener still leaves the button clickable, with only the tracking call.
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }
}
