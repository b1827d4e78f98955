/*
 * Immutable event holding one flag, fixed at construction and read back through isDestroy.
 */
package com.ralnebex.lovestar.login.event;

public class DestroyLoginActivityFromBackStackEvent {

    private boolean isDestroy;

    public DestroyLoginActivityFromBackStackEvent(boolean bol) {
        isDestroy = bol;
    }

    public boolean isDestroy() {
        return isDestroy;
    }
}
