/*
 * Null-object Time with hour and minute both -1 and isNull true.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

internal object NullTime : Time {
    override val hour: Int = -1
    override val minute: Int = -1
    override val isNull = true
}
