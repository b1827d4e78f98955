/*
 * String prefixes and separators for building asset and raw-resource URI strings.
 */
package com.ralnebex.lovestar.utils.glide.loader.config;

public interface Contants {
	String ASSERTS_PATH = "file:///android_asset/";
	String FOREWARD_SLASH = "/";
	String ANDROID_RESOURCE = "android.resource://";
	String RAW = "/raw/";
}
