/*
 * Serves as the base for the paged chat asset protocols: the file, link and media objects extend
 * it and its nested classes. Through it they share the page size key, the end-of-list flag and the
 * result codes. Protected constructors keep these classes from being built directly while still
 * letting those objects subclass them.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.chat.asset

open class HttpGetChatAssetListProtocol protected constructor() {
    open class Outbound protected constructor() {
        companion object {
            /** 返回数量限制 */
            const val COUNT = "pn"
        }
    }

    open class Inbound protected constructor() {
        companion object {
            /** 是否结尾 */
            const val IS_END = "ise"
        }
    }

    open class Result protected constructor() {
        companion object {
            /** 成功 */
            const val SUCCEED = 0

            /** 参数错误 */
            const val ILLEGAL_ARGUMENT = 5
        }
    }
}
