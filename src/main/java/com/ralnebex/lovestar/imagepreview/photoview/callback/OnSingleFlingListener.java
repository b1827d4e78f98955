/*
 * Fling callback taking both motion events and both velocities, returning a boolean result.
 */
package com.ralnebex.lovestar.imagepreview.photoview.callback;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY);
}
