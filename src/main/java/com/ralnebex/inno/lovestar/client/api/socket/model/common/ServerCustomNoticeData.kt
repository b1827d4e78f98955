/*
 * Holds the fields of a server custom notice, and all of them are required, none nullable.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.common

class ServerCustomNoticeData(
    val type: Int,
    val endTime: Long,
    val date: Long,
    val hash: String,
    val query: String,
    val logType: Int
)
