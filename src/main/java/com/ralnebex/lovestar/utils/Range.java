/*
 * Integer range check in which -1 on either bound means that bound is not enforced. limit(max)
 * creates a range with only an upper bound.
 */
package com.ralnebex.lovestar.utils;

public class Range {
    private static final int DEFAULT_VALUE = -1;
    private final int max;
    private final int min;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public Range(int max) {
        this(DEFAULT_VALUE, max);
    }

    public static Range limit(int max) {
        return new Range(max);
    }

    /**
     * Both bounds are inclusive: limit(5) accepts 5 and -3 but rejects 7.
     */
    public boolean contains(int value) {
        if (min != DEFAULT_VALUE && value < min) {
            return false;
        }
        if (max != DEFAULT_VALUE && value > max) {
            return false;
        }

        return true;
    }
}
