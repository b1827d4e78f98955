/*
 * One-to-one packet that adds a video chat room id to the sender and receiver uids.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.base.SocketOutboundOneToOnePacketData

class SocketOutboundMediaChatEndPacketData(senderUid: Long, receiverUid: Long, val videoChatRoomId: Long) :
        SocketOutboundOneToOnePacketData(senderUid, receiverUid) {

    /**
     * Only a positive id counts as available, so 0 or any negative id reads false.
     */
    val isVideoChatRoomIdAvailable: Boolean
        get() = 0L < videoChatRoomId

}
