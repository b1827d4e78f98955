/*
 * Singleton factory that answers the shared MidlayerUtilityFactory contract with this client's
 * implementations, each getter returning an object singleton or the result of that type's own get
 * or getInstance accessor. Return types are narrowed to the client-specific classes, so callers
 * holding this object directly get those types without casting. It constructs nothing itself;
 * lifetime and sharing are decided by each returned object's own accessor.
 */
package com.ralnebex.inno.lovestar.client.javabehind.defer

import com.ralnebex.inno.lovestar.client.common.defer.MidlayerUtilityFactory
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.SystemAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserRegistry
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.SharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.HttpEventManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.SocketEventManager
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings
import com.ralnebex.inno.lovestar.client.javabehind.model.Me

object LbMidlayerUtilityFactory : MidlayerUtilityFactory {

    override fun getClientSettings(): LbClientSettings {
        return LbClientSettings.get()
    }

    override fun getHttpEventManager(): HttpEventManager {
        return HttpEventManager
    }

    override fun getHttpServerManager(): LbHttpServerManager {
        return LbHttpServerManager
    }

    override fun getMe(): Me {
        return Me.get()
    }

    override fun getMeAgent(): MeAgent {
        return MeAgent
    }

    override fun getMessageListenerManager(): MessageListenerManager {
        return MessageListenerManager.getInstance()
    }

    /**
     * Not part of the overridden contract, so only code that references this object directly can
     * reach the chat agent this way.
     */
    fun getPrivateChatAgent(): ChatAgent {
        return ChatAgent
    }

    override fun getRegistryCache(): SharedRegistry {
        // The registry cache comes through CacheProxy rather than from SharedRegistry itself.
        return CacheProxy.getRegistryCache()
    }

    override fun getSocketEventManager(): SocketEventManager {
        return SocketEventManager
    }

    override fun getStorage(): StorageManager {
        return StorageManager
    }

    override fun getSystemAgent(): SystemAgent {
        return SystemAgent
    }

    override fun getUserRegistry(): UserRegistry {
        return UserRegistry
    }
}
