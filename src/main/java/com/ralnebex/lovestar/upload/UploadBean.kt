/*
 * Holds the upload size limits and three integer-backed enums for media type, failure reason and
 * chosen upload route. Each enum has a lookup that maps a stored integer back to its constant.
 */
package com.ralnebex.lovestar.upload

object UploadBean {
    const val tempMaxUploadFileSize = 500 * 1024 * 1024 //500M
    const val tempNormalUploadMaxSize = 10 * 1024 * 1024 //10M

    enum class UploadMediaType(val value: Int) {
        UNKNOWN(1),
        IMAGE(2),
        VIDEO(3),
        AUDIO(4);

        companion object {
            /**
             * The lookup searches values() linearly, so an unmatched integer such as 0 or 9 yields
             * UNKNOWN instead of throwing.
             */
            fun from(findValue: Int): UploadMediaType = values().firstOrNull { it.value == findValue } ?: UNKNOWN
        }
    }

    enum class UploadFailResult(val value: Int) {
        UNKNOWN_PATH(1),
        UNKNOWN_MEDIA_TYPE(2),
        SIZE_LARGE(3),
        OTHER(4),
        CHUNK_FAIL(5);

        companion object {
            /**
             * An unmatched integer falls back to OTHER.
             */
            fun from(findValue: Int): UploadFailResult = values().firstOrNull { it.value == findValue } ?: OTHER
        }
    }

    enum class UploadWay(val value: Int) {
        FILE_EMPTY(1),
        SIZE_LARGE(2),
        NORMAL(3),
        CHUNK(4);

        companion object {
            /**
             * An unmatched integer falls back to FILE_EMPTY; for example, from(7) returns
             * FILE_EMPTY.
             */
            fun from(findValue: Int): UploadWay = values().firstOrNull { it.value == findValue } ?: FILE_EMPTY
        }
    }

}
