/*
 * Holds the keys for a server-issued WeChat QR code: its URL and expiry time.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.misc

object ServerWeChatQrCodeObject {
    const val URL = "url"
    const val EXPIRY_TIME = "exprts"
}
