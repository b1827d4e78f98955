/*
 * Holds a QR code's URL and its expiry time.
 */
package com.ralnebex.inno.lovestar.client.core.model.misc

class WeChatQrCode(val url: String, val expiryTime: Long) {
}
