/*
 * Endpoint that returns an invitation code under one key, with success and failure codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetInvitationCodeProtocol {

    const val URL = "invt/greginvtcd"

    object Inbound {

        const val CODE = "cd"

    }

    object Result {

        const val SUCCEED = 0

        const val FAILED = 1

    }

}
