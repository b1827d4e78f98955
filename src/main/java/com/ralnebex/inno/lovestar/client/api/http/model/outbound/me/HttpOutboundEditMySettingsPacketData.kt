/*
 * Adds five mutable settings fields to the shared settings request base class.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.me

import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.AbsHttpOutboundEditMySettingsPacketData
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting

/**
 * Each field starts null and is set after construction, so a request carries only the settings the
 * caller assigns.
 */
class HttpOutboundEditMySettingsPacketData : AbsHttpOutboundEditMySettingsPacketData() {
    var privateChatAutoLoadImageEnabled: Boolean? = null
    var privateChatAutoLoadSoundEnabled: Boolean? = null
    var acceptVibrationEnabled: Boolean? = null
    var privateChatNotificationSetting: MessageNotificationSetting? = null
    var fingerKissWeChatRemindEnabled: Boolean? = null
}
