/*
 * Path, request keys and result codes for reporting a failed connection, including which host
 * failed, the kind of failure and the network in use.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpUploadConnectFailedLogProtocol {

    /**
     * URI
     */
    const val URL = "srv/cfl"

    object Outbound {

        /**
         * 上报时间戳
         */
        const val TIMESTAMP = "tmstp"

        /**
         * 网络类型
         */
        const val NETWORK_TYPE = "nwt"

        /**
         * 0=未知。
         * 1=域名解析失败。
         *   本类错误客户端需要以HostIP形式再次访问后台来上报错误,需要携带Host。
         * 2=Server地址链接失败。
         * 3=仅HTTP类型错误。
         * 4=仅Socket类型错误。
         * 5=HTTP和Socket错误。
         */
        const val TYPE = "tp"

        /**
         * 客户端本次登录IP
         */
        const val CLIENT_IP = "ip"

        /**
         * 本次错误使用的主机名（域名或者Host以及端口）
         */
        const val HOST = "host"

        /**
         * 当主机为IP时候(当上个错误为域名解析失败的时候需要填写该字段)
         */
        const val HOST_IP = "hostip"

        /**
         * 自定义消息
         */
        const val CUSTOM_MESSAGE = "cm"

    }

    /**
     * Only the success and illegal-argument codes are named; ILLEGAL_ARGUMENT has the same value
     * as HttpCommonResultCode.INVALID_ARGUMENT.
     */
    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

    }

}
