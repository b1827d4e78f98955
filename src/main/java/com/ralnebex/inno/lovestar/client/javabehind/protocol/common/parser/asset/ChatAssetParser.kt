/*
 * Open base class holding the field readers shared by the file, link and media parsers. Each
 * protected method pulls one common value out of a chat asset's JsonObject by a fixed key, and
 * subclasses call them from their own parse methods. It keeps no state, so one instance can parse
 * any number of objects.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.asset

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Sender

open class ChatAssetParser {

    protected fun parseCursor(jsonObject: JsonObject): Long {
        return jsonObject.getLongOrNotSet("mscs")
    }

    /**
     * The sender is built from four keys; the Sender constructor takes the avatar before the nick,
     * so the read order differs from the argument order.
     */
    protected fun parseSender(jsonObject: JsonObject): Sender {
        val id = jsonObject.getLongOrNotSet("uid")
        val nick = JsonParser.getStringOrEmpty(jsonObject, "unk")
        val avatar = JsonParser.getStringOrEmpty(jsonObject, "sig")
        val tp = jsonObject.getIntegerOrNotSet("utp")
        val type = User.Type.from(tp)
        return Sender(id, avatar, nick, type)
    }

    protected fun parseTimestamp(jsonObject: JsonObject): Long {
        return jsonObject.getLongOrNotSet("tmstp")
    }

    protected fun parseUuid(jsonObject: JsonObject): String {
        return JsonParser.getStringOrEmpty(jsonObject, "uuid")
    }
}
