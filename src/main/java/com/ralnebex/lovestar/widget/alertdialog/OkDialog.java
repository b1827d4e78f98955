/*
 * Final single-button message dialog using the alertdialog_onlymessage_ok layout, 265 dp wide. Its
 * positive button dismisses the dialog and takes the current skin's text colour. getBtnPositive
 * exposes the button so callers can change it.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;

public final class OkDialog extends AbstractDialog {

    Button btnPositive;

	public OkDialog(Context _context) {
		super(_context);
		this.setOnClickPositiveButtonListener(new View.OnClickListener() {
			@Override
            public void onClick(View _view) {
				VdsAgent.onClick(this,_view);
				dismiss();
			}
		});
		// No null check is made before the colour is set, so the layout must contain btnPositive.
		btnPositive = (Button) m_vAlertDialog.findViewById(R.id.btnPositive);
        // 确认按钮文字颜色跟随当前皮肤
        btnPositive.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
		this.setWindowWidth(ViewUtils.dip2px(265));
    }

    public Button getBtnPositive() {
        return btnPositive;
    }

    @Override
    protected int getAlertDialogViewRes() {
		return R.layout.alertdialog_onlymessage_ok;

	}
}
