package com.ralnebex.inno.lovestar.client.storage.storage.base

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType

/**
 * Declares per-owner get and store operations for cursors, sequences, timestamps, initialization
 * flags, the current version, ringtone, chat room background and push token. Every method takes
 * ownerUid first, so each value is kept per owner. Every getter returns a nullable type, so
 * callers must handle a null result.
 */
interface UserRegistryDatabaseCache {
    fun storeChatRoomBackground(ownerUid: Long, background: String)

    fun getCurrentVersion(ownerUid: Long): String?

    fun storeCouldSendOptimizedHmRequest(ownerUid: Long, finished: Boolean)

    fun getMessageReadCursor(ownerUid: Long): Long?

    fun storeLastUpdateBotDataTime(ownerUid: Long, timestamp: Long)

    fun storeMyUserDataCursor(ownerUid: Long, cursor: Long)

    fun storeUserDataCursor(ownerUid: Long, cursor: Long)

    /**
     * storeRemoveMessageCursor is the only cursor setter here that accepts a null cursor; the
     * others take Long.
     */
    fun getRemoveMessageCursor(ownerUid: Long): Long?

    fun getBotUserDataSequence(ownerUid: Long): Long?

    fun storeMyGroupAndUserDataInitialized(ownerUid: Long)

    fun storeLastReceivedNoticeCursor(ownerUid: Long, cursor: Long)

    fun getChatRoomDataCursor(ownerUid: Long): Long?

    fun isHmProgressFinishedAfterReconnected(ownerUid: Long): Boolean?

    fun getPrivateChatRingtone(ownerUid: Long): String?

    fun getConvoListCursor(ownerUid: Long): Long?

    fun storeCurrentVersion(ownerUid: Long, version: String)

    fun storeChatRoomDataCursor(ownerUid: Long, cursor: Long)

    fun storeCurrentVersionIfAbsent(ownerUid: Long, version: String)

    fun getMessageReadCountCursor(ownerUid: Long): Long?

    fun getUserDataCursor(ownerUid: Long): Long?

    fun couldSendOptimizedHmRequest(ownerUid: Long): Boolean?

    fun storeMessageReadCountCursor(ownerUid: Long, cursor: Long)

    fun getLastReceivedNoticeCursor(ownerUid: Long): Long?

    fun storeBotUserDataSequence(ownerUid: Long, sequence: Long)

    /**
     * Takes only ownerUid, with no token or type argument.
     */
    fun removePushToken(ownerUid: Long)

    /**
     * Takes no flag value, unlike storeMyGroupAndUserDataNeedForceInitialized and
     * storeHmProgressFinishedAfterReconnected; isChatPanelDataInitialized returns Boolean?.
     */
    fun storeChatPanelDataInitialized(ownerUid: Long)

    fun storeConvoListCursor(ownerUid: Long, cursor: Long)

    fun storeMessageReadCursor(ownerUid: Long, cursor: Long)

    fun getChatRoomBackground(ownerUid: Long): String?

    fun storeHmProgressFinishedAfterReconnected(ownerUid: Long, value: Boolean)

    fun storePrivateChatRingtone(ownerUid: Long, ringtone: String)

    fun isGroupAndUserDataInitialized(ownerUid: Long): Boolean?

    fun isChatPanelDataInitialized(ownerUid: Long): Boolean?

    fun getLastUpdateBotDataTime(ownerUid: Long): Long?

    fun storeMyGroupAndUserDataNeedForceInitialized(ownerUid: Long, needInitialized: Boolean)

    fun getMyUserDataCursor(ownerUid: Long): Long?

    fun isGroupAndUserDataForceInitialized(ownerUid: Long): Boolean?

    fun storeRemoveMessageCursor(ownerUid: Long, cursor: Long?)

    /**
     * The type is passed as a DeviceTokenType, while getPushTokenType returns Int?, so readers get
     * a number rather than a DeviceTokenType.
     */
    fun storePushToken(ownerUid: Long, token: String, type: DeviceTokenType)

    fun getPushToken(ownerUid: Long): String?

    fun getPushTokenType(ownerUid: Long): Int?
}
