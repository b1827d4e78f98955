package com.ralnebex.inno.lovestar.client.api.http.def.calendar

object HttpGetCalendarInfoProtocol {
    /**
     * This path is versioned under v1/scrntch, unlike the clndr endpoints, and defines no Result
     * codes.
     */
    const val URL = "v1/scrntch/gtclndr"

    object Outbound {
        //getDateCalendarInfo 时间戳
        const val DATE = "dt"
    }

    object Inbound {
        //getMonthCalendarInfo 返回的year
        const val YEAR = "yr"
        //getMonthCalendarInfo 返回的month
        const val MONTH = "mnth"
        //getMonthCalendarInfo 返回的当天的月份
        const val DATE = "stts"
        //getMonthCalendarInfo 返回的其他月份 镜像日期
        const val DATE_ARRAY = "sgnindy"
    }
}
