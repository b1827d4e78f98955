/*
 * Popup window whose dismiss() can be taken over by a listener, so owners can run their own step
 * (such as an exit animation) before closing it with reallyDismiss(). Without a listener it closes
 * normally.
 */
package com.ralnebex.lovestar.components.popmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class SpecialPopupWindow extends PopupWindow {
    public SpecialPopupWindow(Context context) {
        this(context, null);
    }

    public SpecialPopupWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecialPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpecialPopupWindow() {
    }

    public SpecialPopupWindow(View contentView) {
        super(contentView);
    }

    public SpecialPopupWindow(int width, int height) {
        super(width, height);
    }

    public SpecialPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SpecialPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    private OnPreDismissListener onPreDismissListener;

    public void setOnPreDismissListener(OnPreDismissListener onPreDismissListener) {
        this.onPreDismissListener = onPreDismissListener;
    }

    /**
     * With a listener set the window stays open; the listener must call reallyDismiss to close it.
     */
    @Override
    public void dismiss() {
        if (onPreDismissListener != null) {
            onPreDismissListener.onPreDismiss();
        } else {
            super.dismiss();
        }
    }

    /**
     * Closes the window directly, bypassing the pre-dismiss listener.
     */
    public void reallyDismiss() {
        super.dismiss();
    }

    public interface OnPreDismissListener {
        void onPreDismiss();
    }
}
