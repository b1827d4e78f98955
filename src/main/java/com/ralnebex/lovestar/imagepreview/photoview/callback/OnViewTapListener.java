package com.ralnebex.lovestar.imagepreview.photoview.callback;

import android.view.View;

/**
 * Interface definition for a callback to be invoked when the ImageView is tapped with a single
 * tap.
 */
public interface OnViewTapListener {

	/**
	 * A callback to receive where the user taps on a ImageView. You will only receive a callback if
	 * the user taps on the actual ImageView, tapping on empty space will not be
	 * passed to this callback.
	 * 
	 * @param view - View the user tapped.
	 * @param x - where the user tapped from the left of the ImageView, as percentage from the
	 *            left of the ImageView including padding, so 0 for left edge, 1 for right
	 *            edge.
	 * @param y - where the user tapped from the top of the ImageView, as percentage from the
	 *            top of the ImageView including padding, so 0 for top edge, 1 for bottom
	 *            edge.
	 */
  void onViewTap(View view, float x, float y);
}
