/*
 * Names the path, the request keys for mobile-number login with device details and a captcha, the
 * response keys for tokens, server time and a user-data cursor, and the login result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpLoginProtocol {

    const val URL = "v1/usr/lgn"

    object Outbound {

        const val COUNTRY_CODE = "cc"
        const val MOBILE_NUMBER = "mid"
        const val DEVICE_TYPE = "dvtp"
        const val DEVICE_MODEL = "dv"
        const val OS = "os"
        const val IDFA = "idfa"
        const val IMEI = "imei"
        const val MAC = "mac"
        /**
         * The captcha goes out under the same key string that the access-token protocol uses for
         * its code.
         */
        const val CAPTCHA = "cd"

    }

    internal object Inbound {

        const val TOKEN = "atk"
        const val REFRESH_TOKEN = "rtk"
        const val REFRESH_TOKEN_TIME = "exprdin"
        const val CURRENT_SERVER_TIME = "ct"
        const val MY_USER_DATA_CURSOR = "cs"

    }

    /**
     * Holds the keys for a chat's notification-muting duration and the other party's user ID, kept
     * apart from the login request and response keys.
     */
    internal object PrivateChatRoomSettings {

        const val DISABLE_NOTIFICATION_DURATION = "dn"
        const val DIALOGIST_UID = "fuid"

    }

    internal object Result {

        const val SUCCEED = 0
        const val USER_NOT_EXIST = 2001
        const val ILLEGAL_MOBILE_NUMBER = 2005
        const val ILLEGAL_ARGUMENT = 5
        const val TOO_MANY_TIMES = 104
        const val BLOCKED = 11
        const val INVALID_CAPTCHA = 2009

    }

}
