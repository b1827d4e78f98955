/*
 * Converts a WeChat QR code, made of a URL and an expiry time, to and from JSON under the keys
 * "url" and "exprts". The writer and the JSON-object reader use the same keys. A missing URL reads
 * as an empty string and a missing expiry as the not-set long. The string overload parses raw text
 * first and then uses the object reader.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.serializer.misc

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.misc.WeChatQrCode

object WeChatQrCodeSerializer {

    @JvmStatic
    fun serialize(qrCode: WeChatQrCode): JsonObject {
        return JsonBuilder()
            .append("url", qrCode.url)
            .append("exprts", qrCode.expiryTime)
            .build()
    }

    @JvmStatic
    fun deserialize(jsonObject: JsonObject): WeChatQrCode {
        return WeChatQrCode(
            url = JsonParser.getStringOrEmpty(jsonObject, "url"),
            expiryTime = getLongOrNotSet(jsonObject, "exprts")
        )
    }

    /**
     * Parsing happens in JsonFactory.createJsonObject. If the text cannot be parsed, no
     * WeChatQrCode is built.
     */
    @JvmStatic
    @Throws(JsonException::class)
    fun deserialize(rawData: String): WeChatQrCode {
        val jsonObject = JsonFactory.createJsonObject(rawData)
        return deserialize(jsonObject)
    }
}
