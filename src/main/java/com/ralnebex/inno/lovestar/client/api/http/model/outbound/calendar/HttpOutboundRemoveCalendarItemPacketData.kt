/*
 * Wraps the Long id of the calendar item that the remove request targets.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar

class HttpOutboundRemoveCalendarItemPacketData(val id: Long)
