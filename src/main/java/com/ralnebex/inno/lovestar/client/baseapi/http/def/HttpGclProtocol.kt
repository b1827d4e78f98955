/*
 * Path and keys for a request that fetches either chat room lists or contact lists, chosen by the
 * "tp" value. Each list in the reply carries its own cursor.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpGclProtocol {

    /**
     * URI
     */
    const val URL = "cht/gcl"

    object Outbound {

        /**
         * 请求的数据类型
         */
        const val REQUEST_TYPE = "tp"

        /**
         * 请求类型说明：
         * 1. 获取群数据。
         * 2. 获取联系人数据。
         */
        enum class RequestType(val value: Int) {
            /**
             * Send value, not the ordinal: CHAT_ROOM_DATA sends 1 even though its ordinal is 0.
             */
            CHAT_ROOM_DATA(1),
            USER_DATA(2)
        }

    }

    object Inbound {

        const val USER_DATA_LIST = "ul"

        const val CHAT_ROOM_DATA_LIST = "rl"

        /**
         * UserData and ChatRoomData use the same keys, "l" and "cs"; they differ only by the
         * parent key, "ul" or "rl".
         */
        object UserData {

            const val LIST = "l"

            const val CURSOR = "cs"

        }

        object ChatRoomData {

            const val LIST = "l"

            const val CURSOR = "cs"

        }

    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENTS = 5

        const val MEMBER_NOT_EXIST = 1007

        const val GROUP_NOT_EXIST = 1002

    }

}
