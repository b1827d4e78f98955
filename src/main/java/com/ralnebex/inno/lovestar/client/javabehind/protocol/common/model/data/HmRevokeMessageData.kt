/*
 * Carries the revoker's id and nickname together with a cursor, and orders instances by the cursor
 * alone.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.model.data

import com.google.common.collect.ComparisonChain
import com.ralnebex.inno.client.common.base.model.CursorContainerImpl

class HmRevokeMessageData(
    val revokerUid: Long,
    cursor: Long,
    val revokerNickname: String,
) : CursorContainerImpl(cursor), Comparable<HmRevokeMessageData> {
    /**
     * The arguments are swapped, which gives descending order: cursors 5 and 9 sort as 9, 5.
     */
    override fun compareTo(other: HmRevokeMessageData): Int {
        return ComparisonChain.start().compare(other.cursor, cursor).result()
    }
}
