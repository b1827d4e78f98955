/*
 * Holds the keys of a device statistics report, which is posted to a relative URL. The common node
 * carries channel, device, location, memory, system and network fields. The function node carries
 * event entries with a referring page, an action type and a timestamp, and there is also an
 * installed-app list. Two enums map integer codes for network type and action type, and each has a
 * lookup that falls back to a default for unknown codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.statistics

object HttpDeviceStatisticsProtocol {

    const val URL = "v1/stat/brypnt"

    object Outbound {

        /**
         * 公共字段
         */
        const val COMMON_NODE = "cmmn"

        /** 渠道编号 */
        const val CHANNEL_ID = "cid"

        /** 设备信息字段 */
        const val DEVICE_NODE = "dvc"

        /** 设备型号 */
        const val DEVICE_INFO = "dv"

        /** 分辨率 */
        const val RESOLUTION = "rsltn"

        /** 经度 */
        const val LNG = "lng"

        /** 纬度 */
        const val LAT = "lat"

        /** device type */
        const val DEVICE_TYPE = "dvtp"

        /** imei */
        const val IMEI = "imei"

        /** android id */
        const val ANDROID_ID = "andrdid"

        /** 内存(MB) */
        const val MEMORY = "mmry"

        /** 系统信息 */
        const val SYSTEM_INFO = "os"

        const val NETWORK_STAGE = "ntwrk"

        /** 功能标识符合节点 */
        const val FUNCTION_NODE = "actn"

        /** 事件标识符 */
        const val EVENT_ID = "evnt"

        /** 来源页面 */
        const val PRE_PAGE = "rfrpg"

        const val ACTION_TYPE = "typ"

        /** 事件触发时间戳 */
        const val ACTION_TIMESTAMP = "acttm"

        /** 数据信息组 */
        const val STATISTICS_LIST = "pnt"

        /** app 名称 */
        const val APP_NAME = "nm"

        const val APP_UPDATE_TIME = "updttm"


        /**
         * 已安装应用
         */
        const val INSTALLED_APP_LIST = "apps"
    }

    /**
     * Codes are not contiguous: 5 through 8 are unused and NOT_CONNECTED is 9.
     */
    enum class NetworkType(val value: Int) {
        WIFI(1),
        THREE_G(2),
        FOUR_G(3),
        FIVE_G(4),
        NOT_CONNECTED(9);

        companion object {
            /**
             * Scans the five entries in order. An unknown code such as 7 returns WIFI instead of
             * failing, so an unmapped value cannot be told apart from code 1.
             */
            fun from(value: Int): NetworkType {
                return values().firstOrNull {
                    it.value == value
                } ?: WIFI
            }
        }
    }

    enum class ActionType(val value: Int) {
        SHOW(1),
        CLICK(2),
        CLOSE(3),
        COLLECT(4);

        companion object {
            /**
             * Has the same fallback as NetworkType.from: an unknown code such as 0 or 5 yields
             * SHOW.
             */
            fun from(value: Int): ActionType {
                return values().firstOrNull {
                    it.value == value
                } ?: SHOW
            }
        }
    }

}
