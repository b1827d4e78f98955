/*
 * Long keys for entries in the shared registry table. They are grouped by topic rather than by
 * value, and each value from 0 to 22 is used once.
 */
package com.ralnebex.inno.lovestar.client.storage.def.data

// 共享注册表中各项数据的键
object RawSharedRegistryCacheData {

    const val DATABASE_VERSION = 0L

    // my user
    const val MY_USER_DATA = 2L
    const val TOKEN = 1L
    const val TOKEN_LAST_REFRESH_TIME = 5L
    const val FRESH_TOKEN = 4L
    const val TOKEN_VALID_DURATION = 6L

    // network
    const val CURRENT_IP = 7L
    const val SOCKET_CONNECT_ADDRESS = 8L
    const val TIME_DIFFERENCE = 9L
    const val HTTP_SERVER_PUBLIC = 10L

    const val COMPRESS_IMAGE_SIZE = 11L

    const val SERVER_INFO = 12L

    const val RECOMMENDED_BOT_LIST = 13L
    const val RECOMMENDED_BOT_LIST_EXPIRY_TIME = 14L


    const val LAST_MEMBER_CONFIG_UPDATE_TIME = 15L
    const val MEMBER_CONFIG = 16L
    const val NONMEMBER_CONFIG = 17L

    /**
     * Although listed here, this key's value 3 falls among the token keys' values. The next unused
     * value is 23, and reusing a value makes two names read and write one entry.
     */
    const val BACKGROUND_IMAGE_LIST = 3L

    const val SHOULD_REQUEST_MY_DATA = 18L

    const val GIF_BOT_USER_ID = 19L

    // advertiser
    const val ADVERTISER = 20L

    // ad sdk
    const val AD_SDK = 21L

    // interest list
    const val INTEREST_LIST = 22L
}
