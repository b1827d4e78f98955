/*
 * Wraps a single QR code object in a lateinit field.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.WeChatQrCode

class HttpInboundGetWechatQrCodeUrlPacketData : HttpInboundPacketData() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var qrCode: WeChatQrCode
}
