/*
 * Marks a model that carries a Long room id, read through one property.
 */
package com.ralnebex.inno.client.common.base.model

interface RoomIdContainer {
    val roomId: Long
}
