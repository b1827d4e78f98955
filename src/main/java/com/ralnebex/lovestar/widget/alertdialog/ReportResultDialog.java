/*
 * A notice dialog for a report outcome with one positive button that dismisses it. It is made
 * non-cancelable and has back handling turned off, so it does not close from outside taps. Its
 * dismiss also removes m_vExtraLayout from llMessage when that is set.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

public class ReportResultDialog extends AbstractDialog {

    private View m_vExtraLayout = null;

    private final Button btnPositive;

    public ReportResultDialog(Context context) {
        super(context);
        btnPositive = (Button) m_vAlertDialog.findViewById(R.id.btnPositive);
        // The color must be set after btnPositive is assigned, because setBtnPositiveTextColor
        // reads the field.
        setBtnPositiveTextColor(R.color.single_re_test);
        getPositiveButton().setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
        setCancelable(false);
        setBackEnable(false);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (m_vExtraLayout != null) {
            LinearLayout llMessage = (LinearLayout) m_vAlertDialog.findViewById(R.id.llMessage);
            llMessage.removeView(m_vExtraLayout);
            m_vExtraLayout = null;
        }
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.layout_resport_content_result;
    }

    public final Button getPositiveButton() {
        return btnPositive;
    }

    public void setBtnPositiveTextColor(@ColorRes int res) {
        // Unlike ReportDialog, this resolves the color through the dialog's context field rather
        // than the button's.
        btnPositive.setTextColor(ContextCompat.getColor(context, res));
    }
}
