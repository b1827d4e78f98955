/*
 * Implements the per-user registry on a key-value storage in which each entry is addressed by an
 * owner uid plus a fixed numeric key, and every value is held as a string. Each public store/get
 * pair is a thin wrapper: it picks one key number and delegates to the protected helpers at the
 * bottom, which convert Booleans and numbers to and from text. Getters return null when the key
 * was never written or the stored text fails to parse, and some of them replace that null with a
 * default. Each setting must keep its own key number, because two settings sharing a number would
 * overwrite each other for the same user.
 */
package com.ralnebex.inno.lovestar.client.storage.cache

import com.ralnebex.inno.lovestar.client.core.model.system.DeviceTokenType
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueUserStorage
import com.ralnebex.inno.lovestar.client.storage.storage.base.UserRegistryDatabaseCache

/**
 * Subclasses inherit the typed helpers as protected members, so they can add more settings on the
 * same storage, as long as each new key avoids the numbers already used here.
 */
abstract class LbAbstractUserRegistryDatabaseCache(
    private val storage: LongKeyStringValueUserStorage,
) : UserRegistryDatabaseCache {

    override fun storeLastReceivedNoticeCursor(ownerUid: Long, cursor: Long) {
        store(ownerUid, 9L, cursor.toString())
    }

    /**
     * The cursor was written as decimal text, so this parses it back and yields null for a
     * never-written key or for text that is not a valid Long.
     */
    override fun getLastReceivedNoticeCursor(ownerUid: Long): Long? =
        getLong(ownerUid, 9L)

    override fun storeMessageReadCursor(ownerUid: Long, cursor: Long) {
        store(ownerUid, 10L, cursor.toString())
    }

    override fun getMessageReadCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 10L)
    }

    override fun storeMessageReadCountCursor(ownerUid: Long, cursor: Long) {
        store(ownerUid, 11L, cursor.toString())
    }

    override fun getMessageReadCountCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 11L)
    }

    /**
     * A null cursor becomes the text "null", which getLong cannot parse, so getRemoveMessageCursor
     * then returns null, the same as for a key that was never stored.
     */
    override fun storeRemoveMessageCursor(ownerUid: Long, cursor: Long?) {
        store(ownerUid, 12L, cursor.toString())
    }

    override fun getRemoveMessageCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 12L)
    }

    /**
     * @param ownerUid the user id who owned the database
     * @return true or false if finish loading chat panel data, null if this value never stored before
     */
    override fun isChatPanelDataInitialized(ownerUid: Long): Boolean? {
        // Within this class key 4 is only ever set to true, by storeChatPanelDataInitialized, so
        // this reads null before that first call and true afterwards.
        return getBoolean(ownerUid, 4L)
    }

    /**
     * @param ownerUid the user id who owned the database
     */
    override fun storeChatPanelDataInitialized(ownerUid: Long) {
        store(ownerUid, 4L, true.toString())
    }

    /**
     * 是否需要每次连接上服务器就重新强制初始化
     * @param ownerUid the user id who owned the database
     * @param needInitialized when is true will force initialized every time
     */
    override fun storeMyGroupAndUserDataNeedForceInitialized(
        ownerUid: Long,
        needInitialized: Boolean,
    ) {
        // Unlike the other initialization flags, this writes whatever Boolean it is given, so a
        // later false replaces an earlier true; isGroupAndUserDataForceInitialized reads the same
        // key 2.
        store(
            ownerUid,
            2L,
            needInitialized.toString()
        )
    }

    override fun isGroupAndUserDataForceInitialized(ownerUid: Long): Boolean? {
        return getBoolean(
            ownerUid,
            2L
        )
    }

    /**
     * @param ownerUid the user id who owned the database
     */
    override fun storeMyGroupAndUserDataInitialized(ownerUid: Long) {
        // Key 8 is a separate flag from the force-initialize setting in key 2, and only true is
        // written here.
        store(ownerUid, 8L, true.toString())
    }

    /**
     * @param ownerUid the user id who owned the database
     * @return true or false if finish loading my chat room and user data, null if this value never stored before
     */
    override fun isGroupAndUserDataInitialized(ownerUid: Long): Boolean? {
        return getBoolean(
            ownerUid,
            8L
        )
    }

    override fun storeUserDataCursor(ownerUid: Long, cursor: Long) {
        store(ownerUid, 6L, cursor.toString())
    }

    override fun getUserDataCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 6L)
    }

    override fun storeChatRoomDataCursor(ownerUid: Long, cursor: Long) {
        store(ownerUid, 5L, cursor.toString())
    }

    override fun getChatRoomDataCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 5L)
    }

    override fun storeMyUserDataCursor(ownerUid: Long, cursor: Long) {
        store(ownerUid, 7L, cursor.toString())
    }

    override fun getMyUserDataCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 7L)
    }

    /**
     * @param ownerUid the user id who owned the database
     * @param ringtone ringtone file path
     */
    override fun storePrivateChatRingtone(ownerUid: Long, ringtone: String) {
        store(ownerUid, 1L, ringtone)
    }

    /**
     * @param ownerUid the user id who owned the database
     * @return ringtone file path, null if this value never stored before
     */
    override fun getPrivateChatRingtone(ownerUid: Long): String? {
        return get(ownerUid, 1L)
    }

    /**
     * @param ownerUid the user id who owned the database
     * @param background image file path
     */
    override fun storeChatRoomBackground(ownerUid: Long, background: String) {
        store(ownerUid, 3L, background)
    }

    /**
     * @param ownerUid the user id who owned the database
     * @return image file path, null if this value never stored before
     */
    override fun getChatRoomBackground(ownerUid: Long): String? {
        return get(ownerUid, 3L)
    }

    fun storeRedPacketMilestoneStatus(ownerUid: Long, status: String) {
        store(ownerUid, 26L, status)
    }

    /**
     * A missing entry becomes an empty string rather than null, so callers cannot tell a
     * never-stored value from a stored empty one.
     */
    fun getRedPacketMilestoneStatus(ownerUid: Long): String =
        get(ownerUid, 26L).orEmpty()

    fun storeMomentBackground(ownerUid: Long, backgroundUrl: String) {
        store(ownerUid, 28L, backgroundUrl)
    }

    fun getMomentBackground(
        ownerUid: Long,
    ): String? {
        return get(ownerUid, 28L)
    }

    fun storePortalBackground(ownerUid: Long, background: String) {
        store(ownerUid, 27L, background)
    }

    fun getPortalBackground(ownerUid: Long): String? {
        return get(ownerUid, 27L)
    }

    fun storeContinuousFingerKissDayCount(ownerUid: Long, count: Int) {
        // The Int overload stores the count as decimal text; the getter turns a missing or
        // unparseable entry into 0.
        store(ownerUid, 25L, count)
    }

    fun getContinuousFingerKissDayCount(ownerUid: Long): Int {
        return getInteger(ownerUid, 25L) ?: 0
    }

    fun storeBoundUserId(ownerUid: Long, userId: Long) {
        // Only positive ids are kept. Zero or a negative id deletes key 24, so getBoundUserId
        // returns null instead of the old id; for example, storing 0 after 12345 makes the getter
        // return null.
        if (userId.validateBoundUserId()) {
            store(ownerUid, 24L, userId)
        } else {
            drop(ownerUid, 24L)
        }
    }

    fun getBoundUserId(ownerUid: Long): Long? {
        return getLong(ownerUid, 24L)
    }

    fun storeUnreadMomentCommentCount(ownerUid: Long, count: Int) {
        // The count is written through the Long overload but read back with getInteger; both use
        // plain decimal text, so any Int count round-trips unchanged.
        store(ownerUid, 23L, count.toLong())
    }

    fun getUnreadMomentCommentCount(ownerUid: Long): Int? {
        return getInteger(
            ownerUid,
            23L
        )
    }

    fun storeRedDotCursor(ownerUid: Long, cursor: Long) {
        store(ownerUid, 21L, cursor.toString())
    }

    fun getRedDotCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 21L)
    }

    fun storeRedDotVisible(ownerUid: Long, value: Boolean) {
        store(ownerUid, 22L, value.toString())
    }

    fun getRedDotVisible(ownerUid: Long): Boolean? {
        return getBoolean(ownerUid, 22L)
    }

    fun storeChecklistRedDotCursor(ownerUid: Long, cursor: Long) {
        // This is stored through the Long overload, and its getter maps a missing entry to 0,
        // whereas getRedDotCursor returns null for the same case.
        store(ownerUid, 29L, cursor)
    }

    fun getChecklistRedDotCursor(ownerUid: Long): Long {
        return getLong(ownerUid, 29L) ?: 0L
    }

    fun storeChecklistRedDotVisibility(ownerUid: Long, value: Boolean) {
        store(ownerUid, 30L, value.toString())
    }

    fun getCheckListRedDotVisible(ownerUid: Long): Boolean? {
        return getBoolean(ownerUid, 30L)
    }

    /**
     * Keys 31, 34 and 35 hold three separate cached first pages as raw text, and nothing here
     * parses or validates them.
     */
    fun storeUnfinishedCheckListFirstPageData(ownerUid: Long, rawData: String) {
        store(ownerUid, 31L, rawData)
    }

    fun getUnfinishedCheckListFirstPageData(ownerUid: Long): String? {
        return get(ownerUid, 31L)
    }

    fun storeFinishedCheckListFirstPageData(ownerUid: Long, rawData: String) {
        store(ownerUid, 34L, rawData)
    }

    fun getFinishedCheckListFirstPageData(ownerUid: Long): String? {
        return get(ownerUid, 34L)
    }

    fun storeCheckListFirstPageData(ownerUid: Long, rawData: String) {
        store(ownerUid, 35L, rawData)
    }

    fun getCheckListFirstPageData(ownerUid: Long): String? {
        return get(ownerUid, 35L)
    }

    /**
     * 预设纪念日列表
     */
    fun storePredefinedAnniversaryListData(ownerUid: Long, rawData: String) {
        store(ownerUid, 33L, rawData)
    }

    fun getPredefinedAnniversaryListData(ownerUid: Long): String? {
        return get(ownerUid, 33L)
    }

    /**
     * 纪念日列表
     */
    fun storeAnniversaryListData(ownerUid: Long, rawData: String) {
        store(ownerUid, 32L, rawData)
    }

    fun getAnniversaryListData(ownerUid: Long): String? {
        return get(ownerUid, 32L)
    }

    fun storeLastFingerKissTime(ownerUid: Long, timestamp: Long) {
        store(ownerUid, 36L, timestamp)
    }

    /**
     * @return -1 if never finger kiss
     */
    fun getLastFingerKissTime(ownerUid: Long): Long {
        // A stored value that is not a valid Long also falls back to -1.
        return getLong(ownerUid, 36L) ?: -1L
    }

    /**
     * 约定日历数据
     */
    fun storeCalendarData(ownerUid: Long, rawData: String) {
        store(ownerUid, 37L, rawData)
    }

    fun getCalendarData(ownerUid: Long): String? {
        return get(ownerUid, 37L)
    }

    /**
     * 未读情书
     */
    fun storeUnreadLoveLetterList(ownerUid: Long, rawListData: String) {
        store(ownerUid, 39L, rawListData)
    }

    fun getUnreadLoveLetterList(ownerUid: Long): String? {
        return get(ownerUid, 39L)
    }

    fun storeUnreadLoveLetterListUpdateTime(ownerUid: Long, timestamp: Long) {
        store(ownerUid, 38L, timestamp)
    }

    fun getUnreadLoveLetterListUpdateTime(ownerUid: Long): Long? {
        return getLong(ownerUid, 38L)
    }

    /**
     * 指触卡片最大连续分享天数
     */
    fun storeMaxContinuousFingerKissDayCount(ownerUid: Long, days: Int) {
        store(ownerUid, 40L, days)
    }

    fun getMaxContinuousFingerKissDayCount(ownerUid: Long): Int {
        // A missing entry, or text outside the Int range, reads as 0.
        return getInteger(
            ownerUid,
            40L
        ) ?: 0
    }

    fun storeFingerKissSharingHash(ownerUid: Long, hash: String) {
        store(ownerUid, 41L, hash)
    }

    fun getFingerKissSharingHash(ownerUid: Long): String =
        get(ownerUid, 41L).orEmpty()

    fun storeLastShownPopupImagePromotion(ownerUid: Long, rawData: String) {
        store(ownerUid, 42L, rawData)
    }

    fun getLastShownPopupImagePromotion(ownerUid: Long): String =
        get(ownerUid, 42L).orEmpty()

    fun storeSendMessageByEnter(ownerUid: Long, value: Boolean) {
        store(ownerUid, 43L, value)
    }

    fun getSendMessageByEnter(ownerUid: Long): Boolean? {
        return getBoolean(ownerUid, 43L)
    }

    fun storeInvitationQrCodeUrl(ownerUid: Long, url: String) {
        store(ownerUid, 45L, url)
    }

    fun getInvitationQrCodeUrl(ownerUid: Long): String? {
        return get(ownerUid, 45L)
    }

    fun storeInvitationHash(ownerUid: Long, hash: String) {
        store(ownerUid, 46L, hash)
    }

    fun getInvitationHash(ownerUid: Long): String? {
        return get(ownerUid, 46L)
    }

    fun storeArticleCategory(ownerUid: Long, rawData: String) {
        store(ownerUid, 47L, rawData)
    }

    fun getArticleCategory(ownerUid: Long): String? {
        return get(ownerUid, 47L)
    }

    fun storeLastGetCategoryTime(ownerUid: Long, timestamp: Long) {
        store(ownerUid, 48L, timestamp)
    }

    fun getLastGetArticleCategoryTime(ownerUid: Long): Long? {
        return getLong(ownerUid, 48L)
    }

    fun storeJumpToType(ownerUid: Long, jumpType: Int) {
        // The value is widened to Long for writing; getJumpToType reads it back with toIntOrNull,
        // which succeeds for any value that started as an Int.
        store(ownerUid, 49L, jumpType.toLong())
    }

    fun getJumpToType(ownerUid: Long): Int? {
        return getInteger(ownerUid, 49L)
    }

    fun storeMallInfo(ownerUid: Long, mall: String) {
        store(ownerUid, 50L, mall)
    }

    fun getMallInfo(ownerUid: Long): String? {
        return get(ownerUid, 50L)
    }

    fun storeBookMallInfo(ownerUid: Long, mall: String) {
        store(ownerUid, 58L, mall)
    }

    fun getBookMallInfo(ownerUid: Long): String? {
        return get(ownerUid, 58L)
    }

    fun storeIsNeedUpdateDeviceInfo(ownerUid: Long, isNeedUpdate: Boolean) {
        store(ownerUid, 51L, isNeedUpdate)
    }

    fun getIsNeedUpdateDeviceInfo(ownerUid: Long): Boolean? {
        return getBoolean(ownerUid, 51L)
    }

    fun storeInviteCode(ownerUid: Long, inviteCode: String) {
        store(ownerUid, 52L, inviteCode)
    }

    fun getInviteCode(ownerUid: Long): String? {
        return get(ownerUid, 52L)
    }

    fun storeGameList(ownerUid: Long, rawData: String) {
        store(ownerUid, 53L, rawData)
    }

    fun getGameList(ownerUid: Long): String? {
        return get(ownerUid, 53L)
    }

    fun storeCoupleTotalCoin(ownerUid: Long, coin: Int) {
        // This uses the Int overload while storeSingleTotalCoin uses the Long one; both write the
        // same decimal text, and both getters default to 0.
        store(ownerUid, 54L, coin)
    }

    fun getCoupleTotalCoin(ownerUid: Long): Int {
        return getInteger(ownerUid, 54L) ?: 0
    }

    fun storeSingleTotalCoin(ownerUid: Long, coin: Int) {
        store(ownerUid, 55L, coin.toLong())
    }

    fun getSingleTotalCoin(ownerUid: Long): Int {
        return getInteger(ownerUid, 55L) ?: 0
    }

    fun storeAccountData(ownerUid: Long, accountData: String) {
        store(ownerUid, 56L, accountData)
    }

    fun getAccountData(ownerUid: Long): String? {
        return get(ownerUid, 56L)
    }

    fun storeExchange(ownerUid: Long, exchange: Int) {
        store(ownerUid, 57L, exchange)
    }

    fun getExchange(ownerUid: Long): Int {
        // This falls back to 100 when nothing valid is stored, whereas the coin getters fall back
        // to 0.
        return getInteger(ownerUid, 57L) ?: 100
    }

    override fun storeLastUpdateBotDataTime(ownerUid: Long, timestamp: Long) {
        store(ownerUid, 18L, timestamp)
    }

    override fun getLastUpdateBotDataTime(ownerUid: Long): Long? {
        return getLong(ownerUid, 18L)
    }

    override fun storeBotUserDataSequence(ownerUid: Long, sequence: Long) {
        store(ownerUid, 17L, sequence)
    }

    override fun getBotUserDataSequence(ownerUid: Long): Long? {
        // A missing entry is mapped to -1 so that the positivity check below also covers it. Any
        // value of 0 or less, stored or defaulted, comes back as null; for example, stored 5
        // returns 5 and stored 0 returns null.
        val sequence = getLong(ownerUid, 17L) ?: -1L
        return if (0 < sequence) sequence else null
    }

    override fun storeCurrentVersionIfAbsent(ownerUid: Long, version: String) {
        // This writes key 16 only when get returns null, so the first recorded version is kept,
        // while storeCurrentVersion below overwrites unconditionally.
        if (getCurrentVersion(ownerUid) == null) {
            store(ownerUid, 16L, version)
        }
    }

    override fun storeCurrentVersion(ownerUid: Long, version: String) {
        store(ownerUid, 16L, version)
    }

    override fun getCurrentVersion(ownerUid: Long): String? {
        return get(ownerUid, 16L)
    }

    override fun storeCouldSendOptimizedHmRequest(ownerUid: Long, finished: Boolean) {
        store(
            ownerUid,
            15L,
            finished.toString()
        )
    }

    /**
     * 是否可以重连后发送优化请求
     */
    override fun couldSendOptimizedHmRequest(ownerUid: Long): Boolean? =
        getBoolean(ownerUid, 15L)


    override fun storeConvoListCursor(ownerUid: Long, cursor: Long) {
        // A zero or negative cursor is ignored and leaves the previous cursor in place, unlike
        // storeBoundUserId, which deletes its key on an invalid value.
        if (cursor.validateConvoListCursor()) {
            store(ownerUid, 14L, cursor)
        }
    }

    override fun getConvoListCursor(ownerUid: Long): Long? {
        return getLong(ownerUid, 14L)
    }

    override fun storePushToken(ownerUid: Long, token: String, type: DeviceTokenType) {
        // The token and its type are written as two separate entries, keys 13 and 19. The type's
        // numeric value is widened to Long, and getPushTokenType reads it back as an Int.
        store(ownerUid, 13L, token)
        store(ownerUid, 19L, type.value.toLong())
    }

    override fun getPushToken(ownerUid: Long): String? {
        return get(ownerUid, 13L)
    }

    override fun getPushTokenType(ownerUid: Long): Int? =
        getInteger(ownerUid, 19L)

    override fun removePushToken(ownerUid: Long) {
        // Both entries are dropped so that getPushTokenType does not report a type for a token
        // that is no longer stored.
        drop(ownerUid, 13L)
        drop(ownerUid, 19L)
    }

    override fun storeHmProgressFinishedAfterReconnected(ownerUid: Long, value: Boolean) {
        store(ownerUid, 20L, value.toString())
    }

    override fun isHmProgressFinishedAfterReconnected(ownerUid: Long): Boolean? {
        return getBoolean(ownerUid, 20L)
    }

    /**
     * Every read funnels through this operator, so get(uid, key) and this[uid, key] are the same
     * call.
     */
    protected operator fun get(ownerUid: Long, key: Long): String? = storage[ownerUid, key]

    protected fun drop(ownerUid: Long, key: Long) {
        storage.remove(ownerUid, key)
    }

    /**
     * This is the single write path: each typed store overload converts its value with toString
     * and ends here.
     */
    protected fun store(ownerUid: Long, key: Long, value: String) {
        storage.store(ownerUid, key, value)
    }

    /**
     * An absent key gives null. Any stored text is compared with "true" through Strings.equals, so
     * text that does not match reads as false rather than null.
     */
    protected fun getBoolean(ownerUid: Long, key: Long): Boolean? =
        get(ownerUid, key)?.let { Strings.equals(it, true.toString()) }

    protected fun store(ownerUid: Long, key: Long, flag: Boolean) =
        store(ownerUid, key, flag.toString())

    /**
     * toIntOrNull yields null for non-numeric text and for numbers outside the Int range.
     */
    protected fun getInteger(ownerUid: Long, key: Long): Int? = get(ownerUid, key)?.toIntOrNull()

    protected fun store(ownerUid: Long, key: Long, value: Int) =
        store(ownerUid, key, value.toString())

    protected fun getLong(ownerUid: Long, key: Long): Long? = get(ownerUid, key)?.toLongOrNull()

    protected fun store(ownerUid: Long, key: Long, value: Long) =
        store(ownerUid, key, value.toString())

    /**
     * This takes an Int key and widens it to Long before the lookup, as getFloat and the Float
     * store overload also do.
     */
    protected fun getDouble(ownerUid: Long, key: Int): Double? = get(ownerUid, key.toLong())?.toDoubleOrNull()

    protected fun store(ownerUid: Long, key: Long, value: Double) =
        store(ownerUid, key, value.toString())

    /**
     * This does the same as drop, since both delegate to storage.remove.
     */
    protected fun remove(ownerUid: Long, key: Long) {
        storage.remove(ownerUid, key)
    }

    protected fun store(ownerUid: Long, key: Int, value: Float) = store(ownerUid, key.toLong(), value.toString())

    protected fun getFloat(ownerUid: Long, key: Int): Float? =
        get(ownerUid, key.toLong())?.toFloatOrNull()

    /**
     * Valid means strictly positive, so 0 counts as invalid.
     */
    private fun Long.validateConvoListCursor(): Boolean {
        return this > 0
    }

    private fun Long.validateBoundUserId(): Boolean {
        return this > 0
    }
}
