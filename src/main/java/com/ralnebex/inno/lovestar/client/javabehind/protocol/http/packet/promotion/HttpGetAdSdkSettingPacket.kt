/*
 * Requests ad SDK settings for the current device and caches the reply as raw text. send() builds
 * a body holding the device type from LbClientSettings. parse() keeps the raw text and fills the
 * typed inbound object. process() stores that raw text in the registry cache, but only when the
 * operation succeeded. The inbound object made by createInboundData is shared by parse and
 * process, so parse must run before process or rawData will not be set.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.promotion

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion.HttpInboundGetAdSdkSettingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.HttpInboundGetAdSdkSettingPacketDataParser

@HttpRequest(url = "e/adsttng")
@NotThreadSafe
class HttpGetAdSdkSettingPacket : AbstractSecuredHttpProtocolPacket() {
    override fun createInboundData() {
        inboundData = HttpInboundGetAdSdkSettingPacketData()
    }

    /**
     * The cast throws if inboundData is null or was not created by createInboundData.
     */
    override fun getInboundData(): HttpInboundGetAdSdkSettingPacketData = inboundData as HttpInboundGetAdSdkSettingPacketData

    @Throws(JsonException::class)
    override fun parse(rawData: String) {
        // The raw string is saved first because process caches this unparsed text rather than any
        // parsed field.
        getInboundData().rawData = rawData
        HttpInboundGetAdSdkSettingPacketDataParser.parse(rawData, inboundData as HttpInboundGetAdSdkSettingPacketData)
    }

    override fun process(data: HttpInboundPacketData) {
        // A failed operation leaves the cache untouched, so whatever was cached before stays in
        // place.
        if (data.isOperationSuccessful) {
            CacheProxy.getRegistryCache().storeAdSdkSetting(getInboundData().rawData)
        }
    }

    fun send(): CancellableFuture = sendRequest(parseOutData())

    companion object {
        // Reads the settings on every send, so the body always carries the device type current at
        // send time, stored under the "dvc" key.
        private fun parseOutData(): JsonObject {
            val settings = LbClientSettings.get()
            val deviceType = settings.deviceType
            return JsonBuilder()
                    .append("dvc", deviceType.value)
                    .build()
        }
    }
}
