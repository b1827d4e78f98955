/*
 * Carries no data, so one shared singleton is tagged STOP_LOGGING.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom

/** 停止记录日志的通知 */
object StopLoggingNotice : CustomNotice() {
    override val customNoticeType: Type = Type.STOP_LOGGING
}
