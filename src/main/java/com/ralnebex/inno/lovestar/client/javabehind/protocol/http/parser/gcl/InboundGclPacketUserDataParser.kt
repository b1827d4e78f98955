/*
 * Fills the user half of the gcl packet data from a data node that has already been extracted.
 * parse looks for a ul object. When ul is present, parse replaces data.userDataList with one entry
 * per element of its l array and sets data.userDataCursor from cs. Each element is routed by its
 * tp value, through User.Type.from, to a parser for that user type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.gcl

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrGclUnrecognizedUserData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.gcl.CrGclUserData
import com.ralnebex.inno.lovestar.client.core.model.user.User
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.user.LbGclGeneralUserDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.common.parser.user.LbGclOfficialUserDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData

object InboundGclPacketUserDataParser {
    fun parse(dataObject: JsonObject, data: HttpInboundGetChatRoomAndUserDataPacketData) {
        // Without ul, userDataList and userDataCursor keep whatever values they held before.
        if (JsonParser.hasKey(dataObject, "ul")) {
            val userDataNode = JsonParser.getJsonObject(dataObject, "ul")
            data.userDataList = parseUserList(JsonParser.getJsonArray(userDataNode, "l"))
            data.userDataCursor = userDataNode.getLongOrNotSet("cs")
        }
    }

    private fun parseUserData(jsonObject: JsonObject): CrGclUserData {
        // A tp that maps to GENERAL goes to LbGclGeneralUserDataParser and one that maps to
        // OFFICIAL goes to LbGclOfficialUserDataParser. Any other type yields the
        // CrGclUnrecognizedUserData value instead of an exception.
        return when (User.Type.from(jsonObject.getIntegerOrNotSet("tp"))) {
            User.Type.GENERAL -> LbGclGeneralUserDataParser.parse(jsonObject)
            User.Type.OFFICIAL -> LbGclOfficialUserDataParser.parse(jsonObject)
            else -> CrGclUnrecognizedUserData
        }
    }

    private fun parseUserList(userArray: JsonArray): ImmutableList<CrGclUserData> {
        val builder = ImmutableList.Builder<CrGclUserData>()
        // Unrecognized users are kept as placeholder entries, so the list length always equals the
        // array length.
        for (i in 0 until userArray.length()) {
            builder.add(parseUserData(JsonParser.getJsonObject(userArray, i)))
        }
        return builder.build()
    }
}
