/*
 * Defines the path, the request keys and the result codes for reporting a view of a category's
 * combined article statistics. OS_TYPE shares its key string with DEVICE_TYPE in
 * HttpArticleStatisticsProtocol.Outbound.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 查看图文篇综合统计
 */

object HttpClickCategoryStatisticProtocol {
    const val URL = "artcllg/ctg"

    object Outbound {
        // 设备类型
        const val OS_TYPE = "ostp"

        // 系统版本
        const val OS_VER = "osver"

        // 操作系统名
        const val OS_NAME = "osn"

        // 查看图文篇的综合统计的分类id
        const val CATEGORY_ID = "ctgid"
    }

    object Result {
        // 服务端错误
        const val FAILURE = 1

        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0

        // 缺少必要的参数值
        const val ILLEGAL_ARGUMENT = 5
    }
}
