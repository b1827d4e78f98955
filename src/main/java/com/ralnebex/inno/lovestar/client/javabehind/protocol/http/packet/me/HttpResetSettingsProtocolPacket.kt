/*
 * Asks the server to reset the user's settings and mirrors the reset values into the local Me
 * settings. The request is serialized and sent with sendRequest. The reply is parsed in place into
 * the LbResetSettingsResponseData made from the request. When the reply reports success, process
 * copies each setting the reply marks as available onto Me and writes the settings back, and
 * triggerEvent reports the reply through onResetSettings.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundResetSettingsRequestData
import com.ralnebex.inno.lovestar.client.api.http.serializer.me.HttpOutboundResetSettingsPacketDataSerializer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractSecuredHttpProtocolPacket
import com.ralnebex.inno.lovestar.client.core.annotation.HttpRequest
import com.ralnebex.inno.lovestar.client.core.annotation.NotThreadSafe
import com.ralnebex.inno.lovestar.client.core.model.base.Period
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting
import com.ralnebex.inno.lovestar.client.core.util.Callback
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbResetSettingsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.me.HttpInboundResetSettingsPacketDataParser

@HttpRequest(url = "usr/rs")
@NotThreadSafe
class HttpResetSettingsProtocolPacket(
    callback: HttpCallback?,
    private val requestData: HttpOutboundResetSettingsRequestData
) : AbstractSecuredHttpProtocolPacket(callback) {

    override fun createInboundData() {
        inboundData = LbResetSettingsResponseData(requestData)
    }

    override fun parse(rawData: String) {
        // Writes into the object created by createInboundData, which must have run before parsing.
        HttpInboundResetSettingsPacketDataParser.parse(
            rawData, inboundData as LbResetSettingsResponseData
        )
    }

    override fun process(data: HttpInboundPacketData) {
        // Uses the inboundData field and ignores the data argument; on a failed operation Me is
        // left unchanged.
        if (inboundData.isOperationSuccessful) {
            onResetSettingsSuccessful(inboundData as LbResetSettingsResponseData)
        }
    }

    fun send(): CancellableFuture {
        return sendRequest(HttpOutboundResetSettingsPacketDataSerializer.serialize(requestData))
    }

    override fun triggerEvent() {
        MessageListenerManager.getInstance().fire(object : Callback<MessageListener> {
            override fun execute(listener: MessageListener) {
                listener.onResetSettings(inboundData as LbResetSettingsResponseData)
            }
        })
    }

    /**
     * Applies a partial update: each setting changes only when its matching Available flag is set,
     * and every other setting keeps its current value. For example, a reply with only the quiet
     * period and accept-vibration flags available changes quietPeriod and isAcceptVibrationEnabled
     * and nothing else.
     */
    private fun onResetSettingsSuccessful(data: LbResetSettingsResponseData) {
        val me = Me.get()
        val settings = me.settings
        // Values are read from data, the parsed reply, not from the request that was sent.
        if (data.isPrivateChatNotificationEnabledAvailable) {
            val privateChatNotificationSetting: MessageNotificationSetting = data.privateChatNotificationSetting
            settings.privateChatNotificationSetting = privateChatNotificationSetting
        }
        if (data.isPrivateChatAutoPlayAnimationAvailable) {
            settings.isPrivateChatAutoPlayAnimation = data.isPrivateChatAutoPlayAnimation
        }
        if (data.isPrivateChatAutoLoadImageAvailable) {
            settings.isPrivateChatAutoLoadImage = data.isPrivateChatAutoLoadImage
        }
        if (data.isPrivateChatAutoLoadSoundAvailable) {
            settings.isPrivateChatAutoLoadSound = data.isPrivateChatAutoLoadSound
        }
        if (data.isPrivateChatAutoSaveImageAvailable) {
            settings.isPrivateChatAutoSaveImage = data.isPrivateChatAutoSaveImage
        }
        if (data.isQuietPeriodAvailable) {
            val quietPeriod: Period = data.quietPeriod
            settings.quietPeriod = quietPeriod
        }
        if (data.isAcceptVibrationEnabledAvailable) {
            settings.isAcceptVibrationEnabled = data.isAcceptVibrationEnabled
        }
        // The reply names differ from the settings names here: the message sound and vibrate flags
        // land in isSoundNotificationEnabled and isVibrateNotificationEnabled.
        if (data.isMessageSoundNotificationEnabledAvailable) {
            settings.isSoundNotificationEnabled = data.isMessageSoundNotificationEnabled
        }
        if (data.isMessageVibrateNotificationEnabledAvailable) {
            settings.isVibrateNotificationEnabled = data.isMessageVibrateNotificationEnabled
        }
        if (data.isFingerKissWechatRemindEnabledAvailable) {
            settings.isFingerKissWeChatRemindEnabled = data.isFingerKissWechatRemindEnabled
        }
        // The field writes above go to the object read from me.settings, and setSettings hands
        // that object back to Me even when no flag was set.
        me.setSettings(settings)
    }
}
