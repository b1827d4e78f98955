/*
 * Socket-layer ServerInfoData that only passes its socket server list to the base class of the
 * same name.
 */
package com.ralnebex.inno.lovestar.client.api.socket.model.common

import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo

class ServerInfoData(socketServerInfoList: List<SocketServerInfo>) :
    com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerInfoData(socketServerInfoList)
