/*
 * Path and key names for the version check. Outbound lists the fields the client sends, and
 * Inbound lists the fields read from the reply.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpCheckNewVersionProtocol {

    /**
     * URI
     */
    const val URL = "v1/ver/chk"

    /**
     * This DEVICE_TYPE key is "dvtp", while HttpInstallProtocol uses "dv" for its DEVICE_TYPE, so
     * the two constants are not interchangeable.
     */
    object Outbound {

        /**
         * 设备类型
         */
        const val DEVICE_TYPE = "dvtp"

        /**
         * 提交的版本号格式：1.01.0001
         */
        const val CURRENT_VERSION = "bldnmbr"

        /**
         * This is the same "cid" key that HttpInstallProtocol calls CHANNEL_ID.
         */
        const val PRODUCT_ID = "cid"

    }

    object Inbound {

        /**
         *   0	正常
         *   1	需要升级
         *   2	强制升级
         */
        const val STATUS = "sts"

        /**
         * 新的版本号格式：1.10.0001
         */
        const val NEW_VERSION = "nver"

        /**
         * 提示信息
         */
        const val MESSAGE = "msg"

        /**
         * 下载地址
         */
        const val DOWNLOAD_URL = "durl"

        /**
         * 强制更新弹框 提示文字
         */
        const val FORCE_TXT = "txt"

        /**
         * 强制更新弹框 确定按钮 文字
         */
        const val FORCE_FBT = "frcbtn"

        /**
         * 强制更新弹框 取消按钮 文字
         */
        const val FORCE_CBT = "cnclbtn"

        /**
         * 强制更新弹框 跳转外部浏览器下载 URL
         */
        const val FORCE_URL = "url"

        /**
         * 过期时间戳
         */
        const val UPGRADE_TIME = "ut"

        /**
         * 安装包大小
         */
        const val PACKAGE_SIZE = "as"

    }

}
