/*
 * Callback that receives the horizontal and vertical drag offsets of a view.
 */
package com.ralnebex.lovestar.imagepreview.photoview.callback;

public interface OnViewDragListener {

	public void onDrag(float dx, float dy);
}
