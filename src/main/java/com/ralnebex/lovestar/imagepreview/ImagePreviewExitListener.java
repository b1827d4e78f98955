/*
 * Callback that returns a View chosen by the implementer for a given name string.
 */
package com.ralnebex.lovestar.imagepreview;

import android.view.View;

public interface ImagePreviewExitListener {
	public View exitView(String fromName);
}
