/*
 * Holds the endpoint path, the request and response field keys, and the result codes for the
 * public-key exchange request.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.def

/**
 * 交换公钥协议。
 */
object HttpExchangePublicKeyProtocol {

    // 接口地址
    const val URL = "auth/cn"

    object Outbound {
        // 指纹
        const val FINGER_PRINT = "fgprt"
        // 公钥
        const val PUBLIC_KEY = "pk"
    }

    object Inbound {
        /**
         * Uses the same key string as the outbound public key field.
         */
        const val PUBLIC_KEY = "pk"
    }

    object Result {
        const val SUCCEED = 0
        // 一般错误
        const val FAILURE = 1
        // 参数错误
        const val ILLEGAL_ARGUMENT = 5
        // 被阻止
        const val BLOCKED = 11
    }
}
