/*
 * Holds an integer binding code for couple verification.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

class HttpOutboundVerifyCoupleBindingCodePacketData(val code: Int)
