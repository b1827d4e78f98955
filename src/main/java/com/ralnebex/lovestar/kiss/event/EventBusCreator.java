/*
 * Gives the finger-kiss code one shared EventBus, separate from the default bus.
 */
package com.ralnebex.lovestar.kiss.event;

import org.greenrobot.eventbus.EventBus;

public class EventBusCreator {
    /**
     * The holder class is initialised on the first get(), so the bus is built lazily and only
     * once.
     */
    private static class Holder {
        public static final EventBus EVENT_BUS = new EventBus();
    }

    public static EventBus get() {
        return Holder.EVENT_BUS;
    }
}
