/*
 * Internal key names for a new-mission schedule's total and done counts.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.mission

internal object RawNewMissionSchedule {

    const val TOTAL_COUNT = "ttl"

    const val DONE_COUNT = "dn"
}
