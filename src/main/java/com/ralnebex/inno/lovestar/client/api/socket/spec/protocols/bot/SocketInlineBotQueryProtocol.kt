package com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.bot

object SocketInlineBotQueryProtocol {
    const val NAME = "IBQ"

    object Outbound {
        // The id of the bot user to which the query will be send.
        const val BOT_USER_ID = "tuid"
        // The id of the sender user who is sending this inline-mode query.
        const val SENDER_USER_ID = "msuid"
        // The unique identifier of the message itself.
        const val UUID = "uuid"
        // The unique identifier of the device that sends the message.
        const val DEVICE_UUID = "devuuid"
        // The signature of the bot user to help the server verify the authenticity
        // of this inline-mode query.
        const val BOT_SIGNATURE = "tusig"
        // The offset of the query data, usually starts from 0,
        // subsequent queries should increase this offset indicating the next batch of data.
        const val OFFSET = "offset"
        // The query message.
        const val MESSAGE = "msg"

        // Keys in the query message.
        object Message {
            const val TEXT = "t"
            const val LONGITUDE = "longitude"
            const val LATITUDE = "latitude"
            const val COUNTRY_CODE = "cc"
            const val MOBILE_NUMBER = "mid"
            const val NICKNAME = "unk"
        }
    }

    /**
     * Maps the numeric tp of a response to a type; any value without a match, including other
     * negatives, becomes UNKNOWN instead of throwing.
     */
    enum class ResponseDataType(val value: Int) {
        UNKNOWN(-1),
        /**
         * DIRECTORY items are read with DirectoryItem keys, CONTENT items with ContentItem keys.
         */
        DIRECTORY(0),
        CONTENT(1);

        companion object {
            @JvmStatic
            fun from(value: Int): ResponseDataType {
                // Linear scan over the constants; for example from(1) gives CONTENT and from(2)
                // gives UNKNOWN.
                for (type in ResponseDataType.values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                // Reached for any value not listed, so callers must handle UNKNOWN.
                return UNKNOWN
            }
        }
    }

    /**
     * NEXT_OFFSET from a reply goes into the next Outbound OFFSET to fetch the following batch.
     */
    object Inbound {
        // The unique identifier of the message.
        const val UUID = "uuid"
        // The operation result.
        const val RESULT = "r"
        // The type of the data list in below.
        const val RESPONSE_DATA_TYPE = "tp"
        // The result list, the actual elements are specified by keys in below.
        const val DATA_LIST = "msgs"
        // The style of the inline query response message.
        const val STYLE = "style"
        // The offset of the data, this should be filled in the next query to get the next batch of data.
        const val NEXT_OFFSET = "nextoffset"

        // Keys in each item of the data list if the data type is DIRECTORY.
        object DirectoryItem {
            // The title of the directory.
            const val TITLE = "title"
            // The description of the directory.
            const val DESCRIPTION = "des"
        }


        // Keys in each item of the data list if the data type is CONTENT.
        object ContentItem {
            // The sub-type of the content message.
            const val CONTENT_TYPE = "msgtp"
            // The id of the content message.
            const val ID = "id"
            // The actual content of the content message.
            const val CONTENT = "msg"
            // The title of the content message.
            const val TITLE = "title"
            // The description of the content message.
            const val DESCRIPTION = "des"
            // The width of the icon.
            const val ICON_WIDTH = "width"
            // The height of the icon.
            const val ICON_HEIGHT = "height"
            // The url of the icon picture of this content message.
            const val ICON_URL = "icon"
        }

    }

    /**
     * Values of the RESULT key r; 0 is the only success code, and every other value names a
     * failure reason.
     */
    object Result {
        const val SUCCEEDED = 0
        const val FAILED = 1
        const val BOT_NOT_EXIST = 2
        const val BOT_REMOVED = 3
        const val INVALID_SIGNATURE = 4
        const val DO_NOT_SUPPORT_INLINE_MODE = 5
        const val BOT_NOT_ACTIVATED = 6
        const val BOT_IN_MY_BLACKLIST = 7
    }
}
