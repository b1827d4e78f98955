/*
 * Parses one removed-conversation entry. Only the private-chat room type is accepted, and any
 * other makes parse throw UnrecognizedDataException. LbHmRemovedConvosDataParser catches that per
 * entry, logs it and skips the entry.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.chat

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.api.common.model.versatile.HmRemoveConvoType
import com.ralnebex.inno.lovestar.client.core.exception.UnrecognizedDataException
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.inbound.HmRemovedConvoListData

object HmRemovedConvoDataParser {

    @JvmStatic
    @Throws(UnrecognizedDataException::class)
    fun parse(jsonObject: JsonObject): HmRemovedConvoListData.Data {
        // A missing "rmtp" gives the not-set code, which goes through RoomType.from like any other
        // code.
        val type = RoomType.from(jsonObject.getIntegerOrNotSet("rmtp"))
        // Any result of RoomType.from other than PRIVATE_CHAT throws, including what a missing or
        // unknown code maps to.
        return when (type) {
            RoomType.PRIVATE_CHAT -> {
                val id = jsonObject.getLongOrNotSet("uid")
                // The raw "tp" code is kept as an Int only long enough to be mapped by
                // HmRemoveConvoType.from.
                val removeTypeCode = jsonObject.getIntegerOrNotSet("tp")
                HmRemovedConvoListData.Data(
                    type,
                    id,
                    HmRemoveConvoType.from(removeTypeCode)
                )
            }
            else -> throw UnrecognizedDataException()
        }
    }
}
