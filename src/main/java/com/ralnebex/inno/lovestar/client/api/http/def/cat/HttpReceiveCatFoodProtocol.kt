/*
 * Holds the endpoint path for claiming cat food and the response key for its success flag.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpReceiveCatFoodProtocol {
    /** 领取猫粮 */
    const val URL = "v1/cpl/rcfd"
    object Inbound {
        /** 是否成功 */
        const val IS_SUCCESS = "issccss"
    }
}
