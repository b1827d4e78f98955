/*
 * Holds an optional server info object that stays null until assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.api.socket.model.common.ServerInfoData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class LbGetServerInfoListResponseData : HttpInboundPacketData() {
    /**
     * Callers must handle null.
     */
    var serverInfoData: ServerInfoData? = null
}
