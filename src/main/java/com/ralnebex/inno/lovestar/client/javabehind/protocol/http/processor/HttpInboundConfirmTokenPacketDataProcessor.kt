/*
 * Handles the server's reply to a token confirmation. On success it records the current time and
 * the valid duration in the registry cache and saves the token pair in the client settings. Then
 * it reconnects the socket if it is not authorized, calls handleTokenSuccessful on the secured
 * packet dispatcher and posts a RefreshTokenSuccessEvent. Any result except -1 clears the
 * isRefreshingToken flag, and -14 cancels all secured requests and posts a logout event. Settings
 * and cache are fetched anew on each access, so the processor holds no state.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor

import com.ralnebex.inno.lovestar.client.common.datamodel.LbAbstractClientSettings
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.SecuredHttpPacketSendProxyDispatcher
import com.ralnebex.inno.lovestar.client.core.model.network.SocketStatus
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.connection.MobileSocketManager
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.SystemEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.HttpEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.RefreshTokenSuccessEvent

import java.util.Date

class HttpInboundConfirmTokenPacketDataProcessor {
    fun process(data: HttpInboundConfirmTokenPacketData) {
        if (data.isOperationSuccessful) {
            storeTokenLastRefreshTime()
            // The saved token, refresh token and duration are read from data.outboundData, not
            // from other fields of the reply.
            data.outboundData.also {
                storeTokenValidDuration(it.tokenRefreshTime)
                clientSettings.saveToken(it.token)
                clientSettings.saveRefreshToken(it.refreshToken)
            }
        }
        // A result of -1 leaves isRefreshingToken set, while every other result clears it, success
        // and -14 included.
        if (-1 != data.result) {
            clientSettings.isRefreshingToken = false
        }
        // This check is independent of the one above, so -14 first clears the flag and then
        // cancels requests and logs out.
        if (-14 == data.result) {
            SecuredHttpPacketSendProxyDispatcher.cancelAllRequest()
            HttpEventManager.postLogoutByInvalidTokenEvent()
        }
        // This second success block runs only after the tokens are saved and the flag is cleared,
        // so that state is in place before the reconnect and the dispatcher call.
        if (data.isOperationSuccessful) {
            if (!SocketStatus.authorized) {
                MobileSocketManager.reconnect()
            }
            SecuredHttpPacketSendProxyDispatcher.handleTokenSuccessful()
            SystemEventBus.post(RefreshTokenSuccessEvent())
        }
    }

    /**
     * Each read goes back to UtilityFactory and is not cached in this processor.
     */
    private val clientSettings: LbAbstractClientSettings
        get() {
            return UtilityFactory.getClientSettings()
        }

    private val registryCache: SharedRegistry
        get() {
            return CacheProxy.getRegistryCache()
        }

    private fun storeTokenLastRefreshTime() {
        // Stores the wall-clock time in milliseconds since the epoch.
        registryCache.storeTokenLastRefreshTime(Date().getTime())
    }

    private fun storeTokenValidDuration(validDuration: Long) {
        registryCache.storeTokenValidDuration(validDuration)
    }
}
