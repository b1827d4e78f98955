/*
 * Shows a help popup from a fixed layout, dropped down from an anchor view, with one of several
 * help texts picked by a type code, and dims the host activity while it is open. The
 * three-argument constructor inflates the layout once and keeps its text and image views. It also
 * sets a 225dp width, focus, a transparent background and outside-touch dismissal, and registers a
 * dismiss listener that restores full window alpha. Callers pick the text with setHelpType and may
 * shift the indicator image with setHelpAlighWithdrawalLeft. They then call showAsDropDown, which
 * dims the window and moves the popup upward.
 */
package com.ralnebex.lovestar.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class WithdrawalHelpWindow extends PopupWindow {

    /**
     * Type codes for setHelpType; a value outside 0 to 4 changes no text but is still stored in
     * type.
     */
    public final static int HELP_LOVE_BANK = 0;
    public final static int HELP_WITHDRAWAL_MONEY = 1;
    public final static int HELP_CURRENT = 2;
    public final static int INVITE_FRIENDS_MONEY = 3;
    public final static int NOT_RECEIVED_PACKET = 4;

    private TextView helpDescTv;
    private ImageView helpIv;

    private Context context;

    /**
     * Holds the last value passed to setHelpType, whether or not that value matched a known code.
     */
    public int type;

    private View view;

    public WithdrawalHelpWindow(Context context) {
        this(context, null);
    }

    public WithdrawalHelpWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors call this one with null attrs and a zero style.
     */
    public WithdrawalHelpWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        view = ViewUtils.inflateView(LayoutInflater.from(context), R.layout.withdrawal_help_window);
        helpDescTv = view.findViewById(R.id.tv_help_desc);
        helpIv = view.findViewById(R.id.iv_help);
        setAnimationStyle(R.style.withdrawal_help_style);
        setContentView(view);
        // This is the default width; setHelpType widens it for the first two types and never sets
        // it back.
        setWidth(ViewUtils.dip2px(225));
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_transparent));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
        setOutsideTouchable(true);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Only an Activity context has a window to dim; for any other context nothing changes.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The yoff passed in is ignored and replaced by the help icon's intrinsic height plus 2,
        // negated. For example, a 48px icon gives yOff = -50, which lifts the popup up over the
        // anchor by that amount.
        setBackgroundAlpha(0.5f);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_question_help_while);
        int height = drawable.getIntrinsicHeight();
        int yOff = -height - 2;
        super.showAsDropDown(anchor, xoff, yOff);
        VdsAgent.showAsDropDown(this, anchor, xoff, yOff);
    }

    public void setHelpType(int type) {
        // The first two types set widths of 331dp and 281dp. The other types keep whatever width
        // was set last, so after HELP_LOVE_BANK a HELP_CURRENT popup stays 331dp wide.
        if(type == HELP_LOVE_BANK) {
            setWidth(ViewUtils.dip2px(331));
            setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            helpDescTv.setText(R.string.love_deposit_help);
        } else if(type == HELP_WITHDRAWAL_MONEY) {
            setWidth(ViewUtils.dip2px(281));
            setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            helpDescTv.setText(R.string.can_withdraw_help);
        } else if(type == HELP_CURRENT) {
            helpDescTv.setText(R.string.help_current);
        } else if(type == INVITE_FRIENDS_MONEY) {
            helpDescTv.setText(R.string.invite_money_desc);
        } else if(type == NOT_RECEIVED_PACKET) {
            helpDescTv.setText(R.string.not_received_packet_help);
        }
        this.type = type;
    }

    /**
     * The margin is written into the image's existing RelativeLayout params, so the image's parent
     * must be a RelativeLayout. No layout is requested here, so the new margin shows up on the
     * next layout pass, for example when the popup is shown.
     */
    public void setHelpAlighWithdrawalLeft(int leftMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) helpIv.getLayoutParams();
        layoutParams.leftMargin = leftMargin;
    }

}
