/*
 * Declares a single access point for shared client components: storage, registry cache, HTTP
 * server manager, the two agents, the three event and listener managers, client settings and the
 * user registry. Callers fetch these through an implementation of this interface instead of
 * building them.
 */
package com.ralnebex.inno.lovestar.client.common.defer

import com.ralnebex.inno.lovestar.client.common.agent.AbsMeAgent
import com.ralnebex.inno.lovestar.client.common.agent.AbsSystemAgent
import com.ralnebex.inno.lovestar.client.common.cache.database.storage.manager.AbstractStorageManager
import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractSharedRegistry
import com.ralnebex.inno.lovestar.client.common.datamodel.AbsMe
import com.ralnebex.inno.lovestar.client.common.datamodel.LbAbstractClientSettings
import com.ralnebex.inno.lovestar.client.common.datamodel.network.AbstractHttpServerManager
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsHttpEventManager
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsMessageListenerManager
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsSocketEventManager
import com.ralnebex.inno.lovestar.client.storage.cache.UserRegistry

interface MidlayerUtilityFactory {

    /**
     * This is the only nullable getter, so callers must handle a missing AbsMe; every other getter
     * here declares a non-null return type.
     */
    fun getMe(): AbsMe<*, *>?

    fun getStorage(): AbstractStorageManager

    fun getRegistryCache(): AbstractSharedRegistry

    fun getHttpServerManager(): AbstractHttpServerManager

    fun getSystemAgent(): AbsSystemAgent

    fun getMeAgent(): AbsMeAgent

    fun getHttpEventManager(): AbsHttpEventManager

    fun getSocketEventManager(): AbsSocketEventManager

    fun getMessageListenerManager(): AbsMessageListenerManager

    fun getClientSettings(): LbAbstractClientSettings

    fun getUserRegistry(): UserRegistry
}
