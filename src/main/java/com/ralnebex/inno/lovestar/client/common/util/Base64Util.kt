/*
 * Decodes Base64 text to bytes by delegating to the decoder held by Creators.
 */
package com.ralnebex.inno.lovestar.client.common.util

import com.ralnebex.inno.lovestar.client.common.defer.Creators

/**
 * base64 decoding
 */
object Base64Util {
    /**
     * base64 decryption
     */
    fun base64Decrypt(originStr: String): ByteArray {
        return Creators.get().deferBase64.base64Decode(originStr)
    }
}
