/*
 * Endpoint for the invitation QR code: the response holds the image URL, a hash and the invite
 * code. NOT_BOUND is a separate result from a plain failure.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetInvitationQrCodeProtocol {

    const val URL = "invt/ginvtqrcd"

    object Inbound {

        const val QR_CODE_URL = "qrcdurl"

        const val HASH = "hsh"

        const val INVITE_CODE = "cd"

    }

    object Result {

        const val SUCCEED = 0

        const val NOT_BOUND = 40004 // 第三方账户未绑定手机号

        const val FAILED = 1

    }

}
