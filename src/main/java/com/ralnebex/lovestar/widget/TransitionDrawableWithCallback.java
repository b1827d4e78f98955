/*
 * Wraps TransitionDrawable so that a registered listener can swap any drawable passed to
 * setDrawableByLayerId before the parent class stores it. The listener sits in a protected field
 * and is consulted on each such call. With no listener set, the call passes straight through
 * unchanged.
 */
package com.ralnebex.lovestar.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * 提供了 onSetDrawableByLayerId回调
 */
public class TransitionDrawableWithCallback extends TransitionDrawable
{
	// /////////////////////////////////////////////////////////////////////////
	// public methods
	// /////////////////////////////////////////////////////////////////////////
	
	/**
	 * The one constructor
	 */
	public TransitionDrawableWithCallback(Drawable[] layers)
	{
		super(layers);
	}
	
	/**
	 * Call back to choose drawable when drawable set by layer id
	 */
	public interface OnSetDrawableByLayerIdListener
	{
		Drawable onSetDrawableByLayerId(final Drawable drawable);
	}
	
	/**
	 * Set call back to listen OnSetDrawableByLayerId
	 */
	public void setOnSetDrawableByLayerIdListener(
			final OnSetDrawableByLayerIdListener l)
	{
		m_listenerSetDrawableByLayerId = l;
	}
	
	@Override
	public boolean setDrawableByLayerId(
			int index,
			Drawable drawable)
	{
		// Whatever the listener returns, even null, is what the parent receives, so the listener
		// decides the final layer content.
		if (m_listenerSetDrawableByLayerId != null)
			drawable = m_listenerSetDrawableByLayerId
					.onSetDrawableByLayerId(drawable);
		return super.setDrawableByLayerId(index, drawable);
	}
	
	// /////////////////////////////////////////////////////////////////////////
	// protected fields
	// /////////////////////////////////////////////////////////////////////////
	
	protected OnSetDrawableByLayerIdListener m_listenerSetDrawableByLayerId = null;
	
}
