/*
 * Single-method callback interface whose one method takes a tip string.
 */
package com.ralnebex.lovestar.chat;

public interface PhoneItemCallBack {
    public void showTip(String tip);
}
