/*
 * Callback receiving the downloaded Bitmap on success, or a no-argument failure notice.
 */
package com.ralnebex.lovestar.utils.glide.loader.imagei;

import android.graphics.Bitmap;

public interface ImageDownLoadCallBack {

	void onDownLoadSuccess(Bitmap bitmap);

	void onDownLoadFailed();
}
