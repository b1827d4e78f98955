/*
 * Fills a caller-supplied HttpInboundCheckNewVersionPacketData from a raw HTTP response and
 * returns nothing. parse gets the data object through HttpResponseDataParser, and parseDataNode
 * reads it. parseDataNode always reads sts and msg, then branches on the resulting
 * AppVersionStatus to decide which other keys to read. Fields outside the chosen branch are not
 * written, so they keep whatever values the passed object already held.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.parser

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser

/**
 * Struct :
 * {
 * "data": {
 * "sts": 3, // 升版狀態
 * "msg": "", // 升版消息
 * "nver": "" // 最新版本號
 * "ut": 111111 // 毫秒時間戳
 * "durl": "" // 下載地址
 * "as": "", // 升版包大小
 * "frcbtn": { // 强制发版
 * "txt": "", // 按钮文案
 * "url": ""// 跳转地址
 * },
 * "cnclbtn": { // 强制发版
 * "txt": "", // 按钮文案
 * },
 * },
 * "header": {
 * "sc": 200
 * }
 * }
 */
object HttpInboundCheckNewVersionPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawJson: String, data: HttpInboundCheckNewVersionPacketData) {
        val dataNode = HttpResponseDataParser.getDataObject(rawJson)
        parseDataNode(dataNode, data)
    }

    @Throws(JsonException::class)
    private fun parseDataNode(dataNode: JsonObject, data: HttpInboundCheckNewVersionPacketData) {
        // The status is decided first because every later read depends on it. A status that
        // matches none of the four branches leaves only status and message set.
        data.status = AppVersionStatus.from(getIntegerOrNotSet(dataNode, "sts"))
        data.message = JsonParser.getStringOrEmpty(dataNode, "msg")

        // Both upgrade states read the same four keys. This includes ut, read as a long into
        // upgradeTime, and the package size as, which is kept as a string.
        if (data.status == AppVersionStatus.COULD_UPGRADE
            || data.status == AppVersionStatus.MUST_UPGRADE) {
            data.newVersion = JsonParser.getStringOrEmpty(dataNode, "nver")
            data.downloadUrl = JsonParser.getStringOrEmpty(dataNode, "durl")
            data.upgradeTime = getLongOrNotSet(dataNode, "ut")
            data.packageSize = JsonParser.getStringOrEmpty(dataNode, "as")
        } else if (data.status == AppVersionStatus.FORCE_LOAD) {
            // frcbtn is read without the nullable lookup used for cnclbtn, so this branch expects
            // the positive button object to be present. cnclbtn may be absent.
            val frcbtn = dataNode.getJsonObject("frcbtn")
            val cnclbtn: JsonObject? = JsonParser.getJsonObject(dataNode, "cnclbtn")

            data.forceLoadPositiveButtonText = frcbtn.getString("txt")
            data.forceLoadPositiveButtonUrl = frcbtn.getString("url")

            // When cnclbtn is null, forceLoadNegativeButtonText is not assigned and keeps its
            // prior value.
            cnclbtn?.let { data.forceLoadNegativeButtonText = it.getString("txt") }
        } else if (data.status == AppVersionStatus.NO_UPGRADE) {
            // NO_UPGRADE still reports the latest version string, but no download URL, time or
            // size.
            data.newVersion = JsonParser.getStringOrEmpty(dataNode, "nver")
        }
    }
}
