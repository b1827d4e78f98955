/*
 * Sends a new mobile number with its country code and a captcha to change the account's number.
 * Result codes cover bad arguments, missing or already registered users, an invalid number or
 * captcha, and too many attempts.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpChangeMobileProtocol {

    const val URL = "usr/cm"

    object Outbound {

        const val MOBILE_NUMBER = "mid"

        const val COUNTRY_CODE = "cc"

        const val CAPTCHA = "c"

    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

        const val USER_NOT_EXIST = 2001

        const val ILLEGAL_MOBILE_NUMBER = 2005

        const val USER_ALREADY_EXIST = 2012

        const val INVALID_CAPTCHA = 2009

        const val TOO_MANY_TIMES = 104

    }

}
