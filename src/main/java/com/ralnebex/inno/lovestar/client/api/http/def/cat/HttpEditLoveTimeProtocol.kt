/*
 * Holds the endpoint path and the request key that carries the love start time as a millisecond
 * timestamp.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpEditLoveTimeProtocol {
    /**
     * 设置 相爱开始时间
     */
    const val URL = "v1/cpl/edtmt"
    object Outbound {
        /**
         * 毫秒时间戳
         */
        const val TIMESTAMP = "intcplt"
    }

}
