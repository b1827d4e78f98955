/*
 * Reports whether responses need decrypting, and because enable is fixed false this is always
 * true.
 */
package com.ralnebex.inno.lovestar.client.api.http.test

class ClientInternalTest {
    private val enable = false

    fun responseNeedDecrypt(): Boolean {
        return !enable
    }
}
