/*
 * Open base class holding a user id fixed at construction, meant for subclassing.
 */
package com.ralnebex.inno.client.common.base.model

open class UserIdContainerImpl(override val userId: Long) : UserIdContainer
