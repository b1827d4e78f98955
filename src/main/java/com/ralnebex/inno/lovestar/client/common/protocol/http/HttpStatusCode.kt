/*
 * Names the HTTP 5xx server-error status codes as compile-time constants grouped under Error.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http

object HttpStatusCode {
    object Error {
        const val BAD_GATEWAY = 502
        const val GATEWAY_TIMEOUT = 504
        const val INTERNAL_SERVER_ERROR = 500
        const val SERVICE_UNAVAILABLE = 503
    }
}
