/*
 * Constants for the per-minute video play-time report: the endpoint path, four request keys and
 * three result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 每分钟的视频播放时长上报
 */
object HttpVideoPlayTimeStatisticsProtocol {
    const val URL = "artcllg/vdtm"

    object Outbound {
        const val HASH = "hsh"

        /**
         * Uses the same key string as the list fields in this package's list responses.
         */
        const val VIDEO_LIST = "lst"

        const val ARTICLE_ID = "artclid"
        const val PLAY_VIDEO_TIME = "plyvdtm"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        //参数异常
        const val ILLEGAL_ARGUMENT = 5
    }
}
