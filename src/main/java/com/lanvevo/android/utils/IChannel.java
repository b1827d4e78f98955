/*
 * Holds one public channel constant, 0, on an abstract class.
 */
package com.lanvevo.android.utils;

public abstract class IChannel {
    public static final int CHANNEL = 0;
}
