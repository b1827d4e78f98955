/*
 * Help bubble shown under an anchor icon, with a pointer that can be lined up with that icon.
 * setExplainType picks the width and help text for one of two type constants and stores the type.
 * The dismiss listener hands that stored type back while restoring window alpha. showAsDropDown
 * dims the Activity window and raises the bubble so it overlaps the anchor. setExplainType and
 * setExplainIndexMarginLeft only change the stored size and layout params, calling neither update
 * nor relayout.
 */
package com.ralnebex.lovestar.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ExplainPopup extends PopupWindow {


    public static final int HELP_LOVE_BANK = 0;
    public static final int HELP_WITHDRAWAL_MONEY = 1;   //提现帮助

    private View view;
    private TextView helpDescTv;
    private Context context;
    private View layoutIndex;
    /**
     * Starts at 0, which equals HELP_LOVE_BANK, so onDismiss reports that type even when
     * setExplainType was never called.
     */
    public int type;
    private OnPopupListener popupListener;

    public ExplainPopup(Context context) {
        this(context, null);
    }

    public ExplainPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExplainPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.layout_explain_popup);
        helpDescTv = (TextView) view.findViewById(R.id.tv_help_desc);
        layoutIndex = view.findViewById(R.id.layoutIndex);
        setAnimationStyle(R.style.withdrawal_help_style);
        setContentView(view);
        setWidth(ViewUtils.dip2px(225));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background means only the bubble drawn by the layout is visible.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_transparent));
        setOnDismissListener(() -> {
            setBackgroundAlpha(1.0f);
            if (popupListener != null) {
                popupListener.onDismiss(type);
            }
        });
        // Together with setFocusable, touches outside the bubble dismiss it.
        setOutsideTouchable(true);
    }

    private void setBackgroundAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                    .getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setBackgroundAlpha(0.5f);
        // Pulls the bubble up by the help icon's height plus 3dp; if the icon were 45px tall and
        // 3dp were 9px, a yoff of 0 becomes -54.
        yoff -= ContextCompat.getDrawable(context, R.drawable.ic_explain_gray).getIntrinsicHeight() + ViewUtils.dip2px(3);
        super.showAsDropDown(anchor, xoff, yoff);
        // The SDK receives the already-adjusted offset.
        VdsAgent.showAsDropDown(this, anchor, xoff, yoff);
    }

    public void setExplainIndexMarginLeft(int explainMarginLeft) {
        int indexWidth = ContextCompat.getDrawable(context, R.drawable.ic_explain_index).getIntrinsicWidth();
        int helpWidth = ContextCompat.getDrawable(context, R.drawable.ic_explain_gray).getIntrinsicWidth();
        // Centers the pointer under the help icon's center; with margin 100, pointer width 20 and
        // icon width 40, the offset is 100 - 10 + 20 = 110, using integer division.
        int offset = explainMarginLeft - indexWidth / 2 + helpWidth / 2;
        ((RelativeLayout.LayoutParams) layoutIndex.getLayoutParams()).leftMargin = offset;
    }

    /**
     * Any other value leaves the width and text unchanged but is still stored in type.
     */
    public void setExplainType(int type) {
        if (type == HELP_LOVE_BANK) {
            setWidth(ViewUtils.dip2px(310));
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            helpDescTv.setText(R.string.love_deposit_help);
        } else if (type == HELP_WITHDRAWAL_MONEY) {
            setWidth(ViewUtils.dip2px(281));
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            helpDescTv.setText(R.string.can_withdraw_help);
        }
        this.type = type;
    }

    public void setOnPopupListener(OnPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public interface OnPopupListener {

        void onDismiss(int type);
    }
}
