/*
 * Fills one full checklist page from an HTTP response. The task array under "l" is kept as raw
 * JSON text and also handed to ChecklistTaskParser. The paging cursor and end flag are then
 * copied, all into the caller's object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.checklist

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.checklist.ChecklistTaskParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist.HttpInboundGetChecklistPacketData

import kotlin.jvm.JvmStatic

object LbHttpInboundGetChecklistPacketDataParser {
    @Throws(JsonException::class)
    @JvmStatic
    fun parse(rawData: String, inboundData: HttpInboundGetChecklistPacketData) {
        val data = HttpResponseDataParser.getDataObject(rawData)
        val taskList = JsonParser.getJsonArray(data, "l")
        // The raw text is stored before parsing, so if ChecklistTaskParser throws, rawListData is
        // already set while taskList, cursor and isEnd are not.
        inboundData.rawListData = taskList.toString()
        inboundData.taskList = ChecklistTaskParser.parse(taskList)
        inboundData.cursor = data.getLongOrNotSet("csr")
        inboundData.isEnd = data.getBooleanOrFalse("ise")
    }
}
