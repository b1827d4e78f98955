/*
 * Carries one boolean saying whether a user is bound; it is set at construction and only read
 * after that.
 */
package com.ralnebex.lovestar.setting.myself.event;

public class UserBoundEvent {

    private boolean isBound;

    public UserBoundEvent(boolean isBound) {
        this.isBound = isBound;
    }

    public boolean isBound() {
        return isBound;
    }
}
