/*
 * Marks a model that carries a Long cursor value, read through one property.
 */
package com.ralnebex.inno.client.common.base.model

interface CursorContainer {
    val cursor: Long
}
