/*
 * Holds a single moment id as an outbound request payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.moment

class HttpOutboundGetMomentPacketData(val momentId: Long)
