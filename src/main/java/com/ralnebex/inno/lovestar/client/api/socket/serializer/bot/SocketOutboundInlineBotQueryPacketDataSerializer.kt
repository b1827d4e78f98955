/*
 * Turns an inline bot query into JSON. The top level holds sender, device, bot, uuid and offset
 * fields, plus a nested "msg" object built by the private overload. "msg" always contains "t". It
 * gets "unk", latitude/longitude or cc/mid only when the matching field is non-null. Each pair of
 * helpers first unwraps a nullable field and then writes its parts into the same builder, so these
 * values sit flat inside "msg" rather than in sub-objects.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.bot

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.bot.SocketOutboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber

/**
 * 行内机器人询问网络出站包数据序列化器。
 */
internal object SocketOutboundInlineBotQueryPacketDataSerializer {

    /**
     * 序列化行内机器人询问。
     *
     * @param data 工具类所需要的源{@link SocketOutboundInlineBotQueryPacketData}。
     * @return 行内机器人询问。
     */
    @JvmStatic
    fun serialize(data: SocketOutboundInlineBotQueryPacketData): JsonObject = JsonBuilder()
            .append("msuid", data.senderUid)
            .append("devuuid", data.deviceUuid)
            .append("tuid", data.botUid)
            .append("tusig", data.botSignature)
            .append("uuid", data.uuid)
            .append("offset", data.offset)
            .append("msg", serialize(data.message))
            .build()

    /**
     * The public serialize calls this overload for data.message. Each also block adds fields to
     * the builder before build() runs.
     */
    private fun serialize(message: SocketOutboundInlineBotQueryPacketData.Message): JsonObject = JsonBuilder()
            .append("t", message.text)
            .appendIfNotNull("unk", message.nickname)
            .also { serializeCoordinate(it, message) }
            .also { serializeMobileNumber(it, message) }
            .build()

    private fun serializeCoordinate(
            resultBuilder: JsonBuilder, message: SocketOutboundInlineBotQueryPacketData.Message
    ) {
        // With no coordinate, "msg" gets neither latitude nor longitude.
        message.coordinate?.let { serializeCoordinate(resultBuilder, it) }
    }

    private fun serializeCoordinate(
            resultBuilder: JsonBuilder, coordinate: Coordinate
    ) {
        // Latitude and longitude are always written as a pair.
        resultBuilder.append("latitude", coordinate.latitude)
        resultBuilder.append("longitude", coordinate.longitude)
    }

    private fun serializeMobileNumber(
            resultBuilder: JsonBuilder, message: SocketOutboundInlineBotQueryPacketData.Message
    ) {
        // With no mobile number, both "cc" and "mid" are left out.
        message.mobileNumber?.let { serializeMobileNumber(resultBuilder, it) }
    }

    private fun serializeMobileNumber(
            resultBuilder: JsonBuilder, mobileNumber: MobileNumber
    ) {
        // The country code and number go in separate keys, not one combined string.
        resultBuilder.append("cc", mobileNumber.countryCode)
        resultBuilder.append("mid", mobileNumber.number)
    }

}
