/*
 * Holds a page jump target whose type is decoded from an integer.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundPageToPacketData : HttpInboundPacketData() {
    /**
     * 页面跳转类型。
     */
    lateinit var pageToType: PageToType

    /**
     * Values 1 and 2 are the only ones matched.
     */
    enum class PageToType(val value: Int) {
        /**
         * 首页。
         */
        MAIN(1),

        /**
         * 话题文章页面。
         */
        ARTICLE(2);

        companion object {
            /**
             * Searches the constants linearly; an unknown value such as 3 or 0 returns MAIN, so
             * callers never get null.
             */
            fun from(value: Int): PageToType {
                for (type in values()) {
                    if (value == type.value) {
                        return type
                    }
                }
                return MAIN
            }
        }
    }
}
