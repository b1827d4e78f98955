/*
 * Collects the endpoint path, the keys read from the server's reply, and the result codes. No
 * outbound keys are defined here, so the request sends no named fields.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.promotion

object HttpGetAdSdkSettingProtocol {
    const val URL = "e/adsttng"

    object Inbound {
        const val BANNER_ID = "bnnrd"
        const val SPLASH_ID = "opnd"
        const val FINGER_KISS_ID = "fkid"
        const val FALL_ID = "wtrfll"
        const val AD_MAX = "admx"
        const val FMB = "fmb"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
    }
}
