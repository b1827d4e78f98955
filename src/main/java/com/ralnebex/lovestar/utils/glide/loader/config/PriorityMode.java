/*
 * Integer codes for image load priority, from PRIORITY_LOW at 1 up to PRIORITY_IMMEDIATE at 4.
 */
package com.ralnebex.lovestar.utils.glide.loader.config;

/**
 *	@function 加载图片优先级
 */
public interface PriorityMode {
	int PRIORITY_LOW = 1;
	
	int PRIORITY_NORMAL = 2;
	
	int PRIORITY_HIGH = 3;

	int PRIORITY_IMMEDIATE = 4;
}
