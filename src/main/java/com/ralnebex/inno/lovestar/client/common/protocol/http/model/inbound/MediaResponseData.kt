/*
 * Media response that reads and writes mediaUrl under the "data" key, on top of the base packet's
 * JSON handling.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.json.EntityAssembler

class MediaResponseData : HttpInboundPacketData() {
    var mediaUrl: String? = null
    var imagePreviewPhoto: String? = null
    var mediaIcon: String? = null

    override fun fromJson(jsonObject: JsonObject) {
        // Keeps the base class's own fields parsed before mediaUrl.
        super.fromJson(jsonObject)
        mediaUrl = JsonParser.getString(jsonObject, "data")
    }

    override fun toJson(): JsonObject {
        val jsonObject = super.toJson()
        // A null mediaUrl leaves "data" out of the output.
        mediaUrl?.let {
            EntityAssembler.putString("data", it, jsonObject)
        }
        return jsonObject
    }
}
