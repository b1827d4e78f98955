/*
 * Runs one-time client startup work behind two flags, each checked and set under its own lock so
 * that concurrent callers run each step at most once. registerGlobalListener wires the socket,
 * system, user, chat and message listeners into their managers and into the global protocol
 * handler. requestBaseServiceProtocol starts server-info loading for a known user. initGlobalData
 * has no guard and registers the utility factory on every call. The two guards are independent, so
 * the listener step and the data step can run in either order and neither waits on the other's
 * lock.
 */
package com.ralnebex.inno.lovestar.client.javabehind.defer

import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandlers
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatCursorAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatSearchAgent
import com.ralnebex.inno.lovestar.client.javabehind.event.handler.SystemEventHandler
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.JbMessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.JbSocketEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.JbSystemEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.ChatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.UserEventManager
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

object LbMobileApplication {

    fun initGlobalData() {
        LbCreators.register(LbMidlayerUtilityFactory)
    }

    /**
     * Set to true once and never reset in this object; it is only read or written while
     * DATA_INITED_LOCK is held.
     */
    private var dataInited = false
    private val DATA_INITED_LOCK = Any()

    private var listenerRegistered = false
    private val LISTENER_REGISTERED_LOCK = Any()

    fun registerGlobalListener() {
        // The check and the set both happen inside the lock, so when two threads call at once only
        // the first registers the listeners; every later call returns without doing anything.
        synchronized(LISTENER_REGISTERED_LOCK) {
            if (!listenerRegistered) {
                listenerRegistered = true
                registerEventListeners()
            }
        }
    }

    private fun registerEventListeners() {
        SocketEventManager.register(JbSocketEventListener)
        SystemEventManager.register(JbSystemEventListener)
        UserEventManager.register(UserAgent)
        SystemEventManager.register(SystemEventHandler)
        // The listeners of the three chat agents are added to ChatEventManager in this same
        // one-time pass.
        registerPrivateChatEventListeners()
        MessageListenerManager.getInstance().register(JbMessageListener)
        ProtocolHandlers.globalHandler().addMessageListener(
                com.ralnebex.inno.lovestar.client.javabehind.event.listener.SocketConnectionEventListener
        )
    }

    private fun registerPrivateChatEventListeners() {
        ChatEventManager.register(ChatAgent.listener)
        ChatEventManager.register(ChatSearchAgent.listener)
        ChatEventManager.register(ChatCursorAgent.listener)
    }

    /**
     * Runs only once; for a logged-in user, requests the server info list
     * and stores the current app version if none is stored yet.
     */
    fun requestBaseServiceProtocol() {
        synchronized(DATA_INITED_LOCK) {
            if (!dataInited) {
                // The flag is set before the user check, so a call made while userId is -1 still
                // counts as the single run, and later calls do nothing.
                dataInited = true
                Me.get().userId.let {
                    if (it != -1L) {
                        MiscFacade.initSocketInfoFromCacheAndSendGetServerInfoListRequest(EmptyHttpCallback)
                        UserRegistry.storeCurrentVersionIfAbsent(Me.get().userId, LbClientSettings.get().appVersion)
                    }
                }
            }
        }
    }
}
