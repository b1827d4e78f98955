package com.ralnebex.inno.lovestar.client.api.socket.model.inbound.redpacket

/**
 * 获取红包余额。
 */
class SocketInboundRedPacketGetBalancePacketData(
    /** 情侣空间私人货币 */
    val couplePersonalCoin: Int,
    /** 情侣空间货币总量 */
    val coupleTotalCoin: Int,
    /** 情侣空间充值的货币总量 */
    val coupleDepositTotalCoin: Int,
    /** 冻结的货币 */
    val frozenCoin: Int,
    /** 绑定用户的冻结货币 */
    val boundUserFrozenCoin: Int,
    val personalCoin: Int,
    val personalDepositTotalCoin: Int,
    /** 个人冻结的货币 */
    val personalFrozenCoin: Int,
    /** 货币兑换比例（百分比） */
    val exchangePerCent: Int
)
