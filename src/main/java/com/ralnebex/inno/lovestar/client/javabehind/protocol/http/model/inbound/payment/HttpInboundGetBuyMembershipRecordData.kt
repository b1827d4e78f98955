/*
 * Carries a list of membership purchase records. Each record pairs a membership type and a fee
 * type, both decoded from integer codes, with a new-purchase flag and three Long times. Both enum
 * decoders scan every value in order and fall back to UNKNOWN when no code matches, so an
 * unrecognised code never throws.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.payment

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetBuyMembershipRecordData : HttpInboundPacketData() {
    var records: List<MembershipRecord> = emptyList()

    class MembershipRecord(val membershipType: MembershipType, val feeType: FeeType, val isNew: Boolean, val createTime: Long, val startTime: Long, val endTime: Long) {
        enum class MembershipType constructor(val value: Int) {
            UNKNOWN(0),  //0
            FOREVER(1),  //1
            MONTH(2),  //2
            CONTINUOUS_MONTHLY(3),  //3
            SEMI_ANNUAL(4),  //4
            ANNUAL(5),  //5
            CONTINUOUS_YEARLY(6),  //6
            ONE_DAY(7),  //7
            /**
             * THREE_DAYS has code 8. Each new entry needs a unique code, because from() returns
             * the first value whose code matches.
             */
            THREE_DAYS(8);

            companion object {
                /**
                 * Scans values() in order: from(6) returns CONTINUOUS_YEARLY, while 9 or -1 match
                 * nothing and fall through to UNKNOWN.
                 */
                fun from(value: Int): MembershipType {
                    for (type in values()) {
                        if (type.value == value) {
                            return type
                        }
                    }
                    return UNKNOWN
                }
            }
        }

        enum class FeeType constructor(val value: Int) {
            UNKNOWN(0),
            FREE(1),
            NOT_FREE(2);

            companion object {
                fun from(value: Int): FeeType {
                    for (type in values()) {
                        if (type.value == value) {
                            return type
                        }
                    }
                    return UNKNOWN
                }
            }
        }

    }


}
