package com.ralnebex.inno.lovestar.client.chat.model.message.content

/**
 * 指尖吻消息。
 *
 * @property fingerKissMessageType [FingerKissMessageContent.Type] 消息类型的值。
 * @property contentType [MessageContent.Type.FINGER_KISS] 消息类型。
 * @property isNull [Boolean] 是否为空。
 */
interface FingerKissMessageContent : MessageContent {
    /**
     * 消息类型的值。
     *
     * @property UNKNOWN 未知。
     * @property ASK_FOR_FINGER_KISS_AND_CANCELED “发起指尖吻，然后取消了”消息。
     * @property FINGER_KISS_SUCCEEDED “建立指尖吻成功”消息。
     * @property FINGER_KISS_BE_DENIED “指尖吻被拒绝”消息。
     * @property CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED “建立连接但未成功”消息。
     * @property FINGER_KISS_NOT_ACCEPTED “指尖吻失败（未同意）”消息。
     */
    enum class Type(val value: Int) {
        /**
         * Keep values unique, because from returns the first entry whose value matches.
         */
        UNKNOWN(0),
        ASK_FOR_FINGER_KISS_AND_CANCELED(1),
        FINGER_KISS_SUCCEEDED(2),
        FINGER_KISS_BE_DENIED(3),
        FINGER_KISS_NOT_ACCEPTED(4),
        CONNECTION_ESTABLISHED_BUT_NOT_SUCCEEDED(5);

        companion object {
            /**
             * Linear scan over six entries; an unmatched value such as 9 or -1 returns UNKNOWN
             * instead of throwing.
             */
            fun from(value: Int): Type {
                for (e in values()) {
                    if (e.value == value) {
                        return e
                    }
                }

                return UNKNOWN
            }
        }
    }

    val fingerKissMessageType: Type
}
