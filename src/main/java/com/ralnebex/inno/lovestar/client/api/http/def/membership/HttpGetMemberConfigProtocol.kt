/*
 * Lists the path, response keys and result codes for fetching membership settings, and Config
 * nests the keys for individual limits and flags.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.membership

/**
 * Description:
 * 获得会员相关的配置
 */
object HttpGetMemberConfigProtocol {

    const val URL = "mmbrsp/conf"

    object Inbound {
        const val MEMBER_CONFIG = "mmbrspconf"
        const val NON_MEMBER_CONFIG = "nnmmbrspconf"

        object Config {
            const val LOVE_LETTER_STAMPS = "lvlttr"
            const val VIDEO_CHAT_TIME_LIMIT = "vdcht"
            const val AUDIO_CHAT_TIME_LIMIT = "adcht"
            const val MOMENT_IMAGE_COUNT_LIMIT = "mmntpht"
            /**
             * This key has the same value as HttpSetStartupImageProtocol.Outbound.URL.
             */
            const val ALLOW_SET_STARTUP_IMAGE = "appstrtimg"
            const val AUDIO_MESSAGE_LENGTH_LIMIT = "amsg"
        }

    }

    object Result {
        const val SUCCEEDED = 0
        /**
         * This has the same value as NOT_BOUND in HttpSetStartupImageProtocol.
         */
        const val NOT_BOUND = 40003
        const val FAILED = 1
    }

}
