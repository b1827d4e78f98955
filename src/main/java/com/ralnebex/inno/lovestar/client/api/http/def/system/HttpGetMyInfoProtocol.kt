/*
 * Holds only the endpoint path for fetching the user's own profile; no keys or result codes are
 * defined.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpGetMyInfoProtocol {

    const val URL = "v1/usr/prfl"

}
