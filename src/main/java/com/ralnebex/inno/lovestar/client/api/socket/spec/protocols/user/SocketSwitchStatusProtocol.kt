/*
 * Field keys for switching a privacy setting. Outbound keys carry the sender and the setting type.
 * Inbound keys report which user changed which setting. The msuid and tp keys are the same in both
 * directions.
 */
package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.user

object SocketSwitchStatusProtocol {

    object Outbound {
        const val SENDER_UID = "msuid"
        /**
         * 枚举匹配[SwitchStatusType.getIntValue]
         *
         * @see [SwitchStatusType]
         */
        const val TYPE = "tp"
    }

    object Inbound {
        /**
         * 通知哪个用户, 更新了隐私设置
         */
        const val USER_ID = "msuid"

        /**
         * 隐私设置类型
         *
         * [SwitchStatusType]
         */
        const val TYPE = "tp"

        /**
         * not last activity time
         *
         * 需协议报文更新自己的【隐私设置】：不公开最后活跃时间
         */
        const val HIDE_LAST_ACTIVE_TIME = "nda"
    }
}
