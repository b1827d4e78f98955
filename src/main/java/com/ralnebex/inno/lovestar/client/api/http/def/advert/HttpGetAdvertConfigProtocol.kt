/*
 * Holds the advert config URL and the Inbound key names used to read the config fields. The
 * ANDROID and DATA keys name nested sections whose contents are not read here.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.advert

object HttpGetAdvertConfigProtocol {

    const val URL = "v1/advrtsmnt/cnfg"

    object Inbound {
        const val ADVERT_ID = "cdid"
        const val ADVERT_TYPE = "typ"
        const val APPID = "appid"
        const val APPNAME = "appnm"
        const val REWARD_COUNT = "rwrdamnt"
        const val REWARD_NAME = "rwrdnm"
        const val DATA = "bytdncunn"
        const val ANDROID = "andrd"
    }

}
