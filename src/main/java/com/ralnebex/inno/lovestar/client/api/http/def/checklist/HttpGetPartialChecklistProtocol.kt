/*
 * Fetches a slice of the checklist centered on one task id. HttpGetChecklistProtocol returns one
 * cursor per page, but this response returns a separate cursor and end flag for each direction.
 * That lets paging continue both earlier and later from the loaded slice.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.checklist

object HttpGetPartialChecklistProtocol {
    /** 获取部分情侣清单任务 */
    const val URL = "lvlst/gllid"

    object Outbound {
        /** 任务 Id，作为拉取的中心位置 */
        const val TASK_ID = "lltid"
    }

    object Inbound {
        /** 任务列表 */
        const val TASK_LIST = "l"

        /** 上一页的游标 */
        const val PREVIOUS_PAGE_CURSOR = "pcsr"

        /** 是否没有上一页 */
        const val PREVIOUS_PAGE_NOT_AVAILABLE = "pise"

        /** 下一页的游标 */
        const val NEXT_PAGE_CURSOR = "ncsr"

        /** 是否没有下一页 */
        const val NEXT_PAGE_NOT_AVAILABLE = "nise"
    }

    /**
     * 60001 and 40003 carry the same meanings as in the edit task protocol.
     */
    object Result {
        /** 成功 */
        const val SUCCEED = 0

        /** 任务不存在 */
        const val TASK_NOT_EXIST = 60001

        /** 情侣关系不存在 */
        const val INVALID_RELATIONSHIP = 40003
    }
}
