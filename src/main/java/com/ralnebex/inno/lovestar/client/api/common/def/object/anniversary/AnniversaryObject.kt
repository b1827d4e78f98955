/*
 * Short JSON key strings for an anniversary object. Some keys, such as "txt" and "tmstp", also
 * appear in the article key objects. A key's meaning therefore depends on which payload it is read
 * from.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.anniversary

object AnniversaryObject {
    /**
     * type:纪念日类型
     */
    const val TYPE = "tp"

    /**
     * id:纪念日id
     */
    const val ID = "aid"

    /**
     * text:纪念日文案
     */
    const val TEXT = "txt"

    /**
     * timestamp:纪念日时间戳
     */
    const val TIMESTAMP = "tmstp"

    /**
     * backgroundUrl:纪念日背景url
     */
    const val BACKGROUND_URL = "bgurl"

    /**
     * remindBeforeDays:提前提醒天数
     */
    const val REMIND_BEFORE_DAYS = "dys"

    /**
     * calendarType:日历类型
     */
    const val CALENDAR_TYPE = "clndrtp"

    /**
     * removable:是否可删除
     */
    const val REMOVABLE = "cd"

    /**
     * editable:是否可修改
     */
    const val EDITABLE = "ce"

}
