/*
 * Integer codes 0 to 3 for the shape an image is drawn in.
 */
package com.ralnebex.lovestar.utils.glide.loader.config;

/**
 *	@function 图形显示模式
 */
public interface ShapeMode {
	int RECT = 0;
	int RECT_ROUND = 1;
	int OVAL = 2;
	int SQUARE = 3; // 正方形
}
