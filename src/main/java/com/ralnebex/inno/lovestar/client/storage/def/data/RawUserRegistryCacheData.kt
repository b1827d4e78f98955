/*
 * Long keys for entries in the per-user registry table. Each value from 1 to 58 is used once and 0
 * is unused, but the keys are listed by topic, not in order. Values may repeat those of the shared
 * registry keys, because those index a separate table.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data

// 用户注册表中各项数据的键
object RawUserRegistryCacheData {

    const val PRIVATE_CHAT_RINGTONE = 1L
    const val CHAT_ROOM_BACKGROUND = 3L

    /**
     * 5 is listed before 4, and below, 7 comes before 6, so a key's value cannot be inferred from
     * its position.
     */
    const val CHAT_ROOM_DATA_CURSOR = 5L
    const val CHAT_PANEL_DATA_INITIALIZED = 4L
    const val MY_USER_DATA_CURSOR = 7L
    const val USER_DATA_CURSOR = 6L
    /**
     * This key takes 2, and CURRENT_VERSION below takes 16, so search the whole object for a value
     * before assigning a new one.
     */
    const val GROUP_AND_USER_DATA_FORCE_INITIALIZED = 2L
    const val GROUP_AND_USER_DATA_INITIALIZED = 8L

    // 服务端下发的最新版本号
    const val CURRENT_VERSION = 16L

    const val LAST_RECEIVED_NOTICE_CURSOR = 9L
    const val MESSAGE_READ_CURSOR = 10L
    const val MESSAGE_READ_COUNT_CURSOR = 11L

    /**
     * 是否收到了LastMessageHistoryRequestAllFinishedPacket
     */
    const val LAST_MESSAGE_HISTORY_REQUEST_ALL_FINISHED = 15L

    /**
     * 12 and 13 follow here, while 14 is CONVO_LIST_CURSOR further down and 15 is
     * LAST_MESSAGE_HISTORY_REQUEST_ALL_FINISHED above.
     */
    const val REMOVE_MESSAGE_CURSOR = 12L

    /**
     * PUSH_TOKEN (13) and PUSH_TOKEN_TYPE (19) are separate entries, so writing one leaves the
     * other unchanged.
     */
    const val PUSH_TOKEN = 13L

    // 上次UpdateBotDataPacket时机
    const val LAST_UPDATE_BOT_DATA_TIME = 18L

    /**
     * 17 is listed after 18; the same swap happens with 38 and 39 for the love-letter keys further
     * down.
     */
    const val BOT_USER_DATA_SEQUENCE = 17L

    const val PUSH_TOKEN_TYPE = 19L

    const val HM_PROGRESS_FINISHED_AFTER_RECONNECTED = 20L

    /**
     * 14 sits here, between 20 and 21, rather than after 13.
     */
    const val CONVO_LIST_CURSOR = 14L

    // 红点
    const val RED_DOT_CURSOR = 21L
    // 红点显示状态
    const val RED_DOT_VISIBLE = 22L

    /**
     *  未读朋友圈评论数
     */
    const val UNREAD_MOMENT_COMMENT_COUNT = 23L

    /**
     * 朋友的用户Id(仅在绑定了关系的用户)
     */
    const val BOUND_USER_ID = 24L

    /**
     * 连续戳一戳天数
     */
    const val CONTINUOUS_FINGER_KISS_DAY_COUNT = 25L

    /**
     * 记录是红包里程碑什么状态。
     */
    const val RED_PACKET_MILESTONE_STATUS = 26L

    /**
     * 记录当前背景的id。
     */
    const val PORTAL_BACKGROUND = 27L

    /**
     * 记录当前背景的id。
     */
    const val MOMENT_BACKGROUND = 28L

    /**
     * 情侣清单红点 - 最新清单的版本号（best effort）
     */
    const val CHECKLIST_RED_DOT_CURSOR = 29L

    /**
     * 情侣清单红点 - 未读情侣清单红点是否可见(best effort)
     */
    const val CHECKLIST_RED_DOT_VISIBLE = 30L

    /**
     * 未完成的情侣清单第一页
     */
    const val UNFINISHED_CHECKLIST_FIRST_PAGE_DATA = 31L

    /**
     * 纪念日列表数据
     */
    const val ANNIVERSARY_LIST_DATA = 32L

    /**
     * 默认的纪念日列表
     */
    const val PREDEFINED_ANNIVERSARY_LIST_DATA = 33L

    /**
     * 已完成的情侣清单第一页
     */
    const val FINISHED_CHECKLIST_FIRST_PAGE_DATA = 34L

    /**
     * 情侣清单第一页
     */
    const val CHECKLIST_FIRST_PAGE_DATA = 35L

    /**
     * 最近一次戳一戳时间
     */
    const val LAST_FINGER_KISS_TIME = 36L

    /**
     * 日历数据
     */
    const val CALENDAR_DATA = 37L

    /**
     * 未读情书列表
     */
    const val UNREAD_LOVE_LETTER_LIST = 39L

    /**
     * 未读情书列表更新时间
     */
    const val UNREAD_LOVE_LETTER_LIST_UPDATE_TIME = 38L

    /**
     * 连续戳一戳最大天数
     */
    const val MAX_CONTINUOUS_FINGER_KISS_DAYS = 40L

    /**
     * FINGER_KISS sharing hash
     */
    const val FINGER_KISS_SHARING_HASH = 41L

    /**
     * 最近一次展示的弹窗图片推广
     */
    const val LAST_SHOWN_POPUP_IMAGE_PROMOTION = 42L

    /**
     * 是否按回车发送消息
     */
    const val SEND_MESSAGE_BY_ENTER = 43L

    /**
     * 微信二维码链接
     */
    const val WECHAT_QR_CODE = 44L

    /**
     * 邀请二维码链接
     */
    const val INVITATION_QR_CODE_URL = 45L

    /**
     * 邀请二维码链接shortHash
     */
    const val INVITATION_HASH = 46L

    /**
     * 文章分类列表
     */
    const val ARTICLE_CATEGORY = 47L

    /**
     * 文章分类列表最后一次获取时间
     */
    const val LAST_GET_CATEGORY_TIME = 48L

    /**
     * 跳转类型
     */
    const val JUMP_TO_TYPE = 49L

    /**
     * 商城信息
     */
    const val MALL_INFO = 50L

    /**
     * 上次上传设备信息时间
     */
    const val UPDATE_DEVICE_INFO = 51L

    /**
     * 邀请码
     */
    const val INVITATION_CODE = 52L

    /**
     * 小游戏列表
     */
    const val GAME_LIST = 53L

    /**
     * 情侣总积分
     */
    const val COUPLE_TOTAL_COIN = 54L

    /**
     * 个人总积分
     */
    const val SINGLE_TOTAL_COIN = 55L

    /**
     * From this key on, the values run in listing order up to 58, so the next unused value is 59.
     */
    const val ACCOUNT_DATA = 56L

    const val EXCHANGE = 57L
    
    /**
     * 书城信息
     */
    const val BOOK_MALL_INFO = 58L
}
