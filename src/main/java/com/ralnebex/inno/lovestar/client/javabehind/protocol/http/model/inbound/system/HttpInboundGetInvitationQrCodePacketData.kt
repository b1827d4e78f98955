/*
 * Holds three strings for an invitation QR code, each starting empty rather than null, so unset
 * fields read as blank.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundGetInvitationQrCodePacketData : HttpInboundPacketData() {
    /**
     * 二维码图片的url。
     */
    var qrCodeUrl = ""

    /**
     * 邀请二维码Hash码。
     */
    var hash = ""

    /**
     * 邀请码。
     */
    var inviteCode = ""
}
