/*
 * States of a log upload as integer codes, from not uploaded through finished or failed.
 */
package com.ralnebex.inno.client.common.base.model

enum class UploadLogStatus(val value: Int) {
    UNKNOWN(-1),
    NOT_UPLOADED(0),
    UPLOADING(1),
    UPLOAD_FINISHED(2),
    UPLOAD_FAILED(3),
    LOG_NOT_EXIST(4)
}
