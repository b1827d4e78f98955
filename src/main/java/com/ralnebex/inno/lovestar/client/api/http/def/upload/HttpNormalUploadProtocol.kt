/*
 * Holds the endpoint path and the short field keys for a plain file upload, so request builders
 * and response parsers use one spelling.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.upload

/**
 * 上传文件(普通上传)的定义。
 */
object HttpNormalUploadProtocol {

    /**
     * The path has no scheme or leading slash, so it is relative, not a full address.
     */
    const val URL = "v1/flupld/upld"

    object Outbound {
        /**
         * 数据
         */
        const val DV = "dv"

        /**
         * 哈希值
         */
        const val HASH = "hsh"
    }

    object Inbound {
        /**
         * 文件id
         */
        const val FILE_ID = "flid"
        /**
         * HTTP Url
         */
        const val HTTPURL = "url"
        /**
         * 缩略图
         */
        const val THUMB = "thmbnl"
    }
}
