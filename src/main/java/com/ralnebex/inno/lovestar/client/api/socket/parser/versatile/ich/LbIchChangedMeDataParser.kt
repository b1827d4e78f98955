/*
 * Builds the changed-me result from a single JSON object by handing that same object to three
 * parsers: one for my user data, one for the device token map, and one for the system config under
 * "scfg". The system config is the only part that can be null.
 */
package com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.ich

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.ChangedMeData
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.HmDeviceTokenMapParser
import com.ralnebex.inno.lovestar.client.api.socket.parser.versatile.HmMyUserDataParser
import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigData
import com.ralnebex.inno.lovestar.client.baseapi.common.parser.ServerSystemConfigDataParser

/**
 * "从我的本机请求获取变化"响应数据解析器。
 */
internal object LbIchChangedMeDataParser {

    /**
     * 解析变化的我自己。
     *
     * @param jsonObject 工具类所需要的源JSON对象。
     * @return 变化的我自己。
     */
    fun parse(jsonObject: JsonObject) = ChangedMeData(
            HmMyUserDataParser.parse(jsonObject),
            parseSystemConfigData(jsonObject),
            HmDeviceTokenMapParser.parse(jsonObject)
    )

    /**
     * Returns null when the "scfg" node from JsonParser reports isNull, so the config field of
     * ChangedMeData is optional.
     */
    private fun parseSystemConfigData(jsonObject: JsonObject): ServerSystemConfigData? {
        val scfgObject = JsonParser.getJsonObject(jsonObject, "scfg")
        return if (!scfgObject.isNull) {
            // Only a non-null node reaches ServerSystemConfigDataParser.
            ServerSystemConfigDataParser.parse(scfgObject)
        } else null
    }

}
