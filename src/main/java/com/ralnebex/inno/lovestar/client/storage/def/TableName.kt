/*
 * Names of storage tables, grouped by feature, plus a common prefix. The strings are the names the
 * database sees, so changing one makes the code address a different table, and rows under the old
 * name stay where they are. Most values are lower case, but the Game, PromotionSystem and
 * DonutArticleList groups use upper case.
 */
package com.ralnebex.inno.lovestar.client.storage.def

object TableName {

    /**
     * Every value here begins with "private_chat_" except the five "sending_" packet tables and
     * the "fts_" search table, so grouping tables by that prefix would miss those six.
     */
    object PrivateChat {
        const val CHAT_FILE = "private_chat_shared_file"
        const val CHAT_LINK = "private_chat_link"
        const val CHAT_MEDIA = "private_chat_shared_media"
        /**
         * "private_chat_room" is the start of CHAT_ROOM_BACKGROUND's value, so a LIKE
         * 'private_chat_room%' pattern matches both tables.
         */
        const val CHAT_ROOM = "private_chat_room"
        const val CHAT_ROOM_BACKGROUND = "private_chat_room_background"
        const val CLEAR_CURSOR = "private_chat_clear_cursor"
        const val CONVERSATION = "private_chat_convo"
        const val DRAFT = "private_chat_draft"
        /**
         * IndexName builds its index prefixes from this value, so renaming it renames those
         * indexes as well.
         */
        const val MESSAGE = "private_chat_message"
        const val UNRECEIVED_UNREAD_MESSAGE_COUNT = "private_chat_unreceived_unread_message_count"
        const val LAST_VIBRATE_REQUEST_MESSAGE_CURSOR = "private_chat_last_vibrate_request_message_cursor"
        const val FIRST_RECEIVED_MESSAGE_CURSOR = "private_chat_first_received_message_cursor"
        const val LAST_RECEIVED_MESSAGE_CURSOR = "private_chat_last_received_message_cursor"
        /**
         * This value begins with MESSAGE's value, so a prefix match on "private_chat_message" also
         * picks up this table.
         */
        const val MESSAGE_SELF_DESTRUCT_SYSTEM_MESSAGE_CURSOR =
            "private_chat_message_self_destruct_system_message_cursor"
        const val SERVER_CONFIRMED_READ_CURSOR = "private_chat_server_confirmed_read_cursor"
        const val OPPOSITE_READ_CURSOR = "private_chat_opposite_read_cursor"
        const val READ_CURSOR = "private_chat_read_cursor"
        /**
         * These values start with "sending_" and end with "_packet", but they do not follow the
         * constant names word for word: SENDING_CONVO_READ_CONFIRM_PACKET is
         * "sending_set_private_chat_convo_read_packet". Look up the value rather than deriving it
         * from the name.
         */
        const val SENDING_CONVO_READ_CONFIRM_PACKET = "sending_set_private_chat_convo_read_packet"
        const val SENDING_SET_MESSAGE_READ_PACKET = "sending_set_private_chat_message_read_packet"
        const val SENDING_REMOVE_MESSAGE_PACKET = "sending_remove_private_chat_message_packet"
        const val SENDING_IGNORE_UNREAD_MESSAGES_PACKET = "sending_ignore_unread_private_chat_messages_packet"
        const val SENDING_CLEAR_MESSAGES_PACKET = "sending_clear_private_chat_messages_packet"
        const val TEXT_MESSAGE_SEARCH_INDEX = "fts_private_chat_text_message"
    }

    /**
     * Here the value is the constant name itself, as in PromotionSystem and DonutArticleList.
     */
    object Game {
        /**
         * 小游戏列表缓存
         */
        const val MINI_GAME_LIST = "MINI_GAME_LIST"
    }

    object PromotionSystem {
        /**
         * 缓存推广活动列表
         */
        const val PROMOTION_LIST = "PROMOTION_LIST"

        /**
         * 推广活动统计列表
         */
        const val PROMOTION_STATISTIC_LIST = "PROMOTION_STATISTIC_LIST"
    }

    object DonutArticleList {
        /**
         * 缓存文章推荐列表
         */
        const val ARTICLE_RECOMMEND_LIST = "ARTICLE_RECOMMEND_LIST"

        /**
         * 文章已阅读列表
         */
        const val ARTICLE_READ_LIST = "ARTICLE_READ_LIST"

        /**
         * 文章分类列表
         */
        const val ARTICLE_CATEGORY_LIST = "ARTICLE_CATEGORY_LIST"
    }

    /**
     * Unlike DonutArticleList, the values here are lower case and do not equal their constant
     * names; for example, ARTICLE_CREATED_REPLY is "article_created_reply_cache_list".
     */
    object DonutArticleReply {

        /**
         * 文章评论已创建列表
         */
        const val ARTICLE_CREATED_REPLY = "article_created_reply_cache_list"

        /**
         * 文章评论列表版本号
         */
        const val ARTICLE_REPLY_LIST_LAST_REQUEST_VERSION =
            "article_reply_list_last_request_version"
    }

    /**
     * Values differ from the constant names: CUSTOM_STICKER_TABLE_NAME is "custom_sticker", and
     * DOWNLOADED_STICKER_PACK_LIST has no "_list". "sticker" and "sticker_pack" also begin other
     * names here, so prefix matches overlap.
     */
    object Sticker {
        /**
         * 自定义表情
         */
        const val CUSTOM_STICKER_TABLE_NAME = "custom_sticker"

        /**
         * 表情列表
         */
        const val STICKER_LIST = "sticker_list"

        /**
         * 表情
         */
        const val STICKER = "sticker"

        /**
         * 表情包列表
         */
        const val STICKER_PACK_LIST = "sticker_pack_list"

        /**
         * 表情包
         */
        const val STICKER_PACK = "sticker_pack"

        /**
         * 推荐表情包
         */
        const val RECOMMENDED_STICKER_PACK = "recommended_sticker_pack"

        /**
         * 推荐表情包列表
         */
        const val RECOMMENDED_STICKER_PACK_LIST = "recommended_sticker_pack_list"

        /**
         * 已下载表情包列表
         */
        const val DOWNLOADED_STICKER_PACK_LIST = "downloaded_sticker_pack"

        /**
         * 表情包使用次数
         */
        const val STICKER_CLICK_COUNT = "sticker_click_count"

        /**
         * 默认表情包使用次数
         */
        const val STICKER_DEFAULT_PACKET_CLICK_COUNT = "sticker_default_packet_click_count"
    }

    /**
     * The values drop the _ID_SET of the constant names, as in "moment_list", and MOMENT's
     * "moment" is the start of that list's value.
     */
    object Moment {

        // 朋友圈 - 朋友圈列表
        const val MOMENT_lIST_ID_SET = "moment_list"

        // 朋友圈 - 有未读评论的朋友圈列表
        const val UNREAD_COMMENT_MOMENT_LIST_ID_SET = "unread_comment_moment_list"

        // 朋友圈 - 朋友圈
        const val MOMENT = "moment"
    }

    /**
     * "reminded_anniversary" appears inside "pre_reminded_anniversary" but not at its start, so a
     * prefix match on one does not pick up the other.
     */
    object Anniversary {
        // 纪念日列表 - 已提醒纪念日ID
        const val REMINDED_ANNIVERSARY = "reminded_anniversary"

        // 纪念日列表 - 预先提醒纪念日ID
        const val PRE_REMINDED_ANNIVERSARY = "pre_reminded_anniversary"
    }

    /**
     * HTTP请求记录
     */
    const val HTTP_REQUEST_LOG = "http_record"

    /**
     * 通用表前缀
     */
    const val COMMON_PREFIX = "ls"

    /**
     * 用户数据
     */
    const val USER = "user"

    /**
     * 用户注册表
     */
    const val USER_REGISTRY = "user_registry"

    /**
     * 共享注册表
     */
    const val REGISTRY = "registry"

    /**
     * URL元数据
     */
    const val URL_METADATA = "url_metadata"

    /**
     * 未识别消息
     */
    const val UNRECOGNIZED_MESSAGE = "unrecognized_message"

    /**
     * 待删除文件的URL列表
     */
    const val PENDING_DELETE_FILE_URL_LIST = "pending_delete_file_url_list"

    /**
     * 用户错误上报
     */
    const val USER_ERROR_REPORT = "user_error_report"
}
