/*
 * Open base class holding a room id fixed at construction, meant for subclassing.
 */
package com.ralnebex.inno.client.common.base.model

open class RoomIdContainerImpl(override val roomId: Long) : RoomIdContainer
