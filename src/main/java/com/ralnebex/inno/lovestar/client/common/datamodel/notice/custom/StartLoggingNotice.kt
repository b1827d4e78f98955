/*
 * Custom notice tagged START_LOGGING, whose only payload is the endTime value.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom

/** 开始记录日志的通知 */
class StartLoggingNotice(val endTime: Long) : CustomNotice() {
    override val customNoticeType: Type = Type.START_LOGGING
}
