package com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom

/**
 * A notice the server sends to steer the client's logging and log uploads ("tp" on the wire).
 */
abstract class CustomNotice {
    abstract val customNoticeType: Type

    enum class Type(val value: Int) {
        UNKNOWN(-1),
        START_LOGGING(1),
        STOP_LOGGING(2),
        UPLOAD_LOG(3),
        UPLOAD_DATABASE(4);

        companion object {
            @JvmStatic
            fun from(value: Int): Type = values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
