/*
 * Holds the advert UUID URL and the single Inbound key that carries the UUID.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.advert

object HttpGetAdvertUUIDProtocol {

    const val URL = "v1/advrtsmnt/hsh"

    object Inbound {
        const val UUID = "ud"
    }

}
