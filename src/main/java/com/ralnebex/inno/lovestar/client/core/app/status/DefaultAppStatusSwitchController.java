/*
 * Supplies the controller AppStatusFacade holds until setController replaces it.
 */
package com.ralnebex.inno.lovestar.client.core.app.status;

/**
 * The default app status switch controller.
 *
 **/
public final class DefaultAppStatusSwitchController implements AppStatusSwitchController {
    // ~ Methods
    // ================================================================================================
    @Override
    public boolean shallTellServerOnSwitchingToBackground() {
        // A constant true, so every call answers that the server should be told on switching to
        // background.
        return true;
    }
}
