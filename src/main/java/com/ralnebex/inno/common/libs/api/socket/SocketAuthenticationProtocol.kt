/*
 * Defines the authentication protocol name, the keys for device type and device name, and the
 * result codes for authentication through the RPC service.
 */
package com.ralnebex.inno.common.libs.api.socket

object SocketAuthenticationProtocol {
    const val NAME = "AUTH"

    object Field {
        const val DEVICE_TYPE = "dvtp"
        const val DEVICE_NAME = "devn"
    }

    /**
     * Success is 0, and the two failure cases are told apart as 1 for an error and 2 for a service
     * exception.
     */
    object Result {
        const val AUTH_FROM_RPC_SERVICE_RESULT_SUCCESS = 0
        const val AUTH_FROM_RPC_SERVICE_RESULT_ERROR = 1
        const val AUTH_FROM_RPC_SERVICE_RESULT_SERVICE_EXCEPTION = 2
    }
}
