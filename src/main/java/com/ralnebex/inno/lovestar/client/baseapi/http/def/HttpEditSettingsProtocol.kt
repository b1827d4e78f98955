package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpEditSettingsProtocol {

    /**
     * URI
     */
    const val URL = "usr/es"

    /**
     * 2051 is specific to this call. 0 and 5 share their values with the common codes.
     */
    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

        /**
         * If the user is not bound to wechat official account, and enable/disable
         * wechat removal in private chat room.
         */
        const val WECHAT_OFFICIAL_ACCOUNT_NOT_BOUND = 2051

    }

}
