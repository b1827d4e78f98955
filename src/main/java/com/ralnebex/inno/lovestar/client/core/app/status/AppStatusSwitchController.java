package com.ralnebex.inno.lovestar.client.core.app.status;

/**
 * The interface for app status switch controller.
 *
 **/
public interface AppStatusSwitchController {
    // ~ Methods
    // ================================================================================================

    /**
     * Returns whether tell server when app switched to background or not.
     *
     * @return true if tell server, otherwise false
     */
    boolean shallTellServerOnSwitchingToBackground();
}
