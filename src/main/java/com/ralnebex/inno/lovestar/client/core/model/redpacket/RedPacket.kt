/*
 * A red packet's kind, amount, id string, deposit type, open requirement and packet ids.
 */
package com.ralnebex.inno.lovestar.client.core.model.redpacket

import com.ralnebex.inno.lovestar.client.core.model.misc.DepositType

open class RedPacket(
    val type: Type,
    val amount: Float,
    val uuid: String,
    val depositType: DepositType,
    val isNeedOpen: Boolean,
    val packetId: IntArray
) {
    enum class Type(val value: Int) {
        UNKNOWN(0),
        REGISTER(1),
        DAILY(2),
        FIRST_WEEK(3),
        FIRST_MONTH(4),
        FIRST_SEASON(5),
        HALF_YEAR(6),
        ANNUAL(7),
        INVITATION(10);

        companion object {
            /**
             * Codes 8 and 9 have no entry, so from(8) returns UNKNOWN, the same result as the real
             * code 0 and any other unlisted code.
             */
            fun from(value: Int): Type {
                return values().fold(UNKNOWN) { result, item ->
                    if (item.value == value) item else result
                }
            }
        }
    }
}
