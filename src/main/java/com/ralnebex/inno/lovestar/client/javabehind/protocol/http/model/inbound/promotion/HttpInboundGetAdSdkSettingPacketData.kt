/*
 * Carries one inbound response holding the raw text plus one AdMaxSdk and one LieYingSdk object.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.promotion

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.AdMaxSdk
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.LieYingSdk

class HttpInboundGetAdSdkSettingPacketData : HttpInboundPacketData() {
    /**
     * Reading any of these lateinit fields before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rawData: String
    lateinit var adMaxSdk: AdMaxSdk
    lateinit var lbLieYingSdks: LieYingSdk
}
