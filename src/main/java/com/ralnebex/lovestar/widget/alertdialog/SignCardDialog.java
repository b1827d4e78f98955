/*
 * A sign-in dialog with two headline lines in which a key phrase is recolored and resized. Below
 * them is a two-line small tip and one button. Pressing the button dismisses the dialog and then
 * calls requestVip on a listener, if one was registered through setOnDialogClickListener.
 */
package com.ralnebex.lovestar.widget.alertdialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

/**
 * 签到弹窗
 */
public class SignCardDialog extends AbstractDialog {

    private DialogClickListener mDialogClickListener;
    private TextView mTvBigTextViewUp;
    private TextView mTvBigTextViewDown;
    private TextView mTvSmallTextView;

    public SignCardDialog(Context context,String negativetext) {
        super(context);
        setCancelable(true);
        this.context = context;
        setWindowWidth(ViewUtils.dip2px(300));
        mTvBigTextViewUp = (TextView) m_vAlertDialog.findViewById(R.id.tvContent);
        mTvBigTextViewDown = (TextView) m_vAlertDialog.findViewById(R.id.tvContent1);
        mTvSmallTextView = (TextView) m_vAlertDialog.findViewById(R.id.tvSmallContent);
        // Both headlines highlight their key phrase at 16 dp in the same color.
        SpannableString spannableStringBig = getSpannableString(R.string.buy_vip_tip, R.string.buy_vip_tip_key, 16, R.color.to_audio_downloading_color_bg);
        SpannableString spannableStringBigTwo = getSpannableString(R.string.buy_vip_tip1, R.string.buy_vip_tip1_key, 16, R.color.to_audio_downloading_color_bg);
        mTvBigTextViewUp.setText(spannableStringBig);
        mTvBigTextViewDown.setText(spannableStringBigTwo);
        // The two small-tip strings are joined with a newline into one TextView.
        mTvSmallTextView.setText(context.getString(R.string.buy_vip_small_tip)+"\n"+context.getString(R.string.buy_vip_small_tip1));
        TextView btnPositive = (TextView) m_vAlertDialog.findViewById(R.id.btnPositive);
        // The text passed to the constructor becomes the label of btnPositive.
        btnPositive.setText(negativetext);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is dismissed before requestVip runs. A listener registered after
                // construction is still used, because the field is read at click time.
                dismiss();
                if(mDialogClickListener!=null){
                    mDialogClickListener.requestVip();
                }
            }
        });
    }

    public void setOnDialogClickListener(DialogClickListener dialogClickListener){
        this.mDialogClickListener = dialogClickListener;
    }

    /**
     * 富文本特殊颜色设置
     */
    private SpannableString getSpannableString(int tvStr, int tvSpStr, int txtInt, int mSpecialColorInt){
        // This styles only the first occurrence of the key. For example, with text "Get VIP now"
        // and key "VIP", start is 4 and the spans cover [4, 7). If the key is not in the text,
        // null is returned, and setText then receives null.
        final String strl = context.getString(tvStr);
        String mSpStrl = context.getString(tvSpStr);
        if (!strl.contains(mSpStrl)) {
            return null;
        }
        SpannableString spannableString  = new SpannableString(strl);
        int start = strl.indexOf(mSpStrl);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(mSpecialColorInt)),start,start + mSpStrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The true argument makes the size dip-based rather than pixel-based.
        spannableString.setSpan(new AbsoluteSizeSpan(txtInt,true),start,start + mSpStrl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface DialogClickListener {
        void requestVip();
    }

    @Override
    protected int getAlertDialogViewRes() {
        return R.layout.sign_dialog;
    }


}
