/*
 * Path, request keys and success code for the install report; the "cid" key is named CHANNEL_ID
 * here and PRODUCT_ID in the version check.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpInstallProtocol {

    /**
     * URI
     */
    const val URL = "stats/i"

    object Outbound {

        /**
         * 设备类型
         */
        const val DEVICE_TYPE = "dv"

        /**
         * 产品ID
         */
        const val CHANNEL_ID = "cid"

    }

    object Result {

        const val SUCCEED = 0

    }

}
