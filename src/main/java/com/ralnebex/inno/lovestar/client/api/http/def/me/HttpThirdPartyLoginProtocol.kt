/*
 * Names the path, the request keys for logging in through a third-party platform account together
 * with device details, and the result codes the server may return.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpThirdPartyLoginProtocol {

    const val URL = "usr/scllg"

    object Outbound {

        const val THIRD_PARTY_PLATFORM_TYPE = "sutp"
        const val THIRD_PARTY_ACCOUNT_USER_ID = "suid"
        const val DEVICE_INFORMATION = "di"
        const val DEVICE_TYPE = "dv"
        const val OS = "os"
        const val IDFA = "idfa"
        const val IMEI = "imei"
        const val MAC = "mac"

    }

    internal object Result {

        const val SUCCEED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENT = 5
        const val NOT_REGISTERED = 2031

    }

}
