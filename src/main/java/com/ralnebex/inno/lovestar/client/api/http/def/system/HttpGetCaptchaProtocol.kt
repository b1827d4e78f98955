/*
 * Extends the shared captcha protocol with extra request keys, two response flags telling whether
 * the number is registered or logged in, a user-exists result and the request type codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol

/**
 * The private constructor prevents instances, so only the nested objects and the enum are used.
 */
class HttpGetCaptchaProtocol private constructor() : AbsHttpGetCaptchaProtocol() {

    /**
     * Adds keys for forcing SMS, device type, third-party registration and request type to the
     * base outbound keys.
     */
    object Outbound : AbsHttpGetCaptchaProtocol.Outbound() {

        const val FORCE_TO_GET_SMS = "fm"

        const val DEVICE_TYPE = "dv"

        const val REGISTER_THIRD_PARTY_ACCOUNT = "is"

        const val REQUEST_TYPE = "tp"

    }

    object Inbound {

        const val HAS_REGISTERED = "hr"

        const val HAS_LOGGED_IN = "hl"

    }

    object Result : AbsHttpGetCaptchaProtocol.Result() {

        const val USR_ALREADY_EXIST = 2012

    }

    /**
     * Codes sent under REQUEST_TYPE; 2 has no entry, and no lookup from an integer is defined.
     */
    enum class RequestType(val value: Int) {

        REGISTER_LOGIN(1),//注册和登录都使用这个

        REMOVE_ACCOUNT(3);

    }

}
