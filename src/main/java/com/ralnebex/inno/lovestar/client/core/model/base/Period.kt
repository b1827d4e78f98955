/*
 * Contract for a span from a start Time to an end Time, carrying a Nullable flag.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

import com.ralnebex.inno.client.common.base.model.Nullable

interface Period : Nullable {
    val startTime: Time
    val endTime: Time
}
