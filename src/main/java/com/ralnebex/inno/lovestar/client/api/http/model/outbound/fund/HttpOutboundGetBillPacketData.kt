/*
 * Describes a bill page request through a nullable cursor and two enums, each pairing its
 * constants with Int values that from() maps back.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund

class HttpOutboundGetBillPacketData(
    val cursor: Long?,
    val billType: BillType,
    val accountType: AccountType,
) {

    enum class BillType(val value: Int) {
        INCOME(1),
        EXPEND(2);

        companion object {
            /**
             * Scans the constants in declaration order and falls back to INCOME when none matches,
             * so from(7) returns INCOME while from(2) returns EXPEND.
             */
            fun from(value: Int): BillType {
                var type = INCOME
                for (type1 in values()) {
                    if (value == type1.value) {
                        type = type1
                        break
                    }
                }
                return type
            }
        }
    }

    enum class AccountType(val value: Int) {
        PERSONAL(1),
        COUPLE(2);

        companion object {
            /**
             * Works like BillType.from but falls back to COUPLE, so from(0) returns COUPLE and
             * from(1) returns PERSONAL.
             */
            fun from(value: Int): AccountType {
                var type = COUPLE
                for (type1 in values()) {
                    if (value == type1.value) {
                        type = type1
                        break
                    }
                }
                return type
            }
        }

    }

}
