/*
 * Reads the user id "msuid" and the operation code "tp" from a switch-status push and builds its
 * packet data. A missing key gives the not-set value rather than failing.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.parser.user

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.common.libs.api.socket.SocketSwitchStatusProtocol
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user.SocketInboundSwitchStatusPacketData

object SocketInboundSwitchStatusPacketDataParser {

    fun parse(jsonObject: JsonObject): SocketInboundSwitchStatusPacketData {
        val friendUserId = jsonObject.getLongOrNotSet("msuid")
        // A missing "tp" passes the not-set integer into OperationType.from.
        val operationType = SocketSwitchStatusProtocol.OperationType.from(
            jsonObject.getIntegerOrNotSet("tp")
        )
        // The constructor takes the operation first, which is the reverse of the order the fields
        // are read in.
        return SocketInboundSwitchStatusPacketData(operationType, friendUserId)
    }
}
