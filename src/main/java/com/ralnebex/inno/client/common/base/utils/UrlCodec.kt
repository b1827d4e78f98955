/*
 * URL-encodes and decodes text as UTF-8, returning blank input unchanged and the original text on
 * any exception.
 */
package com.ralnebex.inno.client.common.base.utils

import java.net.URLDecoder
import java.net.URLEncoder

object UrlCodec : UrlCodecDef {
    override fun decode(s: String): String {
        if(s.isBlank()) return s

        return try {
            URLDecoder.decode(s, "UTF-8")
        } catch (e: Exception) {
            // A malformed escape such as "%zz" makes decode throw, so the input comes back as it
            // was.
            e.printStackTrace()
            s
        }
    }

    override fun encode(s: String): String {
        return try {
            if (s.isNotBlank()) URLEncoder.encode(s, "UTF-8") else s
        } catch (e: Exception) {
            e.printStackTrace()
            s
        }
    }
}
