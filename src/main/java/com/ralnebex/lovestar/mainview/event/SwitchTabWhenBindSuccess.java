/*
 * Carries a single boolean, fixed at construction, that tells receivers through isNeedSwitchTab
 * whether a tab switch is wanted.
 */
package com.ralnebex.lovestar.mainview.event;

public class SwitchTabWhenBindSuccess {
    private boolean needSwitchTab;

    public SwitchTabWhenBindSuccess(boolean isNeedSwitchTab) {
        this.needSwitchTab = isNeedSwitchTab;
    }

    public boolean isNeedSwitchTab() {
        return needSwitchTab;
    }
}
