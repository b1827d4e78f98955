/*
 * Shows a full-screen popup holding one image view from the image preview layout over an opaque
 * black background. The constructor builds the window once, and show and dismiss reuse it. isShow
 * reflects only calls to show and dismiss here, so closing the window any other way leaves it
 * true. The uuid is only stored for callers to read back.
 */
package com.ralnebex.lovestar.components.popmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.utils.ViewUtils;

public class EmptyPopup {
    private RecyclingImageView imageView;
    private boolean isShow;
    private String uuid;
    public Activity context;
    public LayoutInflater inflater;
    public PopupWindow popupWindow;
    public View root;

    public EmptyPopup(Activity context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initPopup();
    }

    public boolean isShow() {
        return isShow;
    }

    public void dismiss() {
        // Both the bitmap and the resource are cleared so the image view keeps no image after
        // closing.
        popupWindow.dismiss();
        imageView.setImageBitmap(null);
        imageView.setImageResource(0);
        isShow = false;
    }

    public void initPopup() {
        View view = ViewUtils.inflateView(inflater, R.layout.popup_image_preview);
        imageView = (RecyclingImageView) view.findViewById(R.id.ivPhoto);
        RelativeLayout rlRoot = (RelativeLayout) view.findViewById(R.id.rlRoot);
        // Focusable window that matches its parent in both directions, with the layout's root as
        // its content.
        popupWindow = new PopupWindow(rlRoot, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        imageView.setOnTouchListener(onTouchListener);
    }

    public RecyclingImageView getPhotoView() {
        return imageView;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void show(View root) {
        this.root = root;
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff000000")));
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        VdsAgent.showAtLocation(popupWindow, root, Gravity.BOTTOM, 0, 0);
        ViewUtils.handlePopupWindowBugWithAndroidN(popupWindow);
        isShow = true;
    }
}
