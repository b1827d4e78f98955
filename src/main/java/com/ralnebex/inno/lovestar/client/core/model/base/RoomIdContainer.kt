/*
 * Contract for models that carry a Long room id.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

interface RoomIdContainer {
    /**
     * 房间id
     */
    val roomId: Long
}
