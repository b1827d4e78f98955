/*
 * Collects the roomId of every RoomIdContainer into a HashSet, so containers sharing a room yield
 * one entry and input order is lost.
 */
package com.ralnebex.inno.lovestar.client.javabehind.extractor

import com.ralnebex.inno.lovestar.client.core.model.base.RoomIdContainer

import kotlin.jvm.JvmStatic

object LbRoomIdExtractor {

    @JvmStatic
    fun extractIdSet(roomIdContainers: Collection<RoomIdContainer>): Set<Long>
            = roomIdContainers.mapTo(HashSet()) { it.roomId }
}
