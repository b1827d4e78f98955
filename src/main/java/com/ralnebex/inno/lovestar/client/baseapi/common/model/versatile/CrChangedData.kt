/*
 * Pairs a payload with a cursor that is null unless the raw value is positive, so 0 gives null and
 * 15 gives 15.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.model.versatile

class CrChangedData<D>(
    private val rawCursor: Long,
    val data: D
) {

    val cursor: Long? get() = if (0 < rawCursor) rawCursor else null

}
