/*
 * Groups four string fields into one outbound payment payload.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.payment

class HttpOutboundApSyncNotificationPacketData(
    val orderInfo: String,
    val memo: String,
    val result: String,
    val resultStatus: String
)
