/*
 * Open base class holding a Long id fixed at construction.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

open class IdContainerImpl(override val id: Long) : IdContainer
