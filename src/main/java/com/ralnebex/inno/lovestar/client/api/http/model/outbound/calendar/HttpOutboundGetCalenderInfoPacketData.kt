/*
 * Wraps a single Int date for the calendar info request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.calendar

class HttpOutboundGetCalenderInfoPacketData(val date: Int)
