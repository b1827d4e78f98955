/*
 * Pairs a notice type and cursor with its required custom notice payload.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.common

class ServerNoticeData(
    val type: Int,
    val cursor: Long,
    val customNoticeData: ServerCustomNoticeData
)
