/*
 * Converts integer membership codes to MembershipType entries, and any code that matches no entry
 * falls back to UNKNOWN (0).
 */
package com.ralnebex.inno.lovestar.client.core.model.user

/**
 * 会员类型
 */
enum class MembershipType(val value: Int) {
    UNKNOWN(0),
    GENERAL(1),//普通会员
    AUTO_RENEWAL( 2),//自动续费会员
    FREE(3);//免会员

    companion object {

        /**
         * A code of 3 gives FREE, while 0 or any code above 3 gives UNKNOWN.
         */
        fun from(value: Int): MembershipType {
            for (it in values()) {
                if (it.value == value) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
