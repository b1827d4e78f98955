/*
 * Callback that receives a scale factor and focus point when the scale changes.
 */
package com.ralnebex.lovestar.imagepreview.photoview.callback;

public interface OnScaleChangedListener {

	public void onScaleChange(float scaleFactor, float focusX, float focusY);
}
