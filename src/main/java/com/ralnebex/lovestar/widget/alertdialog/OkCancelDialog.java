/*
 * Two-button message dialog using the alertdialog_onlymessage_okcancel layout, 265 dp wide, with
 * both buttons coloured from the current skin. A caller may add one extra view below the message,
 * and dismiss removes it again. The negative button can be wired so that it runs the caller's
 * listener and then closes the dialog.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;

public class OkCancelDialog extends AbstractDialog {
	/**
	 * This is the extra view currently added to llMessage, or null. It is kept so that dismiss can
	 * take it out.
	 */
	private View m_vExtraLayout = null;
    /**
     * When this is true, addExtraLayout first resets the title margins.
     */
    public boolean isAddvibrateView = false;
	private Button btnNegative;

	private Button btnPositive;

    public OkCancelDialog(Context _context) {

		super(_context);
		btnNegative = (Button) m_vAlertDialog.findViewById(R.id.btnNegative);
		btnPositive = (Button) m_vAlertDialog.findViewById(R.id.btnPositive);

		if (null != btnNegative && null != btnPositive) {
			// If the skin lookup fails, the error is logged and both buttons keep their default
			// colours.
			try {
				btnPositive.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
				btnNegative.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
			} catch (Exception ex) {
				Logger.log(ex);
			}
		}
		// dip2px converts 265 dp to pixels for the current screen density.
		this.setWindowWidth(ViewUtils.dip2px(265));
	}

	@Override
    protected int getAlertDialogViewRes() {
		return R.layout.alertdialog_onlymessage_okcancel;
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// Removing the extra view means a later addExtraLayout on this dialog does not end up
		// beside a leftover view.
		if (null != m_vExtraLayout) {
			LinearLayout llMessage = (LinearLayout) m_vAlertDialog
					.findViewById(R.id.llMessage);
			llMessage.removeView(m_vExtraLayout);
			m_vExtraLayout = null;
		}
		if (null != context){
			// context is cleared after dismiss, so calls that need it must come
			// before.
			context = null;
		}
	}

	/**
	 * 增加一个额外的布局,用于特殊需求
	 * 
	 * @param vExtralayout
	 */
	public final void addExtraLayout(View vExtralayout) {
		LinearLayout llMessage = (LinearLayout) m_vAlertDialog
				.findViewById(R.id.llMessage);
		if (isAddvibrateView){
			setTitleMarginBottom();
		}
		// The extra view fills the width at a fixed height. Its height and top margin come from
		// dimension resources.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				llMessage
						.getResources()
						.getDimensionPixelSize(
								R.dimen.alertdlg_okcancel_exteralayout_height));
		lp.setMargins(
				0,
				llMessage
						.getResources()
						.getDimensionPixelSize(
								R.dimen.alertdlg_okcancel_exteralayout_topmargin),
				0, 0);
		llMessage.addView(vExtralayout, lp);
		// Only one view is tracked, and each call overwrites this reference.
		m_vExtraLayout = vExtralayout;
	}

	public void setTitleMarginBottom(){
		TextView tvTitle = (TextView) m_vAlertDialog.findViewById(R.id.tvTitle);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// This replaces the title's layout params entirely: 25 dp above, 5 dp below, and all other
		// margins zero.
		lp.bottomMargin = ViewUtils.dip2px(5);
		lp.topMargin = ViewUtils.dip2px(25);
		tvTitle.setLayoutParams(lp);
	}

	public final TextView getMessageView() {
		// The message view is looked up on each call rather than cached.
		return (TextView) m_vAlertDialog.findViewById(R.id.tvMessage);
	}

	public final Button getNegativeButton() {
		return btnNegative;
	}

	public final Button getPositiveButton() {
		return btnPositive;
	}

	public final void setOnClickListenerNegativeBtn(
			final View.OnClickListener onClickListener) {
		TextView btn = (TextView) m_vAlertDialog
				.findViewById(R.id.btnNegative);
		// 取消键使用特殊颜色
		setBtnNegativeTextColor(R.color.cltxt_groupupdate_detail);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
                public void onClick(View v) {
					VdsAgent.onClick(this,v);
					// A null listener still gives a working button that simply dismisses the
					// dialog.
					if (onClickListener != null) {
						onClickListener.onClick(v);
					}
					dismiss();
				}
			});
		}
	}

	public void setBtnNegativeTextColor(int res){
		if (btnNegative != null) {
			// res is a colour resource id. It is resolved through the button's own context, so it
			// still works after dismiss has cleared context.
			btnNegative.setTextColor(ContextCompat.getColor(btnNegative.getContext(), res));
		}
	}
}
