/*
 * Immutable event holding one flag, set at construction, for whether to show the soft keyboard.
 */
package com.ralnebex.lovestar.login.event;

/**
 *  延时弹软键盘
 */

public class DelayShowSoftInputEvent {

    private boolean isShowSoftInput;

    public DelayShowSoftInputEvent(boolean bol) {
        isShowSoftInput = bol;
    }

    public boolean isShowSoftInput() {
        return isShowSoftInput;
    }
}
