/*
 * Names the sticker download confirmation command, its message keys and result codes, and maps the
 * download result field to an enum.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.media

object SocketVideoChatStickerConfirmProtocol {
    const val NAME: String = "AVCHATSTCKCNFRM"

    /**
     * Wraps the integer stored under DOWNLOAD_RESULT so callers compare enum entries rather than
     * raw numbers.
     */
    enum class DownloadResult(val value: Int) {
        UNKNOWN(-1), SUCCEED(0), FAILED(1);

        companion object {
            /**
             * Walks the entries in declaration order and returns the first whose value matches;
             * any other number, for example 7, falls through to UNKNOWN, so the lookup never
             * throws.
             */
            @JvmStatic
            fun from(value: Int): DownloadResult {
                DownloadResult.values().forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return UNKNOWN
            }
        }
    }

    object Outbound {
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"
        const val STICKER_ID: String = "vsid"
        const val DOWNLOAD_RESULT: String = "dlr"
    }

    object Inbound {
        const val RESULT: String = "r"
        const val SENDER_UID: String = "msuid"
        const val RECEIVER_UID: String = "mstuid"
        const val STICKER_ID: String = "vsid"

        /**
         * -1未知
         * 0 下载成功
         * 1 下载失败
         */
        const val DOWNLOAD_RESULT: String = "dlr"
        const val SESSION_ID: String = "sssnid"
    }

    object Result {
        const val SUCCEED: Int = 0
        const val FAILED: Int = 1

        const val NOT_IN_VIDEO_CHAT: Int = 3

        const val NOT_BOUND = 14

        const val IN_AUDIO_CHAT = 16
    }
}
