/*
 * Declares three on overloads for user status, information and mood events, picked by the event's
 * compile-time type; none takes MessageListener's UserStatusChangedEventData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserInformationChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserMoodChangedEvent
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusReceivedEvent

interface UserEventListener {
    fun on(event: UserStatusReceivedEvent)
    fun on(event: UserInformationChangedEvent)
    fun on(event: UserMoodChangedEvent)
}
