/*
 * Constants for the registration request, covering its path, request and response keys, and the
 * result codes. Callers fill request fields under the Outbound keys and read response fields by
 * the Inbound keys. The caller branches on the Result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpRegisterProtocol {
    const val URL = "v1/usr/rgstr"

    /**
     * Request keys fall into four groups: account and captcha, profile, device and channel, and
     * third-party account.
     */
    object Outbound {
        const val MOBILE_NUMBER = "mid"
        const val COUNTRY_CODE = "cc"
        const val CAPTCHA = "cd"
        const val INVITATION_CODE = "icd"

        const val NICKNAME = "unk"
        const val IMAGE_URL = "avtr"
        const val GENDER = "gndr"
        const val BIRTHDAY = "brthdy"

        const val CHANNEL_ID = "cid"
        const val DEVICE_TYPE = "dvtp"
        const val DEVICE_INFORMATION = "dv"
        const val OS = "os"
        const val IMEI = "imei"
        const val MAC = "mac"
        const val IDFA = "idfa"

        const val THIRD_PARTY_PLATFORM_TYPE = "sutp"
        const val THIRD_PARTY_ACCOUNT_USER_ID = "suid"
    }

    /**
     * Response keys cover a user id, an access token, a refresh token with its expiry value, the
     * server's current time, and a signature.
     */
    object Inbound {
        const val USER_ID = "uid"
        const val TOKEN = "atk"
        const val REFRESH_TOKEN = "rtk"
        const val REFRESH_TOKEN_TIME = "exprdin"
        const val CURRENT_SERVER_TIME = "ct"
        const val SIGNATURE_NAME = "sig"
    }

    /**
     * These codes are not in numeric order. ILLEGAL_ARGUMENT is 5 in every protocol in this
     * package that defines it.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1

        const val CONTAINS_ILLEGAL_KEYWORD = 201
        const val INVALID_CAPTCHA = 2009
        const val ALREADY_REGISTERED = 2032
        /**
         * 101 and 104 reappear with the same numbers in HttpValidateCaptchaProtocol, and 2009 is
         * INVALID_CAPTCHA in both.
         */
        const val LENGTH_OF_CAPTCHA_NOT_CORRECT = 101
        const val USR_ALREADY_EXIST = 2012
        const val ILLEGAL_ARGUMENT = 5
        const val ILLEGAL_MOBILE_NUMBER = 2005
        const val ILLEGAL_COUNTRY_CODE = 2006
        const val ILLEGAL_NICKNAME = 2002
        const val ILLEGAL_GENDER = 2035
        const val ILLEGAL_BIRTHDAY = 2036
        const val TOO_MANY_TIMES = 104
    }
}
