/*
 * Bottom popup showing one styled message and one button, and the constructor itself dims the host
 * Activity window and shows the popup, so creating an instance displays it. Button taps go to a
 * listener set later through setClickListener. The listener field is read at tap time, so
 * registering it after construction still works. Dismissal restores the window to full alpha.
 */
package com.ralnebex.lovestar.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class BottomPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView mContentText,mOkButton;
    private Context mContext;
    private SpannableString mContent;
    private String mButtonText;
    private OnBottomButtonClickListener mOnBottomButtonClickListener;

    public interface OnBottomButtonClickListener{
        void buttonClick();
    }

    public void setClickListener(OnBottomButtonClickListener listener){
        mOnBottomButtonClickListener=listener;
    }

    /**
     * Builds and immediately shows the popup; isShowTitle only moves the message down by 55dp to
     * leave room above it.
     */
    public BottomPopupWindow(Context context, SpannableString str, String buttonText, boolean isShowTitle) {
        mContext = context;
        mContent = str;
        mButtonText = buttonText;
        initView(isShowTitle);
    }

    private void initView(boolean isShowTitle) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewUtils.dip2px(240));
        setFocusable(true);
        setAnimationStyle(R.style.shareWindowAnimStyle);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        mContentText = (TextView) view.findViewById(R.id.tvContent);
        mOkButton = (TextView) view.findViewById(R.id.bt_ok);
        mContentText.setText(mContent);
        mOkButton.setText(mButtonText);
        if (isShowTitle){
            // The cast requires tvContent to sit inside a RelativeLayout in bottom_pop_layout; any
            // other parent throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContentText.getLayoutParams();
            layoutParams.topMargin = ViewUtils.dip2px(55);
            mContentText.setLayoutParams(layoutParams);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        // Dimming happens inside the constructor, before show, because no separate show method
        // exists.
        setBackgroundAlpha(0.5f);
        showAtLocation(view,Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(this, view, Gravity.BOTTOM, 0, 0);

        // The button listener is attached after showing; taps arrive only later through the event
        // loop, so the order is harmless.
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap with no listener registered does nothing and leaves the popup open.
                if(null != mOnBottomButtonClickListener){
                    mOnBottomButtonClickListener.buttonClick();
                }
            }
        });
    }

    /**
     * 设置背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        if(mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
