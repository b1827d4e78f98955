/*
 * Builds the JSON reply to a wake-up vibration request. It uses the same keys and field mapping as
 * the online-request reply, and each call takes a new packet uuid from the shared generator.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.serializer.vibrate

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundReplyWakeUpRequestPacketData
import com.ralnebex.inno.lovestar.client.common.defer.Creators

object SocketOutboundReplyWakeUpRequestPacketDataSerializer {

    fun serialize(data: SocketOutboundReplyWakeUpRequestPacketData): JsonObject {
        // The uuid is taken from the generator on each call rather than from data.
        val uuidGenerator = Creators.get().uuidGenerator
        val uuid = uuidGenerator.uuid
        return JsonBuilder()
            .append("uuid", uuid)
            .append("msuid", data.senderUid)
            .append("rmtp", data.roomType.value)
            .append("vibtp", data.vibrationType.value)
            .append("referuuid", data.vibrationUuid)
            .append("vibet", data.vibrationExpiryTime)
            .append("mstuid", data.targetUserId)
            .append("referid", data.targetUserId)
            .append("tp", data.replyVibrationType.value)
            .build()
    }
}
