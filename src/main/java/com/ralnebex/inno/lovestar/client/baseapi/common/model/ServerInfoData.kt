/*
 * Open holder for a list of socket server entries.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model

import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo

open class ServerInfoData(
    val socketServerInfoList: List<SocketServerInfo>
)
