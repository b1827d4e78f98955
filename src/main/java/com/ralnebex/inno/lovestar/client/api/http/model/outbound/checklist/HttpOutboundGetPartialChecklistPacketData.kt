/*
 * Wraps the single task id whose partial checklist is requested.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.checklist

class HttpOutboundGetPartialChecklistPacketData(val taskId: Long)
