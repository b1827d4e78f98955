/*
 * Concrete Period built from two Times; isNull is false whatever Times are passed in.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

data class PeriodImpl(
    override val startTime: Time,
    override val endTime: Time
) : Period {
    override val isNull = false
}
