/*
 * Holds the endpoint path and the response keys for fetching cat food counts, kept separate for
 * the user and the lover.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpGetTheCurrentAmountOfCatFoodProtocol {
    /** 拉取情侣猫猫粮 */
    const val URL = "v1/cpl/gctfd"
    object Inbound {
        /** 情侣的猫粮 */
        const val AMOUNT_OF_LOVER = "cfd"
        /** 自己的猫粮 */
        const val AMOUNT_OF_OWN = "mfd"
    }
}
