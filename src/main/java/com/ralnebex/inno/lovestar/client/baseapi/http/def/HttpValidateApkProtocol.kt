/*
 * Holds the request path, outbound JSON field keys and numeric result codes of one HTTP call as
 * compile-time constants.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpValidateApkProtocol {
    const val URL = "auth/iav"

    object Outbound {
        const val DEX = "dex"

        /**
         * 签名信息。
         */
        const val SIGNATURE = "sig"

        const val CHANNEL_ID = "cid"
    }

    object Result {
        /** 成功。 */
        const val SUCCEED = 0

        /** 失败。 */
        const val FAILED = 1
    }

}
