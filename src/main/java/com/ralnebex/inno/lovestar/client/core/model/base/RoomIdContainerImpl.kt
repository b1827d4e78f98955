/*
 * Open base class holding a room id fixed at construction.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

open class RoomIdContainerImpl(override val roomId: Long) : RoomIdContainer
