/*
 * Hashes a string with MD5 through the implementation supplied by Creators.
 */
package com.ralnebex.inno.lovestar.client.common.util

import com.ralnebex.inno.lovestar.client.common.defer.Creators

/**
 * md5 hashing
 */
object Md5Util {
    /**
     * md5 encryption
     */
    fun md5Encrypt(originStr: String): String {
        return Creators.get().deferMD5.md5(originStr)
    }
}
