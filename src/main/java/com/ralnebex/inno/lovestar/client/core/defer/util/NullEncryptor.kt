/*
 * Null-object Encryptor: encrypt ignores its input and returns an empty byte array, and isNull is
 * true.
 */
package com.ralnebex.inno.lovestar.client.core.defer.util

internal object NullEncryptor : Encryptor {
    override fun encrypt(data: String): ByteArray = ByteArray(0)

    override val isNull = true
}
