/*
 * Open base class holding a cursor fixed at construction, meant for subclassing.
 */
package com.ralnebex.inno.client.common.base.model

open class CursorContainerImpl(override val cursor: Long) : CursorContainer
