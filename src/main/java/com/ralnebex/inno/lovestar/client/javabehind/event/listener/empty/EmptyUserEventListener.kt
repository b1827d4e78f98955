/*
 * Provides no-op handlers for three user events, letting a concrete UserEventListener subclass
 * override just those it needs.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.UserEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserInformationChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserMoodChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent

/**
 * 以处理[UserEventListener]的子类中不被外部需要的事件。这样做的好处是可以让子类的代码更加简洁，不用逐一的写空处理方法。
 */
abstract class EmptyUserEventListener : UserEventListener {
    override fun on(event: UserInformationChangedEvent) {
        // do nothing.
    }

    override fun on(event: UserMoodChangedEvent) {
        // do nothing.
    }

    /**
     * Status updates are ignored unless overridden. Information and mood changes above are
     * separate overloads, and each needs its own override.
     */
    override fun on(event: UserStatusReceivedEvent) {
        // do nothing.
    }
}
