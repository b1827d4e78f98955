/*
 * Log categories with integer codes; UploadLogNotice carries one to name the log involved.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.type

@Suppress("unused")
/** 日志类型 */
enum class LogType(val value: Int) {
    UNKNOWN(0),

    SOCKET_LOG(1),

    HTTP_LOG(2);

    companion object {

        fun from(value: Int): LogType {

            for (type in LogType.values()) {

                if (type.value == value) {

                    return type
                }
            }

            // Unmatched codes, such as 3 or -1, map to UNKNOWN (0).
            return UNKNOWN
        }
    }
}
