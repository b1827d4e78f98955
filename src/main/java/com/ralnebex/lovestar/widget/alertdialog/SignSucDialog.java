/*
 * A 300 dp wide, cancelable success dialog that shows the given text and closes when its positive
 * button is pressed.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class SignSucDialog extends AbstractDialog {

    private TextView mtextContent;

    public SignSucDialog(Context context,String text) {
        super(context);
        setCancelable(true);
        this.context = context;
        setWindowWidth(ViewUtils.dip2px(300));
        mtextContent = (TextView) m_vAlertDialog.findViewById(R.id.tvContent);
        mtextContent.setText(text);
        Button btnPositive = (Button) m_vAlertDialog.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismiss();
        });
    }



    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.sign_success_dialog;
    }

}
