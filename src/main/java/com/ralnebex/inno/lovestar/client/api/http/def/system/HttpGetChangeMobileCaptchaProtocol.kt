/*
 * Captcha endpoint for changing the mobile number, built on the shared captcha base. Its Result is
 * a standalone object that does not extend the base one, so it lists every code itself: argument,
 * length, daily limit, request frequency and retry limits, plus the mobile-change rules.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol

object HttpGetChangeMobileCaptchaProtocol : AbsHttpGetCaptchaProtocol() {

    const val URL = "sms/scmc"

    object Result {

        const val SUCCEED = 0

        const val FAILURE = 1

        const val ILLEGAL_ARGUMENT = 5

        const val INCORRECT_CAPTCHA_LENGTH = 101

        const val MAXIMUM_REQUEST_PER_DAY_REACHED = 102

        const val REQUEST_TOO_FREQUENTLY = 103

        const val VALIDATE_TOO_MANY_TIMES = 104

        const val USER_ALREADY_EXIST = 2012

        const val SAME_AS_ORIGINAL_MOBILE = 2034

        const val ONLY_CAN_CHANGE_MOBILE_ONCE_A_MONTH = 2033

    }

}
