/*
 * Defines the endpoint path, the request keys and the result codes for reporting an article
 * browse. Callers pair URL with the Outbound keys to build the request. They then compare the
 * returned code against Result.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 图文的统计
 */

object HttpArticleStatisticsProtocol {
    /**
     * A relative path with no scheme or host.
     */
    const val URL = "artcllg/brws"

    /**
     * DEVICE_TYPE uses the same key string as OS_TYPE in
     * HttpClickCategoryStatisticProtocol.Outbound.
     */
    object Outbound {
        // 设备类型
        const val DEVICE_TYPE = "ostp"
        // 会话id
        const val SESSION_ID = "sessid"
        // 系统版本
        const val OS_VER = "osver"
        // 操作系统名
        const val OS_NAME = "osn"
        // 性别
        const val GENDER = "gen"
        // 时间戳
        const val TIMESTAMP = "tmstp"
        // 单屏图文篇数
        const val ARTICLE_COUNT_PER_SCREEN = "unit"
        // 图文篇所在的加载过程中页
        const val PAGE = "pg"
        // 单屏最后一篇图文的位置
        const val POSITION = "pos"
        // 图文篇id
        const val ARTICLE_ID = "artclid"
        // 作者id
        const val AUTHOR_ID = "athrid"
        // 图文篇分类列表id。如果点击的图文篇属于关注tab流，则值为0，如果属于分类流，则为对应的分类列表id
        const val ARTICLE_LIST_ID = "loa"
        // 图文篇分类id。如果点击的图文篇属于关注tab流，则值为0，如果属于分类流，则为对应的分类id
        const val CATEGORY_ID = "attr"
        // 点击时间戳
        const val CLICK_TIMESTAMP = "clcktmstp"
    }

    /**
     * The three values equal the codes of the same names in the other article protocols, so
     * comparisons with those constants give the same results here.
     */
    object Result {
        // 服务端错误
        const val FAILURE = 1
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0
        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5

    }
}
