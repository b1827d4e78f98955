/*
 * Holds the keys for one book mall entry: id, title, image, link and referrer.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.misc

object BookMallObject {
    const val ID = "id"
    const val TITLE = "ttl"
    const val IMAGE_URL = "imgurl"
    const val LINK_URL = "url"
    const val HTTP_REFER = "httprfr"
}
