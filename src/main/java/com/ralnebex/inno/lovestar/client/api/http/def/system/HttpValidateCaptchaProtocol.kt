/*
 * Constants for the captcha-check request: its path, request keys, one response key, result codes,
 * and a request-type enum.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpValidateCaptchaProtocol {
    const val URL = "v1/usr/chckcd"

    object Outbound {
        const val MOBILE_NUMBER = "mid"
        const val COUNTRY_CODE = "cc"
        const val CAPTCHA = "cd"
        const val TYPE = "atp"
    }

    object Inbound {
        const val VALIDATE_SUCCESS = "issccss"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5

        const val INVALID_CAPTCHA = 2009
        const val ILLEGAL_CAPTCHA_LENGTH = 101
        const val VALIDATE_TOO_FREQUENTLY = 104
    }

    /**
     * Use value rather than ordinal, because REGISTER has ordinal 0 but value 1.
     */
    enum class RequestType constructor(val value: Int) {
        REGISTER(1),
        LOGIN(2)
    }
}
