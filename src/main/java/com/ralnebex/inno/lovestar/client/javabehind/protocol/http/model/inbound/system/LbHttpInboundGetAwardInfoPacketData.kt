/*
 * Holds award info records in a nullable ImmutableList that starts empty.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.javabehind.model.fund.AwardInfo

/**
 * 乐包中拉取抽奖活动信息的响应报文。
 */
class LbHttpInboundGetAwardInfoPacketData : HttpInboundPacketData() {
    /**
     * Being nullable, it may be null or empty; either way it holds no records.
     */
    var lbAwardInfos: ImmutableList<AwardInfo>? =
        ImmutableList.of()
}
