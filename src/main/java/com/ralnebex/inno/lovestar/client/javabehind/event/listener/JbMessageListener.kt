package com.ralnebex.inno.lovestar.client.javabehind.event.listener

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundAuthenticationPacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.type.SocketAuthErrorType
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication
import com.ralnebex.inno.lovestar.client.common.rsa.RsaCrypto
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.network.SocketStatus
import com.ralnebex.inno.lovestar.client.javabehind.agent.ChangedDataAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.PromotionAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.UserCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.LbChatMessageReadCursorCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.chat.ReceivedUnreadChatMessageCountCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker.CustomStickerCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.sticker.DownloadedStickerPackIdListCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.memory.ChatConvoListMemCache
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.type.OfflineMessageRequestStatus
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.HttpInboundConfirmTokenPacketDataProcessor
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.processor.HttpInboundRefreshTokenPacketDataProcessor

/**
 * This layer's own message listener. It takes the AUTH reply: on success the session gets its
 * sequence, the server time is taken over and the sync starts (my chat rooms and users first,
 * then the changed data); on failure the listeners hear why. It also keeps the token times and
 * drops the memory caches when the user changes.
 */
object JbMessageListener : EmptyMessageListener() {

    override fun onSocketInboundAuthenticationPacketReceived(data: SocketInboundAuthenticationPacketData) {
        val manager = MessageListenerManager.getInstance()
        if (data.result != 0) {
            Authentication.get().invalidateSequence()
            manager.fire(SocketAuthErrorType.from(data.result))
            return
        }
        val sequence = decryptSequence(data.encryptedSequenceId)
        if (sequence == null || !Authentication.get().isValidSequence(sequence)) {
            manager.fire(SocketAuthErrorType.SUCCESS_BUT_SEQUENCE_ID_INVALID)
            return
        }
        Authentication.get().setSequence(sequence)
        SocketStatus.setAuthorized()
        if (data.isCurrentServerTimeAvailable) {
            LbClientSettings.get().setServerTimeDifference(data.currentServerTime - System.currentTimeMillis())
        }
        manager.fireAuthorizeSuccessEvent(sequence)
        startSync()
    }

    /**
     * A new connection syncs from the start: while my chat rooms and users were never fetched they
     * come first (their reply asks for the changed data), otherwise the changed data is asked for
     * at once. The scheduled promotions are asked for on every connection too.
     */
    private fun startSync() {
        ChangedDataAgent.requestStatus = OfflineMessageRequestStatus.NOT_REQUESTED
        if (UserRegistry.isMyChatRoomAndUserDataInitialized(Me.get().userId)) {
            ChangedDataAgent.sendGetChatPanelDataRequest()
        } else {
            MiscFacade.sendGetMyGroupAndUserDataRequest()
        }
        PromotionAgent.updatePromotion()
    }

    private fun decryptSequence(encryptedSequenceId: String): Long? =
        try {
            RsaCrypto.decrypt(encryptedSequenceId, Authentication.HASH_KEY)?.trim()?.toLongOrNull()
        } catch (e: Exception) {
            Logger.log(e)
            null
        }

    /** A new token from the refresh is confirmed; the confirmed one is kept (the processors of this layer). */
    override fun onRefreshToken(data: HttpInboundRefreshTokenPacketData) = HttpInboundRefreshTokenPacketDataProcessor().process(data)

    override fun onConfirmToken(data: HttpInboundConfirmTokenPacketData) = HttpInboundConfirmTokenPacketDataProcessor().process(data)

    /** Drops what the caches hold in memory, so nothing of the previous user stays. */
    fun clearMemoryCaches() {
        UserCache.reset()
        CustomStickerCache.reset()
        DownloadedStickerPackIdListCache.reset()
        ChatConvoListMemCache.reset()
        LbChatMessageReadCursorCache.reset()
        ReceivedUnreadChatMessageCountCache.reset()
        UserRegistry.reset()
        ChangedDataAgent.requestStatus = OfflineMessageRequestStatus.NOT_REQUESTED
    }

    fun storeTokenLastRefreshTime() {
        CacheProxy.getRegistryCache().storeTokenLastRefreshTime(System.currentTimeMillis())
    }

    fun storeTokenValidDurationIfShorter(duration: Long) {
        CacheProxy.getRegistryCache().storeTokenValidDurationIfShorter(duration)
    }
}
