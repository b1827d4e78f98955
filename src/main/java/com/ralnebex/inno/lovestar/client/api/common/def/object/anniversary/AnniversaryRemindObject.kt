/*
 * Short JSON key strings for an anniversary reminder payload.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.anniversary

object AnniversaryRemindObject {
    /**
     * remindText:String 需要提醒的文案
     */
    const val TEXT = "t"

    /**
     * message:String 需要展示的输入框文字
     */
    const val MESSAGE = "msg"

    /**
     * uuid 唯一标识码
     */
    const val UUID = "uuid"

    /**
     * Its wire name differs from AnniversaryObject.ID, which uses "aid".
     */
    const val ANNIVERSARY_ID = "referid"
}
