/*
 * Declares a static native method from long to long, implemented in native code.
 */
package com.ralnebex.lovestar.utils;

public class Random {
    public native static long random(long value);
}
