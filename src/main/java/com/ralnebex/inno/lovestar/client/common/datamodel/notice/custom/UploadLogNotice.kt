/*
 * Custom notice tagged UPLOAD_LOG that carries a Long date, a hash string, and the LogType that
 * picks which log it refers to.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom

import com.ralnebex.inno.lovestar.client.common.datamodel.type.LogType

/** 上传日志的通知 */
class UploadLogNotice(
  val date: Long,
  val hash: String,
  val logType: LogType
) : CustomNotice() {
  override val customNoticeType: Type = Type.UPLOAD_LOG
}
