/*
 * Carries an edit to the calendar item with this id, using the same fields and id-ordered reminder
 * logic as the add packet, plus a raw reminder-type value.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.outbound.calendar

import com.ralnebex.inno.lovestar.client.common.datamodel.calendar.CalendarRemindType
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import java.util.EnumSet

class HttpOutboundEditCalendarItemPacketData(
    val id: Long,
    val text: String,
    val timestamp: Long,
    private val remindMe: Boolean,
    private val remindMyBoundUser: Boolean,
    val remindTypeSet: EnumSet<CalendarRemindType>
) {
    /**
     * Recomputed on each read from remindTypeSet through CalendarRemindType.toRawValue, so it
     * follows the set's current contents.
     */
    val rawRemindTypeValue: Int
        get() = CalendarRemindType.toRawValue(remindTypeSet)

    fun shouldRemindMe(): Boolean = remindMe

    fun shouldRemindMyBoundUser(): Boolean = remindMyBoundUser

    fun shouldRemindSmallerIdUser(): Boolean = MeAgent.getBoundUserId()?.let {
        if (MeAgent.userId > it) shouldRemindMyBoundUser() else shouldRemindMe()
    } ?: false

    /**
     * Equal ids take the else branch, so this returns remindMyBoundUser and the smaller-id method
     * returns remindMe.
     */
    fun shouldRemindBiggerIdUser(): Boolean = MeAgent.getBoundUserId()?.let {
        if (MeAgent.userId > it) shouldRemindMe() else shouldRemindMyBoundUser()
    } ?: false
}
