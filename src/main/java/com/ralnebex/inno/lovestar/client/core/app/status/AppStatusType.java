package com.ralnebex.inno.lovestar.client.core.app.status;

/**
 * Enumeration for application status.
 *
 **/
public enum AppStatusType {
    // ~ Static fields/initializers
    // ============================================================================================
    BACKGROUND, FOREGROUND, SCREEN_ON, SCREEN_OFF;
}
