/*
 * Wraps a change set of the user's own data, typed over ChangedMeData, as an inbound data-changed
 * packet; its type is fixed to MY_USER_DATA_CHANGED, setting it apart from the chat-room variant.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol
import com.ralnebex.inno.lovestar.client.baseapi.common.model.versatile.CrChangedData

class SocketInboundMyDataChangedPacketData(
    val changedData: CrChangedData<ChangedMeData>,
) : SocketInboundDataChangedPacketData {
    override val type = SocketDataChangedProtocol.Type.MY_USER_DATA_CHANGED
}
