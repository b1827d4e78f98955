/*
 * Defines the path, the two unread-flag response keys and the result codes for checking article
 * reminders. No Outbound object is declared here, so no request keys come from this object.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 检查是否有图文篇未读提醒
 */

object HttpCheckDonutArticleUnreadCountProtocol {
    const val URL = "artcl/unrd"

    object Inbound {
        // 主页右上角是否有未读红点提醒
        const val IS_REPLY_UN_READ = "isrpunrd"
        // 是否审核未通过
        const val IS_REVIEW_BE_REJECT_UN_READ = "isrjctunrd"
    }

    object Result {
        // 服务端错误
        const val FAILURE = 1
        // 获取成功
        const val SUCCEED = 0
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5

    }
}
