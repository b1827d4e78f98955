/*
 * Returns the me and system agents from the midlayer utility factory in Creators, looking it up
 * again on every call.
 */
package com.ralnebex.inno.lovestar.client.common.factory

import com.ralnebex.inno.lovestar.client.common.agent.AbsMeAgent
import com.ralnebex.inno.lovestar.client.common.agent.AbsSystemAgent
import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.common.defer.MidlayerUtilityFactory

object AgentFactory {

	private fun getMidlayerUtilityFactory(): MidlayerUtilityFactory = Creators.get().midlayerUtilityFactory

	@JvmStatic
	fun getMeAgent(): AbsMeAgent = getMidlayerUtilityFactory().getMeAgent()

	@JvmStatic
	val systemAgent: AbsSystemAgent
		get() = getMidlayerUtilityFactory().getSystemAgent()
}
