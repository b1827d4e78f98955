/*
 * Constants for sending a statistics event: its path, its result codes, and its request keys. The
 * fixed event tags are an enum whose string values are what gets sent.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpSendStatisticsProtocol {
    const val URL = "httg/stat"

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
    }

    object Outbound {
        /**
         * This key is "dv", the same string HttpRegisterProtocol uses for DEVICE_INFORMATION
         * rather than for its DEVICE_TYPE.
         */
        const val DEVICE_TYPE = "dv"
        const val OS = "os"
        const val TAG = "hottag"
        const val CUSTOM_DATA = "cstmdt"

        /**
         * Renaming an entry leaves the transmitted strings unchanged. Editing a value changes what
         * the server receives.
         */
        enum class Tag(val value: String) {
            WECHAT("share:fingerkiss::wechat"),
            WECHAT_MOMENTS("share:fingerkiss::wechatMoments"),
            WEIBO("share:fingerkiss::weibo"),
            QQ("share:fingerkiss::qq"),
            QQ_ZONE("share:fingerkiss::qqZone"),
            COPY("share:fingerkiss::copy"),
            MORE("share:fingerkiss::more"),
            DOUYIN("share:fingerkiss:douyin"),
            PAIRING("click:couple:bindingsingle"),
            WECHAT_ARTICLE("share:article::wechat"),
            WECHAT_MOMENTS_ARTICLE("share:article::wechatMoments"),
            QQ_ARTICLE("share:article::qq"),
            QQ_ZONE_ARTICLE("share:article::qqZone"),
            COPY_ARTICLE("share:article::copy"),
        }
    }
}
