/*
 * Endpoint with success and failure codes for the emulator device request; it defines no payload
 * keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpEmulatorDeviceProtocol {

    const val URL = "usr/emultr"

    object Result {

        const val SUCCEED = 0

        const val FAILED = 1

    }

}
