/*
 * Holds the keys for a mall entry's image and link, plus its bound mall and client ids.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.misc

object MallObject {
    const val IMAGE_URL = "img"
    const val MALL_URL = "mllrl"

    const val BIND_MALL_ID = "kdt"
    const val CLIENT_ID = "clntd"
}
