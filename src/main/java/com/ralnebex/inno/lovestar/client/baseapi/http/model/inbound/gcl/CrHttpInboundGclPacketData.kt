/*
 * Packet contract holding user entries plus separately settable user and chat room cursors.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl

interface CrHttpInboundGclPacketData {
    val userDataList: List<CrGclUserData>
    var userDataCursor: Long
    var chatRoomDataCursor: Long
}
