/*
 * Mutable holder for one checklist list response; every field keeps its empty, false or -1 default
 * until assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.checklist.ChecklistTask

/** 拿清单列表响应实体.  */
class HttpInboundGetChecklistPacketData : HttpInboundPacketData() {
    /** 获取到的清单列表.  */
    var taskList = ImmutableList.of<ChecklistTask>()
    /** 下一次拿清单列表要传的游标.  */
    var cursor: Long = -1
    /**
     * Defaults to false until the response sets it.
     */
    var isEnd = false
    var rawListData = ""
}
