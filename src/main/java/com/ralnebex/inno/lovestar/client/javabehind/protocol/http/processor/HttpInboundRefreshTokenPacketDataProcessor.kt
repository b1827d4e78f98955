/*
 * Handles the reply to a refresh-token request. On success it packs the new token, refresh token
 * and refresh time into a confirm-token request sent through SystemAgent. A result of 1 retries
 * the refresh with a growing delay until Config.TOTAL_RETRY_TIMES_REFRESH_TOKEN is reached and
 * then gives up. Giving up follows the same path as -14: cancel all secured requests, clear
 * isRefreshingToken and post a logout event. Other results do nothing here and leave the flag as
 * it was.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor

import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.outbound.HttpOutboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.SecuredHttpPacketSendProxyDispatcher
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.core.model.system.Config
import com.ralnebex.inno.lovestar.client.core.thread.UIThread
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.HttpEventManager
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings

class HttpInboundRefreshTokenPacketDataProcessor {
    fun process(data: HttpInboundRefreshTokenPacketData) {
        if (data.isOperationSuccessful) {
            sendConfirmTokenRequest(data)
        } else if (1 == data.result) {
            if (data.retriedTimes < Config.TOTAL_RETRY_TIMES_REFRESH_TOKEN) {
                // The delay grows linearly: retriedTimes 0 waits 1000 ms for attempt 1, and
                // retriedTimes 2 waits 3000 ms for attempt 3.
                val i = data.retriedTimes + 1
                UIThread.delayExecute(
                    {
                        // The incremented count is passed to the next request, so the retry limit
                        // is checked against it.
                        MiscFacade.sendRefreshTokenRequest(EmptyHttpCallback, i)
                    },
                    (1000 * i).toLong(),
                )
            } else {
                // The limit has been reached, so the refresh is abandoned in the same way as a -14
                // result.
                SecuredHttpPacketSendProxyDispatcher.cancelAllRequest()
                val settings = LbClientSettings.get()
                settings.isRefreshingToken = false
                HttpEventManager.postLogoutByInvalidTokenEvent()
            }
        } else if (-14 == data.result) {
            SecuredHttpPacketSendProxyDispatcher.cancelAllRequest()
            val settings = LbClientSettings.get()
            settings.isRefreshingToken = false
            HttpEventManager.postLogoutByInvalidTokenEvent()
        }
    }

    private fun sendConfirmTokenRequest(data: HttpInboundRefreshTokenPacketData) {
        // The constructor arguments are positional, in the order token, refresh token, refresh
        // time.
        val outboundData = HttpOutboundConfirmTokenPacketData(data.token, data.refreshToken, data.refreshTokenTime)
        SystemAgent.sendConfirmTokenRequest(outboundData)
    }
}
