package com.ralnebex.inno.lovestar.client.core.app.status;

import com.ralnebex.inno.client.common.base.utils.Command;

/**
 * This object is a facade for app status controlling.
 *
 **/
public final class AppStatusFacade {
    // ~ Instance fields
    // ==============================================================================================

    private static AppStatusSwitchController controller = new DefaultAppStatusSwitchController();

    // ~ Constructors
    // ================================================================================================

    /**
     * Construct an AppStatusFacade.
     */
    private AppStatusFacade() {

    }

    // ~ Methods
    // ================================================================================================

    private static class ServiceHolder {
        /**
         * Holder idiom: the service is built on the first facade call that touches it, and JVM
         * class initialization creates it exactly once.
         */
        public static final AppStatusService INSTANCE = new AppStatusService();
    }

    /**
     * Add an observer to app.
     *
     * @param status the application status
     * @param command the observer listener
     */
    public static void addObserver(AppStatusType status, Command command) {
        ServiceHolder.INSTANCE.addObserver(status, command);
    }

    /**
     * Remove an observer from app.
     *
     * @param status the application status
     * @param command the observer listener
     */
    public static void removeObserver(AppStatusType status, Command command) {
        ServiceHolder.INSTANCE.removeObserver(status, command);
    }

    /**
     * Set the app status switch controller.
     *
     * @param controller the controller
     */
    public static void setController(AppStatusSwitchController controller) {
        // Replaces the default controller for every later query; the value is stored as given, so
        // a null here makes shallTellServerOnSwitchingToBackground throw.
        AppStatusFacade.controller = controller;
    }

    /**
     * Set the app status. The observers shall have got the event.
     *
     * @param status the application status
     */
    public static void setStatus(AppStatusType status) {
        // Observers run on the calling thread, and they run even when the status is unchanged.
        ServiceHolder.INSTANCE.setStatus(status);
    }

    /**
     * Get whether the app shall tell the server when app is switched to background or not.
     *
     * @return true if tell server, otherwise false
     */
    public static boolean shallTellServerOnSwitchingToBackground() {
        return controller.shallTellServerOnSwitchingToBackground();
    }

    public static AppStatusType getCurrentAppStatus() {
        return ServiceHolder.INSTANCE.getCurrentAppStatus();
    }

    public static boolean isInForeground() {
        // Only FOREGROUND counts. SCREEN_ON and SCREEN_OFF also replace the current status, so
        // right after a screen event this returns false.
        return AppStatusType.FOREGROUND == getCurrentAppStatus();
    }
}
