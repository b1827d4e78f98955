/*
 * Holds an engine error code that the facade checks in its error handling.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.core;

public class EngineConstant {
    public static final int NO_NETWORK_CONNECTION = 3;

}
