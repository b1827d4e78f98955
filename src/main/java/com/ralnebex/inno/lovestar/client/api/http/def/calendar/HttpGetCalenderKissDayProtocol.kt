/*
 * Endpoint path and response keys for the current and maximum kiss-day values, with no result
 * codes declared.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.calendar

/**
 * 获得日历亲亲天数信息
 */
object HttpGetCalenderKissDayProtocol {
    const val URL = "v1/scrntch/dys"

    object Inbound {
        //dul对象 写成 开始日期_结束日期 的访问
        const val CUR_KISS_DAY = "crrntcntntn"
        const val MAX_KISS_DAY = "mxcntntn"
    }
}
