/*
 * Encoding and decoding contract for strings, so callers can swap UrlCodec for another
 * implementation.
 */
package com.ralnebex.inno.client.common.base.utils

interface UrlCodecDef {
    fun encode(s: String): String
    fun decode(s: String): String
}
