/*
 * Holds the advert fail-confirm URL. Its Outbound keys match those of HttpAdvertConfirmProtocol.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.advert

object HttpAdvertFailConfirmProtocol {

    const val URL = "v1/advrtsmnt/excptnovr"

    object Outbound {
        const val ADVERT_UUID = "ud"
        const val ADVERT_ID = "cdid"
    }

}
