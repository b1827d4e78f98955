/*
 * One shared socket authorization flag, set only through its two methods.
 */
package com.ralnebex.inno.lovestar.client.core.model.network

object SocketStatus {
    @JvmStatic
    var authorized = false
        private set

    fun setAuthorized() {
        authorized = true
    }

    @JvmStatic
    fun setNotAuthorized() {
        authorized = false
    }
}
