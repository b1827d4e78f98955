/*
 * Registers the given utility factory with the shared Creators registry and also keeps it in a
 * private field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.defer

import com.ralnebex.inno.lovestar.client.common.defer.Creators

object LbCreators {
    private var midlayerUtilityFactory: LbMidlayerUtilityFactory? = null

    fun register(factory: LbMidlayerUtilityFactory) {
        Creators.get().register(factory)
        midlayerUtilityFactory = factory
    }
}
