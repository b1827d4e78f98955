/*
 * Constants for one HTTP request: its path, the outbound key for a package name, and three result
 * codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpSubmitPackageNameProtocol {
    const val URL = "usr/sbmtpckgnm"

    object Outbound {
        const val PACKAGE_NAME = "pckgnm"
    }

    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1
        const val ILLEGAL_ARGUMENT = 5
    }
}
