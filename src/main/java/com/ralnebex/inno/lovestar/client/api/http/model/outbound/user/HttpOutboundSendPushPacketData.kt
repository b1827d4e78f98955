/*
 * Holds the device token and integer type for a send-push request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.user

class HttpOutboundSendPushPacketData(
  val deviceToken: String,
  val type: Int
)
