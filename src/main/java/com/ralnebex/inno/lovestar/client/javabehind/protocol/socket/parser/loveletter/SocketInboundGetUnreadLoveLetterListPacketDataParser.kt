/*
 * Turns an unread love letter list packet from the socket into its data object. The sender uid,
 * receiver uid and timestamp are read directly from the top level of the JSON object. The letter
 * ids arrive as one comma-joined string, and parseLetterIdList turns that string into a list of
 * numbers.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.loveletter

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.loveletter.SocketInboundGetUnreadLoveLetterListPacketData

object SocketInboundGetUnreadLoveLetterListPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundGetUnreadLoveLetterListPacketData {
        val senderUid = getLongOrNotSet(jsonObject, "msuid")
        val receiverUid = getLongOrNotSet(jsonObject, "msrid")
        val timestamp = getLongOrNotSet(jsonObject, "tmstp")
        val letterIdList = parseLetterIdList(jsonObject)
        // A malformed id never fails the whole packet, because parseLetterIdList drops it and
        // keeps the other ids.
        return SocketInboundGetUnreadLoveLetterListPacketData(senderUid, receiverUid, timestamp, letterIdList)
    }

    // "lst" holds comma-separated letter ids; entries that are not numbers are logged and skipped
    private fun parseLetterIdList(jsonObject: JsonObject): ImmutableList<Long> {
        val letterIdListBuilder: ImmutableList.Builder<Long> = ImmutableList.builder()
        val letterIdListString: String = JsonParser.getStringOrEmpty(jsonObject, "lst")
        // An absent or empty "lst" still splits into one empty piece, so the check below stops it
        // from reaching toLong. Input "5,,7" gives "5", "" and "7", which yields [5, 7].
        for (letterIdString in letterIdListString.split(",".toRegex())) {
            if (!Strings.isNullOrEmpty(letterIdString)) {
                try {
                    // toLong does not trim whitespace, so an entry such as " 7" throws and is
                    // dropped rather than parsed.
                    letterIdListBuilder.add(letterIdString.toLong())
                } catch (e: NumberFormatException) {
                    Logger.log(e)
                }
            }
        }
        // The list keeps the ids in their order in the string and keeps duplicates, so "3,3"
        // yields [3, 3].
        return letterIdListBuilder.build()
    }

}
