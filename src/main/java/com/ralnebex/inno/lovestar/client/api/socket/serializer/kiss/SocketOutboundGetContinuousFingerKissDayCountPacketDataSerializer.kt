/*
 * Builds the JSON payload that asks for the continuous finger-kiss day count. It holds only the
 * sender UID, as a string under "msuid", and sends no receiver or device.
 */
package com.ralnebex.inno.lovestar.client.api.socket.serializer.kiss

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.fingerkiss.SocketOutboundGetContinuousFingerKissDayCountPacketData

import kotlin.jvm.JvmStatic

object SocketOutboundGetContinuousFingerKissDayCountPacketDataSerializer {

    @JvmStatic
    fun serialize(data: SocketOutboundGetContinuousFingerKissDayCountPacketData): JsonObject {
        return JsonBuilder().append("msuid", data.senderUid.toString()).build()
    }
}
