package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.notice

/**
 * 新的通知
 * rsp: {
 *      msuid: Int, // 接收通知的用户 UID。
 *      unk: String, // 接收通知的用户昵称。
 *      mscs: Long, // 个人通知的序列号。
 *      tp: Int, // 通知的类型。
 *      msg: JsonObject, // 通知数据，根据不同的通知类型该字段数据也不同，见通知类型消息体数据。
 *      referid:string   //地理位置的roomID
 * }
 */
object SocketNoticeProtocol {

    const val NAME = "NEWS"

    object Inbound {
        const val SENDER_USER_ID = "msuid"
        const val SENDER_NICKNAME = "unk"
        const val CURSOR = "mscs"
        const val TYPE = "tp"
        const val DATA = "msg"
        /**
         * Alias of DATA, so both read the same "msg" field, whose shape depends on TYPE.
         */
        const val GENERAL_NOTICE_DATA = DATA

        //地理位置的roomID
        const val REFERENCE_ID = "referid"
    }

}
