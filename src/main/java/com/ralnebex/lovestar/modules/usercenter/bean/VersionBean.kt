/*
 * Process-wide slot for the last version-check response, null until one is stored.
 */
package com.ralnebex.lovestar.modules.usercenter.bean

import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData

object VersionBean {
    var versionCacheData: HttpInboundCheckNewVersionPacketData? = null
}
