/*
 * Contract for a time given as hour and minute, with a Nullable flag.
 */
package com.ralnebex.inno.lovestar.client.core.model.base

import com.ralnebex.inno.client.common.base.model.Nullable

interface Time : Nullable {
    val hour: Int

    val minute: Int
}
