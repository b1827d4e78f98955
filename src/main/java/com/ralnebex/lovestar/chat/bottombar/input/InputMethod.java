/*
 * Recognizes image links typed by an input method and resolves them to downloadable image URLs.
 */
package com.ralnebex.lovestar.chat.bottombar.input;

/**
 * 输入法接口
 */
public interface InputMethod {

    boolean isInputImage(String text);

    String getImagePath(String path);

}
