/*
 * Null-object Period whose start and end are both NullTime, with isNull true.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

internal object NullPeriod : Period {
    override val startTime: Time = NullTime
    override val endTime: Time = NullTime
    override val isNull = true
}
