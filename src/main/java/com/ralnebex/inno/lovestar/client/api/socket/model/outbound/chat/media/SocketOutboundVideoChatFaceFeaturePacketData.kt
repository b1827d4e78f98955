/*
 * Plain holder of a sender uid, an age, a Gender and an attraction value; it extends no packet
 * base class.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.outbound.chat.media

import com.ralnebex.inno.lovestar.client.core.model.user.Gender

class SocketOutboundVideoChatFaceFeaturePacketData(
        val senderUid: Long,
        val age: Int,
        val gender: Gender,
        val attraction: Int)
