package com.ralnebex.inno.lovestar.client.baseapi.common.def.`object`

/**
 * Keys of one HTTP request log record; every key string must stay distinct within the record.
 */
object HttpRecordObject {

    /**
     * 日志的日期
     */
    const val LOG_DATE = "dt"

    /**
     * 网络连接类型: 0: Unknown, 1: WIFI, 2: Cellular
     */
    const val NETWORK_CONNECTION_TYPE = "nt"

    /**
     * 域名解析的IP
     */
    const val IP = "ip"

    /**
     * 域名解析的DNS 服务器
     */
    const val DNS_SERVER = "dns"

    /**
     * http RequestType
     */
    const val REQUEST_TYPE = "rt"

    /**
     * domainType 0备 1主 2推
     */
    const val DOMAIN_TYPE = "ut"

    /**
     * 请求数据大小
     */
    const val DATA_LENGTH = "cl"

    /**
     * 请求状态码
     */
    const val STATUS_CODE = "sts"

    /**
     * 请求处理时间戳(毫秒整型)
     */
    const val UPDATE_TIME = "utmstp"

    /**
     * 请求服务器地址
     */
    const val REQUEST_SERVER_IP = "rsip"

    /**
     * 请求数据总耗时
     */
    const val PROTOCOL_PROCESSING_TOTAL_TIME = "st"

    /**
     * 请求服务端主机域名
     */
    const val REQUEST_SERVER_DOMAIN = "rsd"

    /**
     * 协议处理的次数
     */
    const val PROTOCOL_PROCESSING_COUNT = "ptms"

    /**
     * 用户 UID
     */
    const val USER_ID = "uid"
}
