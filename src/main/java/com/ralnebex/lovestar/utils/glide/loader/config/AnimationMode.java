/*
 * Integer codes 1 to 3 naming the kinds of image load animation.
 */
package com.ralnebex.lovestar.utils.glide.loader.config;

/**
 *	@function 动画效果的种类
 */
public interface AnimationMode {
	int ANIMATIONID = 1;
	int ANIMATION = 2;
	int ANIMATOR = 3;
}
