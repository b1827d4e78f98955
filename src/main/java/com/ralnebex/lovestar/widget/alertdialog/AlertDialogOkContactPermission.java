/*
 * Single-button permission dialog built on AbstractDialog using the
 * alertdialog_first_request_permission layout. Tapping the positive button dismisses it. The
 * button and title views are exposed so callers can set their text.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

public class AlertDialogOkContactPermission extends AbstractDialog {
    Button okButton;
    private final TextView title;

    public AlertDialogOkContactPermission(Context _context) {
        super(_context);
        setOnClickPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                AlertDialogOkContactPermission.this.dismiss();
            }
        });
        // The views are looked up in m_vAlertDialog, the dialog view held by the AbstractDialog
        // base, after the super constructor has run.
        okButton = (Button) m_vAlertDialog.findViewById(R.id.btnPositive);
        title = (TextView) m_vAlertDialog.findViewById(R.id.tvTitle);
    }

    public Button getPositiveButton() {
        return okButton;
    }

    public TextView getTitle() {
        return title;
    }
    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.alertdialog_first_request_permission;
    }
}
