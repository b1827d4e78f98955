/*
 * Applies a successful login reply to local client state, and failed replies change nothing.
 * onLoginSuccessful clears the memory caches and resets Me with the returned user data, then
 * stores the token timing and the token pair. Only a login not made with a token starts socket
 * setup and records the app version for the user. It then stores per-chat notification times, chat
 * room settings, the user-data cursor, the image compression size and the server clock offset, and
 * clears the request-my-data and device-info flags. Me is reset before its userId is read, so the
 * per-user writes use the new user's id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor

import com.ralnebex.inno.lovestar.client.common.datamodel.me.MyUserData
import com.ralnebex.inno.lovestar.client.common.datamodel.user.LbSettings
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.connection.MobileSocketManager
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbMidlayerUtilityFactory
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.JbMessageListener
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbLoginResponseData

class HttpInboundLoginPacketProcessor {
    fun process(data: LbLoginResponseData) {
        if (data.isOperationSuccessful) {
            onLoginSuccessful(data)
        }
    }

    private fun onLoginSuccessful(data: LbLoginResponseData) {
        val listener = JbMessageListener
        listener.clearMemoryCaches()
        Me.get().reset(data.userData)
        listener.storeTokenLastRefreshTime()
        listener.storeTokenValidDurationIfShorter(data.refreshTokenTime)
        LbClientSettings.get().saveToken(data.token)
        LbClientSettings.get().saveRefreshToken(data.refreshToken)
        // Socket setup and the version record run only for a login without a token, and the steps
        // after this block run for both kinds of login.
        if (!data.isLoginWithToken) {
            MiscFacade.initSocketInfoFromCacheAndSendGetServerInfoListRequest(EmptyHttpCallback)
            MobileSocketManager.connect()
            val registry = UserRegistry
            // Read after Me.reset, so this id belongs to the user just logged in.
            val me = Me.get()
            val userId = me.userId
            val settings = LbClientSettings.get()
            val appVersion = settings.appVersion
            registry.storeCurrentVersionIfAbsent(userId, appVersion)
        }
        storeChatRoomSettings(data)
        val settings: LbSettings = data.userData.settings
        // A null settings list is replaced by an empty list.
        ChatAgent.storeChatRoomSettings(settings.privateChatRoomSettingsDataList.orEmpty())
        // A cursor of zero or less is not stored, so any stored value is left unchanged.
        if (data.myUserDataCursor > 0L) {
            MeAgent.storeMyUserDataCursor(data.myUserDataCursor)
        }
        LbMidlayerUtilityFactory.getRegistryCache().storeCompressImageSize(data.systemConfigData.compressImageSize)
        // Positive when the server clock is ahead: a server time of 1000500 against a local
        // 1000000 gives 500 ms.
        val serverTimeDifference = data.currentServerTime - System.currentTimeMillis()
        val clientSettings = LbClientSettings.get()
        clientSettings.setServerTimeDifference(serverTimeDifference)
        LbMidlayerUtilityFactory.getRegistryCache().storeShouldRequestMyData(false)
        val registry = UserRegistry
        val me = Me.get()
        registry.storeIsNeedUpdateDeviceInfo(me.userId, false)
    }

    private fun storeChatRoomSettings(responseData: LbLoginResponseData) {
        storePrivateChatRoomSettings(responseData)
    }

    private fun storePrivateChatRoomSettings(responseData: LbLoginResponseData) {
        val serverTimestamp = CoreUtil.getServerTimestamp()
        for (entry in responseData.privateChatRoomSettings.entries) {
            // A key or value that is not a Number throws ClassCastException, which ends
            // onLoginSuccessful before the remaining settings are stored.
            val chatId = (entry.key as Number).toLong()
            val notificationTime = (entry.value as Number).toLong()
            // Values above 1 are offsets relative to the current server time
            val enableNotificationTime = if (notificationTime <= 1L) {
                notificationTime
            } else {
                // With serverTimestamp 5000 and a value of 300 this gives 5300, and values of 1 or
                // less are stored unchanged.
                notificationTime + serverTimestamp
            }
            ChatAgent.setEnableNotificationTime(chatId, enableNotificationTime)
        }
    }
}
