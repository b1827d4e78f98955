/*
 * Defines a paged request: the device, cursor and site keys go out, and the reply carries a
 * cursor, an end flag, a hash and the list.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpGetPromotionSystemProtocol {
    const val URL = "e/schdlevnt"

    object Outbound {
        const val DEVICE_TYPE = "dvc"
        /**
         * The outbound and inbound cursor keys are the same string, "csr".
         */
        const val CURSOR = "csr"
        const val SHOW_SITE = "src"
    }

    object Inbound {
        const val CURSOR = "csr"
        const val END = "ise"
        const val HASH = "hsh"
        const val PROMOTION_LIST = "lst"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
        /**
         * Each of the last three codes has an outbound key of the same name: device, cursor and
         * site.
         */
        const val DVC_ILLEGAL_ARGUMENT = 110046
        const val CURSOR_ILLEGAL_ARGUMENT = 110047
        const val SITE_ILLEGAL_ARGUMENT = 110031
    }
}
