/*
 * Shows a given content view in a non-focusable PopupWindow over the Activity that owns the
 * context. While it is shown, the host window is dimmed to alpha 0.6 with FLAG_DIM_BEHIND, and the
 * popup's dismiss listener restores alpha 1.0 unless notChangeAlpha is set. An outside touch or a
 * click on the content view dismisses it. Each constructor creates the PopupWindow before
 * initPopup wires its listeners, and every show method also reports the call to VdsAgent.
 */
package com.ralnebex.lovestar.widget.floatingview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;

public class FloatingView {

	private PopupWindow popupWindow;
	/**
	 * When true, backgroundAlpha does nothing, on show and on dismiss.
	 */
	private boolean notChangeAlpha;
	/**
	 * The caller's listener runs after the window alpha has been restored.
	 */
	private PopupWindow.OnDismissListener onDismissListener;
	private Activity activity;
	public interface OnDismissListener {
		void onDismiss();
	}

	public FloatingView(Context context,View view) {
		// The cast throws ClassCastException if the context is not an Activity, because the window
		// to dim belongs to it.
		activity = (Activity) context;
		createPopupWindow(view);
		initPopup(view);
	}

	public FloatingView(Context context,View view,boolean is_fullScreen) {
		activity = (Activity) context;
		// is_fullScreen true gives MATCH_PARENT in both directions; false gives WRAP_CONTENT.
		createPopupWindow(view,is_fullScreen);
		initPopup(view);
	}
	public FloatingView(Context context,View view,int width, int height) {
		activity = (Activity) context;
		// width and height go straight to PopupWindow, so they may be pixel sizes or LayoutParams
		// constants.
		createPopupWindow(view,width,height);
		initPopup(view);
	}

	private void createPopupWindow(View view) {
		createPopupWindow(view, false);
	}

	private void createPopupWindow(View view, boolean isFullScreen) {
		if(isFullScreen)
		{
			// The final false makes the popup non-focusable, so it does not take keyboard focus
			// from the Activity.
			popupWindow =  new PopupWindow(
					view,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
		}else
		{
			popupWindow =  new PopupWindow(
					view,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
		}

	}	
	
	private void createPopupWindow(View view, int width,int height) {
		popupWindow = new PopupWindow(view, width, height, false);
	}

	private void initPopup(View view) {
		popupWindow.setOutsideTouchable(true);
		// The background is transparent, so only the content view is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes and dismisses on touches outside the popup; every other event goes on
				// to the content view.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Alpha is restored before the caller's listener runs, whatever caused the
				// dismissal.
				backgroundAlpha(1.0f);

				if (onDismissListener != null) {
					onDismissListener.onDismiss();
				}
			}
		});
		// Replaces any click listener already on the content view, so a click on the content
		// closes the popup.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				popupWindow.dismiss();
			}
		});

	}
	
	public void setNotChangeAlph(boolean isNotChangeAlpha){
		this.notChangeAlpha = isNotChangeAlpha;
	}
	
	public void setFullWithStatusBar(){
		if(null!=popupWindow){
			// With clipping off, the popup may extend past the screen bounds, for example over the
			// status bar.
			popupWindow.setClippingEnabled(false);
		}
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
		this.onDismissListener = dismissListener;
	}

	public void show(View view, int x, int y) {
		// Dims first, then shows; with NO_GRAVITY, x and y are offsets from the top-left of the
		// window that holds view.
		backgroundAlpha(0.6f);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
		VdsAgent.showAtLocation(popupWindow, view, Gravity.NO_GRAVITY, x, y);
	}

	public void show(View view) {
		backgroundAlpha(0.6f);
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
		VdsAgent.showAtLocation(popupWindow, view, Gravity.NO_GRAVITY, 0, 0);
	}

	public void showAtBottom(View view) {
		backgroundAlpha(0.6f);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		VdsAgent.showAtLocation(popupWindow, view, Gravity.BOTTOM, 0, 0);
	}

	public void showAtView(View view,int distance){
		backgroundAlpha(0.6f);
		// distance is the vertical offset from the top edge.
		popupWindow.showAtLocation(view,Gravity.TOP, 0, distance);
		VdsAgent.showAtLocation(popupWindow, view, Gravity.TOP, 0, distance);
	}
	
	public void dismiss() {
		// This goes through the popup's dismiss listener, so the dim is removed here too.
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	private void backgroundAlpha(float bgAlpha) {
		if(this.notChangeAlpha == true) return;
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// 0.6 adds FLAG_DIM_BEHIND and 1.0 clears it; only these literals are passed, so the exact
		// comparison is reliable.
		lp.alpha = bgAlpha; // 0.0-1.0
		if (bgAlpha == 1) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}
	
	public void setLayoutParams(View view, RelativeLayout.LayoutParams params){
		view.setLayoutParams(params);
	}

	public <T extends View> T findViewById(int viewId) {
		// The search covers the popup's content view only, and the return type is unchecked, so a
		// wrong T fails at the caller's assignment.
		return popupWindow.getContentView().findViewById(viewId);
	}

	/**
	 * 只隐藏pop的内容
	 */
	public void hideContentView() {
		View v = popupWindow.getContentView();
		// The popup stays showing and the host stays dimmed; only the content is hidden.
		v.setVisibility(View.GONE);
		VdsAgent.onSetViewVisibility(v, View.GONE);
	}

	/**
	 * 只显示pop的内容
	 */
	public void showContentView() {
		View v = popupWindow.getContentView();
		v.setVisibility(View.VISIBLE);
		VdsAgent.onSetViewVisibility(v, View.VISIBLE);
	}
}
