/*
 * Holds short key strings for the named error-log fields as compile-time constants, so callers
 * inline them.
 */
package com.ralnebex.inno.lovestar.client.core.protocol.common.def

object ErrorLogObject {

    const val USER_ID = "uid"
    const val VERSION = "ver"
    const val OS = "os"
    const val DEVICE_TYPE = "dv"
    const val DEVICE_MODEL = "di"
    const val NETWORK_TYPE = "nwt"
    const val STACK_TRACE = "st"
    const val TIMESTAMP = "ts"
    const val CUSTOM_INFORMATION = "cti"

}
