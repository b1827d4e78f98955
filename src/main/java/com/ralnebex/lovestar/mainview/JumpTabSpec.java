/*
 * Maps main tab positions to named tabs. The from method returns the constant whose index matches,
 * or UNKNOWN (index -1) for any index outside 0 to 4.
 */
package com.ralnebex.lovestar.mainview;

public enum JumpTabSpec {
    UNKNOWN(-1),
    HOME_PAGE(0),
    CHAT(1),
    DONUT(2),
    FIND(3),
    SETTING(4);

    private final int tabIndex;

    JumpTabSpec(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public static JumpTabSpec from(int tabIndex) {
        for (JumpTabSpec tab : JumpTabSpec.values()) {
            if (tab.getTabIndex() == tabIndex) {
                return tab;
            }
        }
        return UNKNOWN;
    }
}
