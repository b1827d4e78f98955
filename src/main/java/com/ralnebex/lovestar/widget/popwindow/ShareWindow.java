/*
 * Bottom share sheet with WeChat and QQ buttons that report WECHAT_SHARE or QQ_SHARE to a
 * registered listener. Showing it through showAtLocation dims the host Activity window to half
 * alpha, and any dismissal restores full alpha. The popup does not dismiss itself on a tap, so
 * closing it is up to the listener.
 */
package com.ralnebex.lovestar.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

public class ShareWindow extends PopupWindow implements View.OnClickListener {
    /**
     * 微信分享
     */
    public static final int WECHAT_SHARE = 0;
    /**
     * QQ分享
     */
    public static final int QQ_SHARE = 1;

    private ImageView iv_share_qq;
    private ImageView iv_share_wechat;

    private OnShareWeChatAndQQListener onShareWeChatAndQQListener;

    private final Context context;


    public ShareWindow(Context context) {
        // initViews uses its parameter rather than the field; the field is read only later, on
        // show or dismiss.
        initViews(context);
        this.context = context;
        // Must follow initViews, because both image views stay null until the layout is inflated.
        setListener();
    }

    private void setListener() {
        iv_share_qq.setOnClickListener(this);
        iv_share_wechat.setOnClickListener(this);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_window, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewUtils.dip2px(128));
        setFocusable(true);
        setAnimationStyle(R.style.shareWindowAnimStyle);
        // A half-transparent black fill behind the content.
        setBackgroundDrawable(new ColorDrawable(0x80000000));

        iv_share_qq = (ImageView) view.findViewById(R.id.iv_share_qq);
        iv_share_wechat = (ImageView) view.findViewById(R.id.iv_share_wechat);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With no listener set, taps are ignored and the popup stays open.
        if (null == onShareWeChatAndQQListener) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_share_wechat:
                onShareWeChatAndQQListener.setShareWeChatAndQQListener(WECHAT_SHARE);
                break;
            case R.id.iv_share_qq:
                onShareWeChatAndQQListener.setShareWeChatAndQQListener(QQ_SHARE);
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before every show that goes through showAtLocation; showAsDropDown is not
        // overridden and shows without dimming.
        setBackgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
        VdsAgent.showAtLocation(this, parent, gravity, x, y);
    }

    public void setOnShareWeChatAndQQListener(OnShareWeChatAndQQListener onShareWeChatAndQQListener) {
        this.onShareWeChatAndQQListener = onShareWeChatAndQQListener;
    }

    /**
     * 设置背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Non-Activity contexts have no window to dim, so nothing changes.
        if(context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                    .getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }


    public interface OnShareWeChatAndQQListener {
        /**
         * code is WECHAT_SHARE or QQ_SHARE, matching the tapped button.
         */
        void setShareWeChatAndQQListener(int code);
    }


}
