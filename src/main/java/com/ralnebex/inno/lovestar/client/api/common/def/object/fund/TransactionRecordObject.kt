/*
 * Holds the keys for one coin transaction record. It covers description, type, coin amounts,
 * opening time, deposit-or-use type, user, group and deposit status.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.fund

object TransactionRecordObject {
    const val TIMESTAMP = "tmstp"
    const val DESC = "des"
    const val TYPE = "tp"
    const val MY_COIN = "cn"
    const val TOTAL_COIN = "tcn"
    const val OPEN_TIMESTAMP = "opntmstp" //开通时间
    const val DEPOSIT_TYPE = "svngstp" //是充值还是使用，两者类型也可以为transactionRecordType
    const val USER_ID = "uid"
    const val GROUP_ID = "fid"
    const val STATUS = "stts" //充值状态
}
