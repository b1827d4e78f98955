/*
 * Requires implementers to provide both a public and an internal empty-view setter.
 */
package com.ralnebex.lovestar.widget.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	
	
	public void setEmptyView(View emptyView);

	
	public void setEmptyViewInternal(View emptyView);

}
