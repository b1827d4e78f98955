/*
 * Extracts the user data carried in an HTTP register response by returning the packet's userData
 * property as is.
 */
package com.ralnebex.inno.lovestar.client.javabehind.builder

import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData

object LbMyUserDataBuilder {

    @JvmStatic
    fun build(data: HttpInboundRegisterPacketData): LbMeData = data.userData
}
