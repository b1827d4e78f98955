/*
 * Builds the JsonObject for a category click: the category id is always sent, the OS name and
 * version go through appendIfNotEmpty, and the device type's value is added only when it is
 * non-null.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.article

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.article.HttpOutboundClickCategoryPacketData

object HttpOutboundClickCategoryPacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundClickCategoryPacketData): JsonObject = JsonBuilder().apply {
        append("ctgid", data.categoryId)
        appendIfNotEmpty("osn", data.osName)
        appendIfNotEmpty("osver", data.osVersion)
        data.deviceType?.let { append("ostp", it.value) }
    }.build()
}
