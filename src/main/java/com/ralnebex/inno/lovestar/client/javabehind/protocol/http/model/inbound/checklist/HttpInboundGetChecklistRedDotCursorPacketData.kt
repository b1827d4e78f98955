/*
 * Carries a single cursor value for the checklist tab red dot, which stays 0 until assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

/** 获取清单tab红点cursor类型定义.  */
class HttpInboundGetChecklistRedDotCursorPacketData : HttpInboundPacketData() {
    var cursor: Long = 0
}
