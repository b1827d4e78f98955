/*
 * Gives static-style access to shared client services (settings, event managers, the current user,
 * registries and storage). Each one delegates to the midlayer utility factory held in Creators.
 * The factory is fetched from Creators.get() on every access, so the factory installed at call
 * time is the one used.
 */
package com.ralnebex.inno.lovestar.client.common.factory

import com.ralnebex.inno.lovestar.client.common.cache.database.storage.manager.AbstractStorageManager
import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractSharedRegistry
import com.ralnebex.inno.lovestar.client.common.datamodel.AbsMe
import com.ralnebex.inno.lovestar.client.common.datamodel.LbAbstractClientSettings
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.common.defer.MidlayerUtilityFactory
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsHttpEventManager
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsMessageListenerManager
import com.ralnebex.inno.lovestar.client.storage.cache.UserRegistry

object UtilityFactory {

	private fun getCreators(): Creators = Creators.get()

	private val midlayerUtilityFactory: MidlayerUtilityFactory get() = getCreators().midlayerUtilityFactory

	@JvmStatic
	fun getClientSettings(): LbAbstractClientSettings = midlayerUtilityFactory.getClientSettings()

	@JvmStatic
	fun getHttpEventManager(): AbsHttpEventManager = midlayerUtilityFactory.getHttpEventManager()

	/**
	 * The !! turns a null result from the midlayer factory into a NullPointerException, so this
	 * should only be called once a me object exists.
	 */
	@JvmStatic
	fun getMe(): AbsMe<*, *> = midlayerUtilityFactory.getMe()!!

	@JvmStatic
	fun getMessageListenerManager(): AbsMessageListenerManager = midlayerUtilityFactory.getMessageListenerManager()

	@JvmStatic
	fun getRegistryCache(): AbstractSharedRegistry = midlayerUtilityFactory.getRegistryCache()

	@JvmStatic
	fun getStorage(): AbstractStorageManager = midlayerUtilityFactory.getStorage()

	@JvmStatic
	fun getUserRegistry(): UserRegistry = midlayerUtilityFactory.getUserRegistry()
}
