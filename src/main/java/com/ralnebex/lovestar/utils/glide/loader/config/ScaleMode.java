/*
 * Integer codes for the two scale modes of a displayed image.
 */
package com.ralnebex.lovestar.utils.glide.loader.config;

/**
 *	@function 剪裁显示的模式
 */
public interface ScaleMode{
	int CENTER_CROP = 1;
	int FIT_CENTER = 2;
}
