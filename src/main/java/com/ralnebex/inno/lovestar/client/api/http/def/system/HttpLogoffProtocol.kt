/*
 * Holds only the relative URL path for this request.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpLogoffProtocol {
    const val URL = "v1/usr/dlt"
}
