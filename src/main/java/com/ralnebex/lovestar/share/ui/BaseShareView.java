/*
 * Shared base for bottom share panels hosted in a PopupWindow over an activity. A subclass builds
 * its content in getView and calls initView, which wraps that view in the popup and wires up
 * dismissal. show then dims the activity window and slides the popup in from the bottom. On every
 * dismissal the dim is undone and the optional OnDismissListener is notified. Subclasses fill and
 * use itemList and the OnItemSelectedListener.
 */
package com.ralnebex.lovestar.share.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareView {
    protected PopupWindow popupWindow;
    protected Activity activity;
    protected final List<ShareItem> itemList = new ArrayList<>();
    protected OnItemSelectedListener listener;
    private OnDismissListener onDismissListener;


    public BaseShareView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Must run once, from the subclass constructor after any fields that getView reads are set,
     * before show, dismiss or any other use of popupWindow.
     */
    protected void initView() {
        View contentView = getView();
        initPopup(contentView);
    }

    protected abstract View getView();

    protected abstract View getAnchorView();

    protected void initPopup(View contentView) {

        // Full width, content height and not focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        // A touch outside the popup closes it and is consumed; other touches pass through to the
        // content.
        popupWindow.setTouchInterceptor((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                popupWindow.dismiss();
                return true;
            }
            return false;
        });

        // Runs for every dismissal path, so the 0.5 dim set by show is undone here and the dim
        // flag is cleared.
        popupWindow.setOnDismissListener(() -> {
            backgroundAlpha(1f);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if(onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });

        // Taps on the content view's own area, outside any child that handles its own clicks, also
        // close the panel.
        contentView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            popupWindow.dismiss();
        });

    }

    public void show() {
        // Dims the whole activity window to half opacity before showing; the dismiss listener
        // restores it.
        backgroundAlpha(0.5f);
        View view = getAnchorView();
        // 设置PopupWindow的弹出和消失效果
        popupWindow.setAnimationStyle(R.style.BottomPopupAnimation);
        // Anchored at the bottom centre with no offset; the anchor view supplies the window to
        // attach to.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Mirrors the show call to VdsAgent with the same arguments.
        VdsAgent.showAtLocation(popupWindow, view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Android 6.0 及以下手动更新布局
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popupWindow.update();
        }
    }

    /**
     * Same as show() but uses a caller-supplied anchor instead of getAnchorView.
     */
    public void show(View anchorView) {
        backgroundAlpha(0.5f);
        // 设置PopupWindow的弹出和消失效果
        popupWindow.setAnimationStyle(R.style.BottomPopupAnimation);
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        VdsAgent.showAtLocation(popupWindow, anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Android 6.0 及以下手动更新布局
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            popupWindow.update();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }


    public boolean isShowing() {
        // Null-checked, so it returns false before initView has created the popup.
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Sets alpha on the activity window's attributes. Exactly 1 clears FLAG_DIM_BEHIND and any
     * other value, such as 0.5, adds it, and setAttributes then applies the change.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public abstract void removeAllItem();

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnItemSelectedListener {
        /**
         * id is the item's platform id; position is the index within the page's data list that was
         * tapped.
         */
        void onGridItemSelected(int id, ShareItem item, int position);
    }

}
