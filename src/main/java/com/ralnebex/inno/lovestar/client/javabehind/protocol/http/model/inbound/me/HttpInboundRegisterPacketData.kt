/*
 * Holds a register response together with the outbound request it answers, adding settings,
 * signature, server time, system config and user data to the base register type.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me

import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.NullServerSystemConfigData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigData
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.AbsHttpInboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.user.NullSettings

class HttpInboundRegisterPacketData(val requestData: AbsHttpOutboundRegisterPacketData) : AbsHttpInboundRegisterPacketData() {

    /**
     * Settings, config and user data start as null objects rather than null, so they can be read
     * before they are filled without null checks.
     */
    var settings: LbSettings = NullSettings
    var signature: String = ""
    /**
     * -1 marks a server time that has not been set.
     */
    var currentServerTime: Long = -1
    var systemConfigData: ServerSystemConfigData = NullServerSystemConfigData
    var userData: LbMeData = NullMeData

}
