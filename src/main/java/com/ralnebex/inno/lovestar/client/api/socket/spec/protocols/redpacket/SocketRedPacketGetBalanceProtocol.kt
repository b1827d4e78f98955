package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.redpacket

/**
 * 获取用户与 couple 的爱意币余额
 * req: {
 *      msuid: Int, // 发送用户 UID。
 * }
 * rsp: {
 *      pcn: Int, // 个人账户可用爱意币余额。
 *      fpcn: Int, // 个人账户冻结爱意币余额。
 *      dpcn: Int,//个人账户爱意币移存金额
 *      mcn: Int, // couple 账户账户可用爱意币余额。
 *      dtcn: Int,//couple 账户爱意币移存金额
 *      fcn: Int, // 异地账户冻结总爱意币余额。
 *      tfcn: Int, // 异地账户冻结爱意币总余额。
 *      tcn: Int, // 爱意币总余额。
 *      exrt: Int, // 爱意币与人民币的兑换比 （10）=》1*10 = 10爱意币
 * }
 */
object SocketRedPacketGetBalanceProtocol {

    const val NAME = "GC"

    object Outbound {
        /** 发送用户 UID。 */
        const val SENDER_UID = "msuid"
    }

    /**
     * Go by the key strings. COUPLE_PERSONAL_COIN reads "mcn", the couple's available balance, and
     * COUPLE_TOTAL_COIN reads "tcn", the overall total. With an EXCHANGE_PER_CENT of 10, 1 yuan
     * equals 10 coins.
     */
    object Inbound {
        /** 个人账户可用爱意币余额。 */
        const val PERSONAL_COIN = "pcn"

        /** 个人账户冻结爱意币余额。 */
        const val PERSONAL_FROZEN_COIN = "fpcn"

        /**
         * Personal deposit amount, the counterpart of COUPLE_DEPOSIT_TOTAL_COIN.
         */
        const val PERSONAL_DEPOSIT_TOTAL_COIN = "dpcn"

        /** Couple 账户可用爱意币余额。 */
        const val COUPLE_PERSONAL_COIN = "mcn"

        /** 异地账户冻结爱意币总余额。 */
        const val FROZEN_COIN = "fcn"

        /** 爱意币总余额。 */
        const val COUPLE_TOTAL_COIN = "tcn"

        /** Couple 账户爱意币移存金额。 */
        const val COUPLE_DEPOSIT_TOTAL_COIN = "dtcn"

        /** 绑定人的冻结爱意币。 */
        const val BOUND_USER_FROZEN_COIN = "tfcn"

        /** 爱意币与人民币的兑换比。 */
        const val EXCHANGE_PER_CENT = "exrt"
    }

}
