/*
 * Wraps an HmMeData in an HmMyUserDataSource, whose into then copies its profile fields onto an
 * LbMeData.
 */
package com.ralnebex.inno.lovestar.client.javabehind.merger.me

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.ich.HmMeData
import com.ralnebex.inno.lovestar.client.javabehind.merger.me.source.HmMyUserDataSource

import kotlin.jvm.JvmStatic

object MyUserDataMerger {
    @JvmStatic
    fun merge(
        data: HmMeData
    ) = HmMyUserDataSource(data)
}
