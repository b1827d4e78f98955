/*
 * Numeric couple-bind states, stored as plain ints and looked up again from them.
 */
package com.ralnebex.lovestar.homepage.modle;

public enum CoupleBindStatus {
    UNKNOWN(-1), ALREADY_MATCH(0), WAIT_MATCH(1), NOT_MATCH(2);
    private final int state;

    CoupleBindStatus(int state) {
        this.state = state;
    }

    /**
     * Does a linear search over the values. Any number with no match, such as 5, gives UNKNOWN.
     */
    public static CoupleBindStatus from(int state) {
        for (CoupleBindStatus cou : CoupleBindStatus.values()) {
            if (cou.getState() == state) return cou;
        }
        return UNKNOWN;
    }

    public int getState() {
        return state;
    }
}
