package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.system

import kotlin.jvm.JvmStatic

/**
 * 请求通用聊天室
 *
 * req:
 * {
 * "uuid": String,
 * "msuid": Int,
 * "cs": Int,
 * "data": {
 * "dlg": [
 * {
 * "uid": Int,
 * "tp": Int,  1代表private chat, 2代表notice
 * }
 * ],
 * "nmsg": {
 * "ccs": Int,
 * "tp": Int,   0代表向前获取网络消息，1代表到顶了，向后获取网络消息，并会分页一口气获取到底，直至返回ise 4代表只获取一页网络消息
 * "orcs": Long
 * }
 * }
 * }
 *
 * rsp:
 * {
 * "uuid": String,
 * "r": Int,
 * "data": {
 * "dlg": {
 * "cs": Int,
 * "lst": [
 * {
 * "tp": Int,
 * "uid": Int,
 * "rid": String,
 * "rmtp": Int
 * }
 * ]
 * },
 * "nmsg": {
 * "tms": [
 * {
 * "etp": Int,
 * "end": Int,
 * "ise": Int,
 * "tms": [Message],
 * "hsm": Boolean, true表示有上一页
 * "ohsm": Boolean,
 * "urccs": Long,
 * "ccs": Int,
 * "ostd":Int, 0.未发送(服务器升级还会产生空洞)  1.已发送到服务器  2.已读
 * "orcs": Long
 * }
 * ]
 * }
 * }
 * }
 */
object SocketHmProtocol {

    const val NAME = "HM"

    /**
     * Kept separate from the Result codes 0 and 1.
     */
    const val TOO_MUCH_DATA_CHANGED = -1

    object Result {
        const val SUCCEED = 0
        /**
         * With 1, the reply cannot be used as is and the request must be repeated in full form.
         */
        const val SHOULD_SEND_FULL_REQUEST = 1
    }

    object Outbound {
        const val UUID = "uuid"
        const val SENDER_UID = "msuid"
        /**
         * The same "cs" key also appears inside each private chat node as MESSAGE_CURSOR. Which
         * one is meant depends on the nesting level.
         */
        const val CURSOR = "cs"
        const val DATA = "data"

        object DataNode {
            const val CONVO_LIST = "dlg"
            const val NOTICE = "nmsg"

            object PrivateChatNode {
                const val DIALOGIST_UID = "uid"

                const val CLEAR_MESSAGE_CURSOR = "ccs"

                /** 0.向前获取网络消息  1.向后获取网络消息  4.只获取上一页网络消息 */
                const val REQUEST_DIRECTION = "tp"
                const val OPPOSITE_READ_CURSOR = "orcs"

                /** 用户本地收件箱最新的 READ 消息游标 */
                const val READ_CURSOR = "urccs"

                /** 保证 private chat 和 group chat 配置里边的 cs 不能相同。 */
                const val MESSAGE_CURSOR = "cs"
            }
        }
    }

    object Inbound {
        const val UUID = "uuid"
        const val RESULT = "r"
        const val DATA = "data"

        object DataNode {

            const val CONVO_LIST = "dlg"
            const val NOTICE = "nmsg"

            const val SERVER_TIMESTAMP = "stms"

            object RemovedConvosDataNode {
                const val DATA_LIST = "lst"
                const val CURSOR = "cs"

                object RemovedConvoData {
                    const val USER_ID = "uid"
                    const val ROOM_TYPE = "rmtp"
                    const val ROOM_ID = "rid"
                    const val REMOVE_TYPE = "tp" // 是否在会话也移除 0、不移除 1、移除
                }
            }

            object NoticeData {
                const val NOTICE_LIST = "tms"
            }

        }

    }


    /**
     * The shared keys such as MESSAGES sit in ChatData's companion. They are reached as
     * ChatData.MESSAGES, not through PrivateChatData.
     */
    object PrivateChatData : ChatData() {
        /**
         * 用户本地收件箱最新的 READ 消息游标
         */
        const val INBOUND_MESSAGE_READ_CURSOR = "urccs"
        const val CLEAR_MESSAGE_CURSOR = "ccs"
        const val HAS_SENT_MESSAGE = "hsm"
        const val OPPOSITE_HAS_SENT_MESSAGE = "ohsm"
        const val SHOULD_CLEAR_PREVIOUS_MESSAGES = "tp"
        /**
         * Here the private chat room is keyed by the dialogist's "uid".
         */
        const val ROOM_ID = "uid"

    }

    object ChatRoomMessageReadCountData {
        const val MESSAGE_CURSOR = "mscs"
        const val READ_COUNT = "cnt"
        const val READ_COUNT_LIST = "mscsl"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "referid"
    }

    /**
     * The room id is "referid" here, while Data.ROOM_ID uses "rid". Read each with its own key.
     */
    object ReadMessageCursorData {
        const val MESSAGE_CURSORS = "mcs"
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "referid"
    }

    object Common {
        const val CURSOR = "cs" // 使用者存放 cursor
    }

    object Data {
        const val REQUEST_TYPE = "cvstp"
        const val CHANGES = "ich"
        const val MY_USER_DATA = "msich"
        const val USER_DATA = "uich"
        const val CHAT_ROOM_DATA = "rich"
        const val CONVERSATIONS = "cvs"
        const val PRIVATE_CHAT_MESSAGE = "pmsg" // 用于 OPPOSITE 相关
        const val DIALOGIST_UID = "uid"
        const val CURSOR = "cs" // HM cursor type
        const val ROOM_TYPE = "rmtp"
        const val ROOM_ID = "rid"
        const val MESSAGE_READ_COUNT = "omcc"
        const val CURSOR_LIST = "csl"
        const val REVOKE_CURSORS = "gdcs"
        const val REMOVE_CURSORS = "dcs" // cs下面的的dcs
        const val REMOVED_MESSAGE_DATA = "dmc"
        /**
         * This is the same key as DIALOGIST_UID; the node being read decides which meaning
         * applies.
         */
        const val REVOKER_UID = "uid"
        const val REVOKER_NICKNAME = "unk"
        const val READ_MESSAGE_CURSOR_DATA = "mcc"
        const val REVOKE_MESSAGE_CURSOR = "mscs"
        const val PENDING_MESSAGE = "pdmsg"
    }

    /**
     * toString yields the numeric value, so string interpolation sends "2", not
     * "ALL_CONVERSATIONS".
     */
    enum class RequestType(val value: Int) {

        UNKNOWN(-1),

        /**
         * 1. 表示请求指定 dialogist 的会话数据。
         */
        SPECIFIED_CONVERSATIONS(1),

        /**
         * 2. 表示请求全部会话，根据请求 cursor 的 diff 实现。
         */
        ALL_CONVERSATIONS(2);


        override fun toString(): String {
            return value.toString()
        }

        companion object {
            @JvmStatic
            fun from(value: Int): RequestType {
                // values() builds a new array on each call. An unmatched input, for example 0 or
                // 3, yields UNKNOWN.
                for (type in values()) {
                    if (type.value == value) return type
                }
                return UNKNOWN
            }
        }

    }

    /**
     * These values are not the request "tp" codes 0, 1 and 4. UNKNOWN is 0 here but -1 in
     * RequestType.
     */
    enum class Direction(val value: Int) {

        UNKNOWN(0),

        /** 向前获取网络消息 */
        NEW_2_OLD(1),

        /** 向后获取网络消息 */
        OLD_2_NEW(2);

        override fun toString(): String {
            return value.toString()
        }

        companion object {
            @JvmStatic
            fun from(value: Int): Direction {
                for (type in values()) {
                    if (type.value == value) return type
                }
                return UNKNOWN
            }
        }

    }

    /**
     * 用于分离 1v1 和 group 的 hm data
     */
    abstract class ChatData {
        companion object {
            const val MESSAGES = "tms"
            const val DIRECTION = "etp"
            /**
             * Set when no further pages exist. Request direction 1 keeps paging until this flag
             * arrives.
             */
            const val END = "ise" // 无其他分页消息
            const val NOT_RECEIVED_UNREAD_MESSAGE_COUNT = "urc"
            const val OUTBOUND_MESSAGE_READ_CURSOR = "orcs"
        }
    }

}
