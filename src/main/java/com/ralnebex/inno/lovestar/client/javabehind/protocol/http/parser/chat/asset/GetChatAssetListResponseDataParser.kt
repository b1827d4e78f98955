/*
 * Shared base for chat asset list parsers, holding the "ise" flag lookup that subclasses store as
 * isEnd.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.chat.asset

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getBooleanOrFalse

open class GetChatAssetListResponseDataParser {

    protected fun parseIsEnd(dataObject: JsonObject): Boolean {
        return getBooleanOrFalse(dataObject, "ise")
    }

}
