/*
 * Carries one nullable id as the entire payload of this request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundGetReplyMeListPacketData(val id: Long?)
