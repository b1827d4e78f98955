/*
 * Carries a new calendar item to send: its text, time, reminder kinds, and whether to remind me
 * and my bound user. The id-ordered methods remap those two flags by comparing MeAgent.userId with
 * the bound user's id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar

import com.ralnebex.inno.lovestar.client.common.datamodel.calendar.CalendarRemindType
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import java.util.EnumSet

class HttpOutboundAddCalendarItemPacketData(
    val text: String,
    val timestamp: Long,
    private val remindMe: Boolean,
    private val remindMyBoundUser: Boolean,
    val remindTypeSet: EnumSet<CalendarRemindType>
) {

    fun shouldRemindMe(): Boolean = remindMe

    fun shouldRemindMyBoundUser(): Boolean = remindMyBoundUser

    /**
     * Returns false when there is no bound user; for example, with me as 7 and the bound user as
     * 3, this returns remindMyBoundUser.
     */
    fun shouldRemindSmallerIdUser(): Boolean = MeAgent.getBoundUserId()?.let {
        if (MeAgent.userId > it) shouldRemindMyBoundUser() else shouldRemindMe()
    } ?: false

    fun shouldRemindBiggerIdUser(): Boolean = MeAgent.getBoundUserId()?.let {
        if (MeAgent.userId > it) shouldRemindMe() else shouldRemindMyBoundUser()
    } ?: false
}
