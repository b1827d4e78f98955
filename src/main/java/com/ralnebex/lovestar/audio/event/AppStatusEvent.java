package com.ralnebex.lovestar.audio.event;

/**
 * The app went to the background or came back to the foreground.
 */
public class AppStatusEvent {
    private final boolean background;

    public AppStatusEvent(boolean background) {
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }
}
