/*
 * Holds the keys for paging the couple checklist in either direction from a cursor. The request
 * names a direction, a cursor and a page size. The response returns the next cursor under the same
 * key it was sent with, along with an end flag.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.checklist

object HttpGetChecklistProtocol {
    /** 获取情侣清单任务列表 */
    const val URL = "lvlst/l"

    object Outbound {
        /** 1-下一页，2-上一页 */
        const val REQUEST_TYPE = "tp"
        /** 游标 Cursor */
        const val CURSOR = "csr"
        /** 上一页是否已经拉完 */
        const val FINISHED = "isdn"
        /** 限制数量 */
        const val COUNT = "pn"

        /**
         * Send value, not ordinal: NEXT has ordinal 0 but value 1, and PREVIOUS has ordinal 1 but
         * value 2.
         */
        enum class RequestType(val value: Int) {
            /** 下一页 */
            NEXT(1),
            /** 上一页 */
            PREVIOUS(2),
        }
    }

    object Inbound {
        /** 清单任务列表 */
        const val TASK_LIST = "l"
        /** 游标 Cursor */
        const val CURSOR = "csr"
        /** 是否已到结尾 */
        const val END = "ise"
    }

    /**
     * 40003 matches NOT_BOUND in the edit task protocol and INVALID_RELATIONSHIP in the other
     * checklist protocols.
     */
    object Result {
        /** 成功 */
        const val SUCCEED = 0

        /** 未绑定情侣 */
        const val INVALID_RELATIONSHIP = 40003
    }
}
