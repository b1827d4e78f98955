/*
 * Holds the relative URL and the Outbound key names used for the advert confirm call.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.advert

object HttpAdvertConfirmProtocol {

    const val URL = "v1/advrtsmnt/ovr"

    object Outbound {
        const val ADVERT_UUID = "ud"
        const val ADVERT_ID = "cdid"
    }

}
