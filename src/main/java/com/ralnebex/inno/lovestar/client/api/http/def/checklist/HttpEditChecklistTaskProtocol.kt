package com.ralnebex.inno.lovestar.client.api.http.def.checklist

object HttpEditChecklistTaskProtocol {
    /** 编辑情侣清单任务 */
    const val URL = "lvlst/e"

    /**
     * The key "lltid" is also the center task id in the partial-checklist request.
     */
    object Outbound {
        /**
         * 下层返回的 lltid，
         * 若该字段为空或非空且不合法：算创建成功
         */
        const val ID = "lltid"

        /** 下层返回的 pt(图片地址) */
        const val IMAGE_URL = "pt"

        /** 下层返回的 h(图片高度) */
        const val IMAGE_HEIGHT = "h"

        /** 下层返回的 w(图片宽度) */
        const val IMAGE_WIDTH = "w"

        /** 下层返回的 ttl(标题) */
        const val TITLE = "ttl"

        /** 下层返回的 msg(内容) */
        const val TEXT = "msg"
    }

    /**
     * Code 40003 means no couple relationship, as in the other checklist protocols. The 6000x
     * codes are checklist-specific.
     */
    object Result {
        /** 成功 */
        const val SUCCEED = 0

        /** 参数错误 */
        const val ILLEGAL_ARGUMENT = 5

        /** 无权限 */
        const val PERMISSION_DENIED = 8

        /** 关系不存在 */
        const val NOT_BOUND = 40003

        /** 任务不存在 */
        const val TASK_NOT_EXIST = 60001

        /** 标题不合法 */
        const val ILLEGAL_TITLE = 60002

        /** 文字不合法 */
        const val ILLEGAL_TEXT = 60003

        /** 图片 url 不合法 */
        const val ILLEGAL_IMAGE_URL = 60004
    }
}
