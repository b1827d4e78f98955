/*
 * Shows a centered popup whose content is a layout chosen by the caller, and dims the host
 * activity window while the popup is open. The constructor sets the size, focus, animation and a
 * transparent background, and lets outside touches dismiss the popup. showContentWithResId
 * inflates the layout, makes an optional close view dismiss the popup, and shows it at the center.
 * Each dim to 0.5 is paired with a dismiss listener that sets the alpha back to 1.
 */
package com.ralnebex.lovestar.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

public class TipPopupWindow extends PopupWindow {

    private Context mContext;

    public TipPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.withdrawal_help_style);
        setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_transparent));
        setOutsideTouchable(true);
    }

    public void showContentWithResId(@LayoutRes int contentLayoutResId, @IdRes int closeViewId) {
        // A zero layout id returns before any dimming, so nothing is shown and the window alpha
        // stays as it was.
        if (contentLayoutResId == 0) {
            return;
        }
        setBackgroundAlpha(0.5f);
        View view = LayoutInflater.from(mContext).inflate(contentLayoutResId, null);
        // This is registered again on every show and replaces any earlier listener, so each
        // dismissal undoes the dim applied just above.
        setOnDismissListener(() -> setBackgroundAlpha(1f));
        // If the close id is zero, or the layout has no view with that id, no close button is
        // wired and the popup closes only on an outside touch.
        if (closeViewId != 0) {
            View closeView = view.findViewById(closeViewId);
            if (closeView != null) {
                closeView.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    dismiss();
                });
            }
        }
        setContentView(view);
        showAtLocation(view, Gravity.CENTER, 0, 0);
        VdsAgent.showAtLocation(this, view, Gravity.CENTER, 0, 0);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Only an Activity context has a window whose alpha can be changed; with any other context
        // this does nothing.
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            ((Activity) mContext).getWindow().setAttributes(lp);
        }
    }

}
