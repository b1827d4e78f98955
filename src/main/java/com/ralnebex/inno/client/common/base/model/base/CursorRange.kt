/*
 * Immutable pair of start and end cursors; the constructor does not check their order.
 */
package com.ralnebex.inno.client.common.base.model.base

class CursorRange(val startCursor: Long, val endCursor: Long)
