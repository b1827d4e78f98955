package com.ralnebex.lovestar.imagepreview.photoview.callback;

import android.widget.ImageView;

/**
 * Unlike OnViewTapListener, x and y here are relative to the Drawable, not to the ImageView and
 * its padding.
 */
public interface OnPhotoTapListener {

	/**
	 * A callback to receive where the user taps on a photo. You will only receive a callback if
	 * the user taps on the actual photo, tapping on 'whitespace' will be
	 * ignored.
	 * 
	 * @param view - View the user tapped.
	 * @param x - where the user tapped from the left of the Drawable, as percentage of the
	 *            Drawable width.
	 * @param y - where the user tapped from the top of the Drawable, as percentage of
	 *            the Drawable height.
	 */
	public void onPhotoTap(ImageView view, float x, float y);
}
