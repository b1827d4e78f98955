/*
 * Holds the path, request key and result codes for setting the startup image.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.membership

/**
 * Description:
 * 设置 launchImage
 */
object HttpSetStartupImageProtocol {

    const val URL = "mmbrsp/es"

    object Outbound {
        /**
         * This shadows the outer URL inside Outbound, so write HttpSetStartupImageProtocol.URL to
         * reach the path.
         */
        const val URL = "appstrtimg"
    }

    object Result {
        const val SUCCEEDED = 0
        const val NOT_BOUND = 40003
        const val NOT_MEMBER = 100001
        const val FAILED = 1
    }

}
