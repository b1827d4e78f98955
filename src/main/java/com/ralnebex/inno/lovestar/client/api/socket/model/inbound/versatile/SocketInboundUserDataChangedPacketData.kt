/*
 * Data changed packet carrying changed user data wrapped in CrChangedData. Its type is fixed to
 * USER_DATA_CHANGED, so code holding a SocketInboundDataChangedPacketData can tell this case apart
 * by type before casting.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerChangedUserData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol
import com.ralnebex.inno.lovestar.client.baseapi.common.model.versatile.CrChangedData

/** DataChanged变更用户的数据 */
class SocketInboundUserDataChangedPacketData(
    val changedData: CrChangedData<List<ServerChangedUserData>>,
) : SocketInboundDataChangedPacketData {

    override val type: SocketDataChangedProtocol.Type = SocketDataChangedProtocol.Type.USER_DATA_CHANGED
}
