/*
 * Describes a kiss replenish voucher by its restriction. Type says how the voucher was obtained
 * and Restriction says how it may be used, and each is decoded from an integer by its companion's
 * from.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.kiss.voucher

/**
 * 补充吻券的描述
 *
 */
interface FingerKissReplenishVoucher {

    /**
     * Each implementation shown sets this to a single constant.
     */
    val restriction: Restriction

    /**
     * 补充吻券类型
     */
    enum class Type(val value: Int) {
        /** 未知 */
        UNKNOWN(-1),

        /** 年费会员 */
        YEARLY_MEMBER(0),

        /** 永久会员 */
        PERMANENT_MEMBER(1),

        /** 邀请 */
        INVITE(2),

        /** 被邀请 */
        BE_INVITED(3),

        /** 被免费赠送 */
        GIVEN_FOR_FREE(4),

        /** 从彩蛋中获取 */
        FROM_GOLDEN_EGG(5);

        /**
         * A code that matches nothing, such as 6, decodes to UNKNOWN. Unlike in LbGame's enums,
         * from has no JvmStatic here, so Java callers reach it through Companion.
         */
        companion object {
            fun from(value: Int) = values().find { it.value == value } ?: UNKNOWN
        }
    }

    /**
     * 使用(方式)限制
     */
    enum class Restriction(val value: Int) {
        /** 未知 */
        UNKNOWN(0),

        /** 在（给定的）时间段内使用 */
        PERIOD(1),

        /** 在每月的第 n 天 */
        DAY_OF_MONTH(2),

        /** 无限制 */
        NONE(3);

        /**
         * Here 0 decodes to UNKNOWN, while in Type 0 is YEARLY_MEMBER.
         */
        companion object {
            fun from(value: Int) = values().find { it.value == value } ?: UNKNOWN
        }
    }
}
