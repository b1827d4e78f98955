/*
 * Carries a single boolean, fixed at construction, that receivers read through isNeedCheck.
 */
package com.ralnebex.lovestar.mainview;

public class UpdateSettingRedPointEvent {
    private boolean needCheck;

    public UpdateSettingRedPointEvent(boolean needCheck) {
        this.needCheck = needCheck;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }
}
