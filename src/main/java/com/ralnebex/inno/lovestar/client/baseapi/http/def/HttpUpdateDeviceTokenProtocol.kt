package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpUpdateDeviceTokenProtocol {

    /**
     * URI
     */
    const val URL = "mb/udt"

    /**
     * cid, tp and dt go together. How dt is read depends on the tp value sent with it.
     */
    object Outbound {

        /**
         *  Target product ID
         */
        const val CHANNEL_ID = "cid"

        /**
         * DT: Device Token
         * XC: XiaoMi Client ID
         */
        const val DEVICE_TOKEN_TYPE = "tp"

        /**
         * 设备令牌
         */
        const val DEVICE_TOKEN = "dt"

    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

    }

}
