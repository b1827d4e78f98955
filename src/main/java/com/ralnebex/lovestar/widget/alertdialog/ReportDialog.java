/*
 * A report dialog that collects a free-text reason. Its send button stays disabled until the input
 * reaches 8 counted units. The constructor sets count limits on the EditTextWithByteCountCheck and
 * subscribes to its selection changes. Each change refreshes the remaining-count label and calls
 * handlerStatues to enable or disable the positive button. Callers read the entered text with
 * getReasonString, usually from a positive-button handler.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.edittext.EditTextWithByteCountCheck;

public class ReportDialog extends AbstractDialog {

    /**
     * When dismiss runs and this is non-null, it is removed from llMessage and cleared.
     */
    private View m_vExtraLayout = null;

    private final Button btnNegative;
    private final Button btnPositive;
    private final EditTextWithByteCountCheck byteCountCheck;

    public ReportDialog(Context context) {
        super(context);
        btnNegative = (Button) m_vAlertDialog.findViewById(R.id.btnNegative);
        btnPositive = (Button) m_vAlertDialog.findViewById(R.id.btnPositive);
        // Skin colors apply only when both buttons exist in the layout. Any exception is logged so
        // the dialog still gets built.
        if (btnNegative != null && btnPositive != null) {
            try {
                btnPositive.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
                btnNegative.setTextColor(SkinManager.get().getCurrent().getDialogSendCardOkCancelFontColor());
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        byteCountCheck = (EditTextWithByteCountCheck) m_vAlertDialog.findViewById(R.id.edtModifyText);
        // The minimum of 8 here matches the threshold in handlerStatues.
        byteCountCheck.setMinCount(8);
        byteCountCheck.setMaxCount(400);
        // These color calls replace the skin colors set above. handlerStatues(0) then starts the
        // positive button disabled, because no text is entered yet.
        setBtnNegativeTextColor(R.color.single_re_test);
        setBtnPositiveTextColor(R.color.item_right_font_color);
        handlerStatues(0);
        TextView textView = (TextView) m_vAlertDialog.findViewById(R.id.tvRemainCount);
        // The callback runs on every selection change, which includes the cursor moving after
        // typing, so the count is re-read each time.
        byteCountCheck.setOnSelectionChangedListener((selStart, selEnd) -> {
            int length = byteCountCheck.getTextLength();
            // The label appears only near the limit. For example, with a max of 400 and a length
            // of 392, 8 is shown; with a length of 389 the remainder is 11, so the label is
            // hidden.
            if ((byteCountCheck.getMaxCount() - length) <= 10 ) {
                textView.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(textView, View.VISIBLE);
                textView.setText(String.valueOf(byteCountCheck.getMaxCount() - length));
            } else {
                textView.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(textView, View.INVISIBLE);
            }
            handlerStatues(length);
        });
    }

    /**
     * Enabled and clickable from a length of 8 upward. Below that the button is disabled and uses
     * the same color the constructor gives it.
     */
    private void handlerStatues(int textLength){
        if (textLength >= 8) {
            btnPositive.setClickable(true);
            btnPositive.setEnabled(true);
            ViewUtils.setTextColorRes(R.color.single_re_test, btnPositive);
        } else {
            btnPositive.setClickable(false);
            btnPositive.setEnabled(false);
            ViewUtils.setTextColorRes(R.color.item_right_font_color, btnPositive);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        if (m_vExtraLayout != null) {
            LinearLayout llMessage = (LinearLayout) m_vAlertDialog.findViewById(R.id.llMessage);
            llMessage.removeView(m_vExtraLayout);
            m_vExtraLayout = null;
        }
        if (context != null) {
            context = null;
        }
    }

    public String getReasonString() {
        return byteCountCheck.getTextString();
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.layout_resport_content;
    }

    public final Button getNegativeButton() {
        return btnNegative;
    }

    public final Button getPositiveButton() {
        return btnPositive;
    }

    /**
     * The button is looked up again as a TextView. The caller's listener runs first and the dialog
     * is dismissed afterwards, so the listener can still read getReasonString.
     */
    public final void setOnClickListenerNegativeBtn(final View.OnClickListener clickListener) {
        TextView textView = (TextView) m_vAlertDialog.findViewById(R.id.btnNegative);
        if (textView != null) {
            textView.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
            });
        }
    }

    /**
     * The color resource is resolved through the button's own context.
     */
    public void setBtnNegativeTextColor(@ColorRes int res) {
        btnNegative.setTextColor(ContextCompat.getColor(btnNegative.getContext(), res));
    }

    public void setBtnPositiveTextColor(@ColorRes int res) {
        btnPositive.setTextColor(ContextCompat.getColor(btnPositive.getContext(), res));
    }
}
