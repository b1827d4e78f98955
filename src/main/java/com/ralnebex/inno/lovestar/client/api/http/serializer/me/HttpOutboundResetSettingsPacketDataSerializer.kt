/*
 * Builds the settings reset body. The settings' string forms are collected into a HashSet, which
 * drops duplicates and does not keep input order. They are then joined with commas under si.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.me

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.Serializer
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundResetSettingsRequestData

object HttpOutboundResetSettingsPacketDataSerializer {
    fun serialize(data: HttpOutboundResetSettingsRequestData): JsonObject {
        return Serializer.createJsonObject().apply {
            Serializer.put(
                this, "si",
                data.settings.mapTo(HashSet()) { it.toString() }.joinToString(",")
            )
        }
    }
}
