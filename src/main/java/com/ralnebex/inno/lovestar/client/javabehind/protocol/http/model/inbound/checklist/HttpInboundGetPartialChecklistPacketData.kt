/*
 * Holds one page of checklist tasks with cursors for paging in both directions. The paging flags
 * are stored in negated "not available" form, and the two computed properties flip them back so
 * callers can ask whether another page exists.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.checklist

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.checklist.ChecklistTask

/** 获取清单任务列表相关内容数据模型.  */
class HttpInboundGetPartialChecklistPacketData : HttpInboundPacketData() {
    var isNextPageNotAvailable = false
    var isPreviousPageNotAvailable = false
    /** 用户的任务清单.  */
    var taskList: ImmutableList<ChecklistTask> = ImmutableList.of<ChecklistTask>()
    /**
     * Both cursors stay -1 until assigned.
     */
    var previousPageCursor: Long = -1
    var nextPageCursor: Long = -1
    /** 是否有下一页.  */
    val isNextPageAvailable: Boolean
        get() = !isNextPageNotAvailable

    /** 是否有上一页.  */
    val isPreviousPageAvailable: Boolean
        get() = !isPreviousPageNotAvailable
}
