/*
 * Path, request keys and result codes for editing the settings of a private chat room with another
 * user.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpEditPrivateChatRoomSettingProtocol {

    /**
     * URI
     */
    const val URL = "prm/e"

    object Outbound {

        /**
         * 限时守护设置：
         * 0 = 删除限时守护
         * 1 = 24小时
         * 2 = 7天
         * 3 = 30天
         */
        const val BE_COUPLE_TIME = "intcplt"

        /**
         * 数据对话者的用户的uid
         */
        const val DIALOGIST_UID = "fuid"

        /**
         * 数据对话者聊天所在的主界面背景
         */
        const val PORTAL_BACKGROUND = "bg"

        /**
         * 是否启动客户端自动识别指尖亲吻功能（0关闭，1启动）
         */
        const val REMIND_FINGER_KISS_ENABLED = "efkar"

        /**
         * 是否自动开启阅后即焚功能
         */
        const val SELF_DESTRUCT_ENABLED = "esd"

    }

    /**
     * SUCCEED, FAILED and ILLEGAL_ARGUMENTS have the same values as HttpCommonResultCode SUCCESS,
     * FAILURE and INVALID_ARGUMENT; 12 has no counterpart there.
     */
    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENTS = 5

        const val FAILED = 1

        const val CAN_NOT_EDIT_OFFICIAL_USER_CHAT_ROOM_SETTINGS = 12

    }

}
