package com.ralnebex.inno.lovestar.client.storage.cache

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType

interface UserRegistry {
    /**
     * 重连的时候,是否已经强制初始化我的群列表和该群成员列表的用户信息
     * @param ownerUid the user id who owned the database
     * @param needInitialized when is true will force initialized every time
     */
    fun storeMyChatRoomAndUserDataNeedForceInitialized(ownerUid: Long, needInitialized: Boolean)

    /**
     * Returns a non-null Boolean, so implementations must pick a value for the never-stored case.
     */
    fun isMyChatRoomAndUserDataNeedForceInitialized(ownerUid: Long): Boolean

    /**
     * @param ownerUid the user id who owned the database
     * @return true or false if finish loading my chat room and user data
     */
    fun isMyChatRoomAndUserDataInitialized(ownerUid: Long): Boolean

    /**
     * 是否完成强制初始化我的群列表和该群成员列表
     * @param ownerUid the user id who owned the database
     */
    fun storeMyChatRoomAndUserDataInitialized(ownerUid: Long)

    /**
     * Non-null, unlike the nullable result of the database cache.
     */
    fun isChatPanelDataInitialized(ownerUid: Long): Boolean

    fun storeChatPanelDataInitialized(ownerUid: Long)

    /**
     * 获取用户同步游标如果返回null则为游标为0
     */
    fun getUserDataCursor(ownerUid: Long): Long?

    /**
     * 跟我聊天的群的同步游标
     */
    fun storeChatRoomDataCursor(ownerUid: Long, cursor: Long)

    /**
     * 获取聊天室同步游标如果返回null则为游标为0
     */
    fun getChatRoomDataCursor(ownerUid: Long): Long?

    /**
     * 群聊背景图
     * @param background image file path
     */
    fun storeChatRoomBackground(ownerUid: Long, background: String)

    /**
     * @param ownerUid the User id who owned the database
     * @return image file path, null if this value never stored before
     */
    fun getChatRoomBackground(ownerUid: Long): String?

    /**
     * 最后一条通知游标
     */
    fun storeLastReceivedNoticeCursor(ownerUid: Long, cursor: Long)

    /**
     * Non-null Long: implementations must choose a value when no cursor was stored.
     */
    fun getLastReceivedNoticeCursor(ownerUid: Long): Long


    /**
     * 最后更新用户信息的时间戳
     */
    // TODO 删除
    fun storeLastUpdateBotDataTime(ownerUid: Long, timestamp: Long)

    // TODO 删除
    fun getLastUpdateBotDataTime(ownerUid: Long): Long?

    // TODO 删除
    fun storeBotUserDataSequence(ownerUid: Long, sequence: Long)

    // TODO 删除
    fun getBotUserDataSequence(ownerUid: Long): Long?

    /**
     * 版本
     */
    fun storeCurrentVersionIfAbsent(ownerUid: Long, version: String)

    fun storeCurrentVersion(ownerUid: Long, version: String)

    fun getCurrentVersion(ownerUid: Long): String?

    fun storeHmProgressFinishedAfterReconnected(ownerUid: Long, value: Boolean)

    /**
     * Non-null Boolean, so the never-stored case needs a chosen default.
     */
    fun isHmProgressFinishedAfterReconnected(ownerUid: Long): Boolean

    /**
     * 推送 token
     */
    fun storePushToken(ownerUid: Long, token: String, type: DeviceTokenType)

    fun getPushToken(ownerUid: Long): String?

    fun getPushTokenType(ownerUid: Long): DeviceTokenType

    fun removePushToken(ownerUid: Long)
}
