package com.ralnebex.lovestar.imagepreview.photoview.callback;

import android.widget.ImageView;

/**
 * Fires only for taps landing outside the photo's drawn bounds.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * A callback to receive when the user taps outside the photo.
	 * 
	 * @param imageView
	 *            - ImageView that the user tapped.
	 */
	public void onOutsidePhotoTap(ImageView imageView);
}
