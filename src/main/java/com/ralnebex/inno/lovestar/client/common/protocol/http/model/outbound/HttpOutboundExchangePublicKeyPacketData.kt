/*
 * Plain holder pairing a public key string with a fingerprint string.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound

class HttpOutboundExchangePublicKeyPacketData(val publicKey: String, val fingerPrint: String)
