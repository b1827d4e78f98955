/*
 * Holds short string constants used as field keys for custom notice objects.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.objects

object CustomNoticeObject {
    /**
     * TYPE and LOG_TYPE use different keys.
     */
    const val TYPE = "tp"
    // 类型
    const val LOG_TYPE = "log_tp"
    // 时间
    const val DATE = "date"
    const val END_TIME = "et"
    // SQL 语句
    const val QUERY = "sql"
    // 哈希值
    const val HASH = "hash"
}
