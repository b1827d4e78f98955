/*
 * Immutable event holding one flag, fixed at construction and read back through isHide.
 */
package com.ralnebex.lovestar.login.event;

public class HideBlockDialogByThirdPlatformLoginEvent {

    private boolean isHide;

    public HideBlockDialogByThirdPlatformLoginEvent(boolean bol) {
        this.isHide = bol;
    }

    public boolean isHide() {
        return isHide;
    }
}
