/*
 * Turns a JSON string into a MiniProgramConfig holding three string fields, each read by its key.
 * The public entry point returns null for blank input and when the JSON library throws
 * JsonException, so callers must handle null. The private overload expects an object that has
 * already been parsed.
 */
package com.ralnebex.lovestar.share.webjs.parse

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.lovestar.share.webjs.modle.miniprogram.MiniProgramConfig

/**
 * 小程序参数解析
 */
object WebCallMiniProgramConfigParser {


    fun parse(content: String): MiniProgramConfig? {
        return if (content.isBlank()) {
            null
        } else try {
            parse(JsonFactory.createJsonObject(content))
        } catch (e: JsonException) {
            e.printStackTrace()
            null
        }
    }

    private fun parse(jsonObject: JsonObject): MiniProgramConfig {
        // 微信开放平台的appid
        val APP_ID = "appid"
        // Each field is read through JsonParser.getString, so what a missing key yields depends on
        // that helper and not on this parser.
        val appid = JsonParser.getString(jsonObject, APP_ID)
        val miniprogramIdJson = "miniprogramId"
        val miniprogramId = JsonParser.getString(jsonObject, miniprogramIdJson)

        val miniprogramPathJson = "miniprogramPath"
        val miniprogramPath = JsonParser.getString(jsonObject, miniprogramPathJson)

        // Arguments are positional, so the order appid, miniprogramId, miniprogramPath must match
        // the constructor's parameter order.
        return MiniProgramConfig(
            appid,
            miniprogramId,
            miniprogramPath
        )
    }
}
