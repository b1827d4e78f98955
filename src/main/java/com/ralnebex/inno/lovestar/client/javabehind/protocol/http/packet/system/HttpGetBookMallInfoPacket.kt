/*
 * Requests book mall data for a given DeviceType and parses the reply into
 * LbHttpInboundGetBookMallInfoPacketData. On success, process stores the reply's rawData in
 * UserRegistry under the current user's id. The typed getInboundData override and the cast in
 * parse both depend on createInboundData having set the holder.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbHttpInboundGetBookMallInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system.HttpInboundGetBookMallInfoPacketDataParser

/**
 * Description:获取书城数据
 */
@HttpRequest(url = "e/bkstr")
@NotThreadSafe
class HttpGetBookMallInfoPacket(callback: HttpCallback?, private val deviceType: DeviceType) : AbstractSecuredHttpProtocolPacket(callback) {

    /**
     * Narrows the return type so process can read rawData without its own cast. It throws
     * ClassCastException if inboundData holds any other type.
     */
    override fun getInboundData(): LbHttpInboundGetBookMallInfoPacketData {
        return inboundData as LbHttpInboundGetBookMallInfoPacketData
    }

    override fun createInboundData() {
        inboundData = LbHttpInboundGetBookMallInfoPacketData()
    }

    override fun parse(rawData: String) {
        HttpInboundGetBookMallInfoPacketDataParser.parse(rawData, inboundData as LbHttpInboundGetBookMallInfoPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // When the operation is not successful, no call to UserRegistry is made.
        if (data.isOperationSuccessful) {
            // The !! throws NullPointerException if a successful reply left rawData null.
            // Me.get().userId is read when process runs, not when the packet is built.
            UserRegistry.storeBookMallInfo(Me.get().userId, getInboundData().rawData!!)
        }
    }

    fun send(): CancellableFuture {
        // Uses the device type passed to the constructor rather than the one in LbClientSettings.
        return sendRequest(serialize(deviceType))
    }

    companion object {
        /**
         * Placed in the companion so the body can be built without a packet instance. The result
         * is a JSON object whose single key dvc holds deviceType.value.
         */
        fun serialize(deviceType: DeviceType): JsonObject {
            return JsonBuilder()
                    .append("dvc", deviceType.value)
                    .build()
        }
    }
}
