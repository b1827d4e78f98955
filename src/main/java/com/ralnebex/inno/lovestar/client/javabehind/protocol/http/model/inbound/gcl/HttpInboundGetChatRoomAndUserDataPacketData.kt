/*
 * Holds the parsed reply to a request for my chat rooms and users, keeping the outbound request
 * that produced it. Rooms and users arrive through mutable properties after construction, each
 * list paired with its own cursor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl

import com.ralnebex.inno.lovestar.client.api.common.model.chat.room.ServerChatRoomData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.versatile.HttpOutboundGetMyChatRoomAndUserDataPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrGclUserData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrHttpInboundGclPacketData

class HttpInboundGetChatRoomAndUserDataPacketData(
    val outboundData: HttpOutboundGetMyChatRoomAndUserDataPacketData
) : HttpInboundPacketData(), CrHttpInboundGclPacketData {

    /**
     * Not declared by the Gcl interface, unlike the user list and both cursors, so it is reachable
     * only through this class's type.
     */
    var chatRoomDataList: List<ServerChatRoomData> = emptyList()

    override var userDataList: List<CrGclUserData> = emptyList()

    /**
     * Both cursors start at -1 and the lists start empty until assigned.
     */
    override var chatRoomDataCursor: Long = -1

    override var userDataCursor: Long = -1
}
