package com.ralnebex.inno.lovestar.client.javabehind.model.calendar

import com.ralnebex.inno.lovestar.client.common.datamodel.calendar.CalendarRemindType
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent

import java.util.EnumSet

class CalendarItem(
    val id: Long,
    val text: String,
    val timestamp: Long,
    /**
     * Whether the user with the bigger ID of the bound pair should receive remind.
     */
    private val isRemindBiggerIdUser: Boolean,
    /**
     * Whether the user with the smaller ID of the bound pair should receive remind.
     */
    private val isRemindSmallerIdUser: Boolean,
    rawRemindValue: Int
) {
    /**
     * Decoded from rawRemindValue once, at construction.
     */
    val remindTypeSet: EnumSet<CalendarRemindType> = CalendarRemindType.getTypeSet(rawRemindValue)

    fun shouldRemindMe(): Boolean {
        val boundUserId = MeAgent.getBoundUserId()
        return if (boundUserId == null) false else if (MeAgent.getUserId() > boundUserId) isRemindBiggerIdUser else isRemindSmallerIdUser
    }

    fun shouldRemindMyBoundUser(): Boolean {
        val boundUserId = MeAgent.getBoundUserId()
        // Mirrors shouldRemindMe from the bound user's side. With bound id 3 and mine 7, the
        // smaller-id flag applies.
        return if (boundUserId == null) false else if (boundUserId > MeAgent.getUserId()) isRemindBiggerIdUser else isRemindSmallerIdUser
    }
}
