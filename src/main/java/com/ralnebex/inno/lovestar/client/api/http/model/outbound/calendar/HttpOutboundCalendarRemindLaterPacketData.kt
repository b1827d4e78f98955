/*
 * Holds a single Long id as the payload of the calendar remind-later request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar

class HttpOutboundCalendarRemindLaterPacketData(val id: Long)
