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

/**
 * Each accessor resolves Creators.get() afresh, so results follow whichever midlayer factory is
 * current when called.
 */
object UtilityFactory {

	private fun getCreators(): Creators = Creators.get()

	private val midlayerUtilityFactory: MidlayerUtilityFactory get() = getCreators().midlayerUtilityFactory

	@JvmStatic
	fun getClientSettings(): LbAbstractClientSettings = midlayerUtilityFactory.clientSettings

	@JvmStatic
	fun getHttpEventManager(): AbsHttpEventManager = midlayerUtilityFactory.httpEventManager

	/**
	 * Star projections: callers see AbsMe without its type arguments and can read typed values but
	 * not pass them in.
	 */
	@JvmStatic
	fun getMe(): AbsMe<*, *> = midlayerUtilityFactory.me

	@JvmStatic
	fun getMessageListenerManager(): AbsMessageListenerManager = midlayerUtilityFactory.messageListenerManager

	@JvmStatic
	fun getRegistryCache(): AbstractSharedRegistry = midlayerUtilityFactory.registryCache

	@JvmStatic
	val storage: AbstractStorageManager
		get() = midlayerUtilityFactory.storage

	@JvmStatic
	val userRegistry: UserRegistry
		get() = midlayerUtilityFactory.userRegistry
}
