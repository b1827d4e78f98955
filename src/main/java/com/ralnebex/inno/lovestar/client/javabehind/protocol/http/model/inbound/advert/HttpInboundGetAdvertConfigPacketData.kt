/*
 * Carries an advert configuration response: an app id and an app name that default to empty
 * strings, and an advert list that stays null until it is set.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.advert

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.advert.AdvertConfigData

class HttpInboundGetAdvertConfigPacketData: HttpInboundPacketData() {

    /**
     * 服务端自定义的appId
     */
    var appId: String = ""

    /**
     * 服务端自定义的appName
     */
    var appName: String = ""

    /**
     * 广告列表
     */
    var advertList: List<AdvertConfigData>? = null
}
