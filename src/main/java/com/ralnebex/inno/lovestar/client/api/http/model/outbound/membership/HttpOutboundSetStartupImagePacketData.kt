/*
 * Holds a single URL string as the payload of an outbound request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.membership

class HttpOutboundSetStartupImagePacketData(val url: String)
