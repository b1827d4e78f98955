/*
 * Path and request keys for uploading either a log file or cached database data, chosen by the
 * "tp" value taken from RequestType.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpUploadLogProtocol {

    /**
     * URI
     */
    const val URL = "rpt/ur"

    object Outbound {

        /**
         * 类型：
         * 1. 上传日志文件。
         * 2. 上传数据库缓存。
         */
        const val TYPE = "tp"

        /**
         * 上传日志的下载地址以及待上传的数据库（一个或多个缓存数据库中的数据）
         */
        const val LOG_URL = "lp"

        /**
         * Send value: UPLOAD_LOG is 1 and UPLOAD_CACHE_DATA is 2, matching the TYPE comment, while
         * their ordinals are 0 and 1.
         */
        enum class RequestType(val value: Int) {
            UPLOAD_LOG(1),
            UPLOAD_CACHE_DATA(2),
        }

        /**
         * 日志文件HASH
         */
        const val HASH = "hash"

        /**
         * 数据库缓存的文件的下载地址
         */
        const val CACHE_DATA = "sr"

        /**
         * 数据库查询的SQL语句
         */
        const val QUERY = "sql"

        /**
         * 状态
         * 0x00表示无需操作。
         * 后台将要求返回的缓存文件，保存为本地文件通过数据库上传。
         */
        const val STATUS = "sts"

        /**
         * 最后上报的更新时间时间戳（所有的数据库均通过同一时间上报数据）。
         */
        const val TIMESTAMP = "stp"

    }

}
