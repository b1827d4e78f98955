/*
 * Submits a withdrawal with an amount in cents and the holder's ID number and name. Apart from 0
 * and 1, each Result code names one rule that refused the withdrawal: account binding, balance,
 * amount limits, daily and yearly limits, and ID checks.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fund

internal object HttpWithdrawMoneyProtocol {

    const val URL = "csh/wthdrw"

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1

        /** 没有绑定支付宝账号 */
        const val AP_ACCOUNT_NOT_BOUND = 50002

        /** 余额不足 */
        const val INSUFFICIENT_FUND = 50003

        /** 非法金额 */
        const val ILLEGAL_AMOUNT = 50004

        /** 低于最低提现金额 */
        const val LESS_THAN_MINIMUM_AMOUNT = 50005

        /** 超过最高提现金额 */
        const val MORE_THAN_MAXIMUM_AMOUNT = 50006

        /** 绑定支付宝账号不足三个月 */
        const val BOUND_LESS_THAN_THREE_MONTH = 50007

        /** 达到每日提现金额上限 */
        const val DAILY_MAXIMUM_AMOUNT_REACHED = 50008

        /** 达到每日最大提现次数 */
        const val MAX_NUMBER_OF_DAILY_WITHDRAW_TIMES_REACHED = 50009

        /** 单用户在该平台提现金额达到单年度最大 */
        const val ANNUAL_MAXIMUM_AMOUNT_REACHED = 50010

        /** 单用户在该平台今日提现金额达到单日最大 */
        const val AP_DAILY_MAXIMUM_AMOUNT_REACHED = 50011

        /** 达到单平台当日最大提现次数之和 */
        const val AP_DAILY_MAX_NUMBER_OF_DAILY_WITHDRAW_TIMES_REACHED = 50012
        /**
         * From here on, the codes have no description, so their names are the only guide. They are
         * not in numeric order.
         */
        const val GLOBAL_MAXIMUM_WITHDRAW_AMOUNT_REACHED = 50013
        const val INVALID_ID_NUMBER = 50016
        const val ID_NOT_BOUND = 50019
        const val ID_BOUND_WITH_ANOTHER_USER = 50020
        const val INVALID_ID_NAME = 50018
        const val ID_NAME_NOT_MATCH = 50022
    }

    object Outbound {
        /**
         * The amount goes in cents, so 10.50 is sent as 1050.
         */
        const val AMOUNT_CENT = "cshinc"
        /**
         * The ID number and name go with each withdrawal, and the ID result codes report which one
         * failed.
         */
        const val ID_NUMBER = "idcrd"
        const val ID_NAME = "idcrdnm"
    }
}
