/*
 * Custom notice tagged UPLOAD_DATABASE, whose only payload is a query string.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom

/** 上传数据库的通知 */
class UploadDatabaseNotice(val query: String) : CustomNotice() {
    override val customNoticeType: Type = Type.UPLOAD_DATABASE
}
