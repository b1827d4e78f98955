/*
 * Holds an Int amount and an optional LbIdInfo, and @JvmOverloads lets Java callers leave out
 * idInfo.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.fund

import com.ralnebex.inno.lovestar.client.common.datamodel.fund.LbIdInfo

class HttpOutboundWithdrawMoneyPacketData @JvmOverloads constructor(
    val amount: Int,
    val idInfo: LbIdInfo? = null,
)
