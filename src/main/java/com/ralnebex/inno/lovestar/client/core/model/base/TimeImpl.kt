/*
 * Concrete Time with isNull false. toString adds no zero padding, so hour 9 and minute 5 print as
 * 9:5.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

data class TimeImpl(
    override val hour: Int,
    override val minute: Int
) : Time {
    override val isNull = false

    override fun toString(): String = "$hour:$minute"
}
