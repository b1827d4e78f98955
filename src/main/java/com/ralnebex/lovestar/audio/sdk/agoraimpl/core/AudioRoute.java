/*
 * Maps integer route codes to named routes and groups the headset routes.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.core;

public enum AudioRoute {
    UNKNOWN(-2),
    DEFAULT(-1),
    HEADSET(0),
    EARPIECE(1),
    HEADSET_ONLY(2),
    SPEAKERPHONE(3),
    LOUDSPEAKER(4),
    HEADSET_BLUETOOTH(5),;

    private final int route;

    AudioRoute(int route) {
        this.route = route;
    }

    public int getRoute() {
        return route;
    }

    /**
     * Linear scan over all constants. Example: from(3) gives SPEAKERPHONE, and an unlisted code
     * such as 7 gives UNKNOWN.
     */
    public static AudioRoute from(int route) {
        AudioRoute[] audioRoutes = values();
        for (AudioRoute audioRoute : audioRoutes) {
            if (audioRoute.getRoute() == route) {
                return audioRoute;
            }
        }
        return UNKNOWN;
    }

    /**
     * True only for HEADSET, HEADSET_ONLY and HEADSET_BLUETOOTH; null or any other route gives
     * false.
     */
    public static boolean isHeadSetMode(AudioRoute route) {
        return (AudioRoute.HEADSET == route || AudioRoute.HEADSET_ONLY == route
                || AudioRoute.HEADSET_BLUETOOTH == route);
    }
}
