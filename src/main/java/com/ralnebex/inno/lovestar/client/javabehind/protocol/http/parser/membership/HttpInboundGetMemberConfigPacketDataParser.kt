/*
 * Fills a member-config inbound packet from a raw HTTP response. HttpResponseDataParser extracts
 * the data object. Two nested objects are then each handed to MemberConfigSerializer.deserialize,
 * one for the member config and one for the non-member config. The caller's packet is filled in
 * place, and JsonException is declared for the caller to handle.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.membership

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.membership.MemberConfigSerializer
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.membership.HttpInboundGetMemberConfigPacketData

import kotlin.jvm.JvmStatic

object HttpInboundGetMemberConfigPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundGetMemberConfigPacketData) {
        val jsonData = HttpResponseDataParser.getDataObject(rawData)
        with(JsonParser) {
            // Both fields go through the same serializer, so any change to its expected layout
            // affects member and non-member parsing alike.
            data.memberConfig = MemberConfigSerializer
                    .deserialize(jsonData.getJsonObject("mmbrspconf"))
            data.nonMemberConfig = MemberConfigSerializer
                    .deserialize(jsonData.getJsonObject("nnmmbrspconf"))
        }
    }
}
