/*
 * Single-button permission dialog using the alertdialog_contact_permission layout. Its positive
 * button dismisses it and takes its text colour from the current skin. The button and title are
 * exposed so callers can set their text.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.skin.SkinManager;

public class AlertDialogOkPermission extends AbstractDialog {
    Button btnPositive;
    private final TextView tvTitle;

    public AlertDialogOkPermission(Context _context) {
        super(_context);
        setOnClickPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                AlertDialogOkPermission.this.dismiss();
            }
        });
        btnPositive = (Button) m_vAlertDialog.findViewById(R.id.btnPositive);
        tvTitle = (TextView) m_vAlertDialog.findViewById(R.id.tvTitle);
        // The skin colour is read once, here in the constructor, so a skin change while the dialog
        // exists does not recolour the button.
        btnPositive.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
    }

    public Button getPositiveButton() {
        return btnPositive;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_contact_permission;
    }
}
