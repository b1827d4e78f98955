/*
 * Hands every caller one shared EventBus of its own, built the first time the getter runs.
 */
package com.ralnebex.lovestar.chat.photo.event;

import org.greenrobot.eventbus.EventBus;

public class ImageSelectEventManager {

    private static class EventBusHolder {
        /**
         * The holder's class initialization runs once, on first access, so this bus is created
         * exactly once.
         */
        private static final EventBus IMAGE_SELECTED_EVENT_BUS = new EventBus();
    }

    public static EventBus getImageSelectedEvent() {
        return EventBusHolder.IMAGE_SELECTED_EVENT_BUS;
    }

}
