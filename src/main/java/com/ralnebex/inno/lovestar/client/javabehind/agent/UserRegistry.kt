/*
 * Keeps per-user settings, cursors and cached server data for an owner user id, with a
 * UserRegistryDatabaseCache over the system storage container as the persistent store. Most
 * accessors pass straight through to databaseCache. A set of entries is also mirrored in
 * memCacheData: bound user id, red dot cursor and visibility, unread comment count, finger-kiss
 * streak, red-packet status, portal background, coin totals, account data and exchange. Each
 * mirrored entry is loaded lazily from the database under its own lock, and reset() invalidates
 * them all after the superclass reset. Getters turn missing stored values into defaults such as
 * -1, 0, false, an empty string, null or an absent Optional.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Joiner
import com.google.common.base.Optional
import com.google.common.base.Strings
import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.model.misc.WeChatQrCode
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.container.SystemStorageContainer
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.storage.UserRegistryDatabaseCache
import com.ralnebex.inno.lovestar.client.javabehind.cache.model.system.LbUserRegistryMemCacheData
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.storage.cache.AbstractUserRegistry
import com.ralnebex.inno.lovestar.client.storage.model.promotion.ShownPromotionCacheData
import com.ralnebex.inno.lovestar.client.storage.serializer.promotion.ShownPromotionCacheDataSerializer

/**
 * One shared instance serves every caller, so the mirrored entries below are shared state, guarded
 * by the per-entry locks.
 */
object UserRegistry : AbstractUserRegistry() {
    /**
     * Persistent store for every entry; each read and write is keyed by the owner user id the
     * caller passes in, except the invitation stores.
     */
    override val databaseCache = UserRegistryDatabaseCache(SystemStorageContainer.userRegistryStorage)
    /**
     * In-memory mirror for the lock-guarded entries only; the pass-through accessors never read or
     * write it.
     */
    override val memCacheData = LbUserRegistryMemCacheData()
    /**
     * One lock per mirrored entry. Each getter, store method and matching invalidation in reset
     * takes the same lock, so loading, comparing and writing an entry can't interleave with
     * another thread's update of it. Unrelated entries don't block each other.
     */
    private val redDotCursorLock = Any()
    private val redDotVisibleLock = Any()
    private val unreadMomentCommentCountLock = Any()
    private val boundUserIdLock = Any()
    private val continuousFingerKissDayCountLock = Any()
    private val redPacketMilestoneStatusLock = Any()
    private val portalBackgroundLock = Any()
    private val coupleTotalCoinLock = Any()
    private val singleTotalCoinLock = Any()
    private val accountDataLock = Any()
    private val exchangeDataLock = Any()

    /**
     * Read anew from Me on each access, so the invitation store methods key by whichever user is
     * current at call time.
     */
    private val myUserId: Long
        get() {
            return Me.get().userId
        }

    /**
     * Stores an empty list, which persists as an empty string; getUnreadLoveLetterList then
     * returns an empty list rather than null, keeping a cleared list distinguishable from one
     * never stored.
     */
    fun clearUnreadLoveLetterList(ownerUid: Long) {
        storeUnreadLoveLetterList(ownerUid, emptyList<Long>())
    }

    /**
     * Writes -1 to both memory and database so the entry reads as loaded with no binding;
     * getBoundUserId maps any value not above zero to null.
     */
    fun dropBoundUserId(ownerUid: Long) {
        synchronized(boundUserIdLock) {
            memCacheData.setBoundUserId(-1L)
            databaseCache.storeBoundUserId(ownerUid, -1)
        }
    }

    fun getAccountData(ownerUid: Long): Optional<String> {
        synchronized(accountDataLock) {
            // A missing database value is cached as an empty string, so the database is queried
            // only while the memory entry reports it is not loaded.
            if (!memCacheData.accountData.isLoaded()) {
                memCacheData.setAccountData(databaseCache.getAccountData(ownerUid) ?: "")
            }
            // emptyToNull makes both a stored empty string and a missing row come back as
            // Optional.absent.
            return Optional.fromNullable(Strings.emptyToNull(memCacheData.accountData.get()))
        }
    }

    fun getAnniversaryListData(ownerUid: Long): String? {
        return databaseCache.getAnniversaryListData(ownerUid)
    }

    fun getArticleCategory(ownerUid: Long): String? {
        return databaseCache.getArticleCategory(ownerUid)
    }

    fun getBookMallInfo(ownerUid: Long): String? {
        return databaseCache.getBookMallInfo(ownerUid)
    }

    fun getBoundUserId(ownerUid: Long): Long? {
        synchronized(boundUserIdLock) {
            if (!memCacheData.boundUserId.isLoaded()) {
                var boundUserId = databaseCache.getBoundUserId(ownerUid)
                // A missing row caches -1 so later calls skip the database lookup.
                memCacheData.setBoundUserId(boundUserId?.toLong() ?: -1L)
            }
            // Only positive ids count as a binding: -1 or 0 return null, while a stored 42 returns
            // 42.
            return if (0L < memCacheData.boundUserId.get())
                memCacheData.boundUserId.get()
            else
                null
        }
    }

    fun getCalendarData(ownerUid: Long): String? {
        return databaseCache.getCalendarData(ownerUid)
    }

    fun getCheckListFirstPageData(ownerUid: Long): String? {
        return databaseCache.getCheckListFirstPageData(ownerUid)
    }

    fun getChecklistRedDotCursor(ownerUid: Long): Long {
        return databaseCache.getChecklistRedDotCursor(ownerUid)
    }

    /**
     * Whatever the database returns for a missing row is cached as is; no default is applied here,
     * unlike the bound id and red dot cursor.
     */
    fun getContinuousFingerKissDayCount(ownerUid: Long): Int {
        synchronized(continuousFingerKissDayCountLock) {
            if (!memCacheData.continuousFingerKissDayCount.isLoaded()) {
                memCacheData.setContinuousFingerKissDayCount(
                    databaseCache.getContinuousFingerKissDayCount(ownerUid))
            }
            return memCacheData.continuousFingerKissDayCount.get()
        }
    }

    /**
     * Unlike the other cursor getters, returns null rather than -1 when nothing is stored.
     */
    fun getConvoListCursor(ownerUid: Long): Long? {
        return databaseCache.getConvoListCursor(ownerUid)
    }

    /**
     * Couple and single coin totals are mirrored separately, each under its own lock, so updating
     * one never waits on the other.
     */
    fun getCoupleTotalCoin(ownerUid: Long): Int {
        synchronized(coupleTotalCoinLock) {
            if (!memCacheData.coupleTotalCoin.isLoaded()) {
                memCacheData.setCoupleTotalCoin(databaseCache.getCoupleTotalCoin(ownerUid))
            }
            return memCacheData.coupleTotalCoin.get()
        }
    }

    fun getExchange(ownerUid: Long): Int {
        synchronized(exchangeDataLock) {
            if (!memCacheData.exchange.isLoaded()) {
                memCacheData.setExchange(databaseCache.getExchange(ownerUid))
            }
            return memCacheData.exchange.get()
        }
    }

    fun getFingerKissSharingHash(ownerUid: Long): String? {
        return databaseCache.getFingerKissSharingHash(ownerUid)
    }

    fun getFinishedCheckListFirstPageData(ownerUid: Long): String? {
        return databaseCache.getFinishedCheckListFirstPageData(ownerUid)
    }

    fun getGameList(ownerUid: Long): String? {
        return databaseCache.getGameList(ownerUid)
    }

    /**
     * Reads the key that storeInvitationCode writes under the current user's id; the two meet only
     * when ownerUid is that user's id. The hash and QR code URL getters follow the same rule.
     */
    fun getInvitationCode(ownerUid: Long): String? {
        return databaseCache.getInviteCode(ownerUid)
    }

    fun getInvitationHash(ownerUid: Long): String? {
        return databaseCache.getInvitationHash(ownerUid)
    }

    fun getInvitationQrCodeUrl(ownerUid: Long): String? {
        return databaseCache.getInvitationQrCodeUrl(ownerUid)
    }

    fun getIsNeedUpdateDeviceInfo(ownerUid: Long): Boolean? {
        return databaseCache.getIsNeedUpdateDeviceInfo(ownerUid)
    }

    fun getJumpToType(ownerUid: Long): Int? {
        return databaseCache.getJumpToType(ownerUid)
    }

    /**
     * Returns whatever the database gives; storeLastFingerKissTime compares against this value to
     * keep the stored time from moving backwards.
     */
    fun getLastFingerKissTime(ownerUid: Long): Long {
        return databaseCache.getLastFingerKissTime(ownerUid)
    }

    fun getLastGetArticleCategoryTime(ownerUid: Long): Long? {
        return databaseCache.getLastGetArticleCategoryTime(ownerUid)
    }

    fun getLastShownPopupImagePromotion(ownerUid: Long): ShownPromotionCacheData? {
        // The promotion is stored as a serialized string and parsed on every call, with no memory
        // mirror.
        val rawData = databaseCache.getLastShownPopupImagePromotion(ownerUid)
        if (!Strings.isNullOrEmpty(rawData)) {
            try {
                // The !! can't throw here because isNullOrEmpty has just ruled out null.
                return ShownPromotionCacheDataSerializer.deserialize(rawData!!)
            } catch (e: JsonException) {
                // A value that fails to parse is logged and falls through to null, so callers
                // can't tell a corrupt entry from a missing one.
                Logger.log(e)
            }

        }
        return null
    }

    fun getMallInfo(ownerUid: Long): String? {
        return databaseCache.getMallInfo(ownerUid)
    }

    fun getMaxContinuousFingerKissDayCount(ownerUid: Long): Int {
        return databaseCache.getMaxContinuousFingerKissDayCount(ownerUid)
    }

    /**
     * -1 marks a cursor that was never stored; the message read, user data and remove-message
     * cursors use the same default.
     */
    fun getMessageReadCountCursor(ownerUid: Long): Long {
        return databaseCache.getMessageReadCountCursor(ownerUid) ?: -1L
    }

    fun getMessageReadCursor(ownerUid: Long): Long {
        val messageReadCursor = databaseCache.getMessageReadCursor(ownerUid)
        return messageReadCursor ?: -1L
    }

    fun getMomentBackground(ownerUid: Long): String {
        // A missing background becomes an empty string, not null, unlike portal background which
        // becomes an absent Optional.
        return databaseCache.getMomentBackground(ownerUid) ?: ""
    }

    fun getMyUserDataCursor(ownerUid: Long): Long {
        val myUserDataCursor = databaseCache.getMyUserDataCursor(ownerUid)
        return myUserDataCursor ?: -1L
    }

    fun getPortalBackground(ownerUid: Long): Optional<String> {
        synchronized(portalBackgroundLock) {
            if (!memCacheData.portalBackground.isLoaded()) {
                // Same lazy load as account data: a missing row caches an empty string, which then
                // reads as absent.
                memCacheData.setPortalBackground(
                    databaseCache.getPortalBackground(ownerUid) ?: "")
            }
            return Optional.fromNullable(Strings.emptyToNull(memCacheData.portalBackground.get()))
        }
    }

    fun getPredefinedAnniversaryListData(ownerUid: Long): String? {
        return databaseCache.getPredefinedAnniversaryListData(ownerUid)
    }

    /**
     * A missing ringtone reads as an empty string.
     */
    fun getPrivateChatRingtone(ownerUid: Long): String {
        return databaseCache.getPrivateChatRingtone(ownerUid) ?: ""
    }

    fun getRedDotCursor(ownerUid: Long): Optional<Long> {
        synchronized(redDotCursorLock) {
            if (!memCacheData.redDotCursor.isLoaded()) {
                var dotCursor = databaseCache.getRedDotCursor(ownerUid)
                // A missing row caches 0, which is not positive, so it reads as absent.
                memCacheData.setRedDotCursor(dotCursor?.toLong() ?: 0L)
            }
            // Only a cursor above zero is present: 0 or -1 give absent, while 17 gives
            // Optional.of(17).
            if (0L < memCacheData.redDotCursor.get()) {
                return Optional.of(memCacheData.redDotCursor.get())
            } else {
                return Optional.absent()
            }
        }
    }

    fun getRedPacketMilestoneStatus(ownerUid: Long): String {
        synchronized(redPacketMilestoneStatusLock) {
            if (!memCacheData.redPacketMilestoneStatus.isLoaded()) {
                memCacheData.setRedPacketMilestoneStatus(
                    databaseCache.getRedPacketMilestoneStatus(ownerUid))
            }
            return memCacheData.redPacketMilestoneStatus.get()
        }
    }

    fun getRemoveMessageCursor(ownerUid: Long): Long {
        return databaseCache.getRemoveMessageCursor(ownerUid) ?: -1L
    }

    fun getSingleTotalCoin(ownerUid: Long): Int {
        synchronized(singleTotalCoinLock) {
            if (!memCacheData.singleTotalCoin.isLoaded()) {
                memCacheData.setSingleTotalCoin(databaseCache.getSingleTotalCoin(ownerUid))
            }
            return memCacheData.singleTotalCoin.get()
        }
    }

    fun getUnfinishedCheckListFirstPageData(ownerUid: Long): String? {
        return databaseCache.getUnfinishedCheckListFirstPageData(ownerUid)
    }

    fun getUnreadLoveLetterList(ownerUid: Long): List<Long>? {
        val unreadLoveLetterListString = databaseCache.getUnreadLoveLetterList(ownerUid)
        // Null means nothing was ever stored; any stored string, even a blank one, yields a
        // non-null list.
        if (unreadLoveLetterListString != null) {
            val builder = ImmutableList.Builder<Long>()
            if (unreadLoveLetterListString.isNotBlank()) {
                // Splits on commas with no trimming. A piece that parseLong rejects, such as the
                // empty piece in "3,,5", is logged and skipped, giving [3, 5].
                val idStringList = unreadLoveLetterListString.split(",".toRegex())
                for (idString in idStringList) {
                    try {
                        builder.add(java.lang.Long.parseLong(idString))
                    } catch (e: NumberFormatException) {
                        Logger.log(e)
                    }

                }
            }
            // The list may be empty when the string was blank or every piece failed to parse.
            return builder.build()
        }
        return null
    }

    fun getUnreadLoveLetterListUpdateTime(ownerUid: Long): Long? {
        return databaseCache.getUnreadLoveLetterListUpdateTime(ownerUid)
    }

    fun getUnreadMomentCommentCount(ownerUid: Long): Int? {
        synchronized(unreadMomentCommentCountLock) {
            if (!memCacheData.unreadMomentCommentCount.isLoaded()) {
                val unreadMomentCommentCount = databaseCache.getUnreadMomentCommentCount(ownerUid)
                // A missing count is cached as 0, so this returns 0 rather than null in that case.
                memCacheData.setUnreadMomentCommentCount(unreadMomentCommentCount?.toInt() ?: 0)
            }
            return memCacheData.unreadMomentCommentCount.get()
        }
    }

    fun getWeChatQrCode(ownerUid: Long): WeChatQrCode? {
        return databaseCache.getWeChatQrCode(ownerUid)
    }

    /**
     * Unlike isRedDotVisible, the checklist red dot is read straight from the database on each
     * call, with no memory mirror.
     */
    fun isCheckListRedDotVisible(ownerUid: Long): Boolean {
        return databaseCache.getCheckListRedDotVisible(ownerUid) ?: false
    }

    // 是否可以发送优化后的HM请求
    fun isLastMessageHistoryRequestAllFinished(ownerUid: Long): Boolean {
        // Reads the flag that storeLastMessageHistoryRequestAllFinished writes; a missing value
        // means false.
        return databaseCache.couldSendOptimizedHmRequest(ownerUid) ?: false
    }

    fun isRedDotVisible(ownerUid: Long): Boolean {
        synchronized(redDotVisibleLock) {
            if (!memCacheData.redDotVisible.isLoaded()) {
                // A missing value is cached as false, so the database is read again only after
                // reset invalidates the entry.
                memCacheData.setRedDotVisible(databaseCache.getRedDotVisible(ownerUid) ?: false)
            }
            return memCacheData.redDotVisible.get()
        }
    }

    fun isSendMessageByEnter(ownerUid: Long): Boolean {
        return databaseCache.getSendMessageByEnter(ownerUid) ?: false
    }

    override fun reset() {
        // The superclass reset runs first. Each mirrored entry is then invalidated under the lock
        // its getter and store methods use, so no load-then-read in progress can interleave with
        // the invalidation. None of these calls touches databaseCache.
        super.reset()
        synchronized(redDotVisibleLock) { memCacheData.invalidateRedDotVisible() }
        synchronized(redDotCursorLock) { memCacheData.invalidateRedDotCursor() }
        synchronized(unreadMomentCommentCountLock) { memCacheData.invalidateUnreadMomentCommentCount() }
        synchronized(boundUserIdLock) { memCacheData.invalidateBoundUserId() }
        synchronized(continuousFingerKissDayCountLock) { memCacheData.invalidateContinuousFingerKissDayCount() }
        synchronized(redPacketMilestoneStatusLock) { memCacheData.invalidateRedPacketContinuousDayCount() }
        synchronized(portalBackgroundLock) { memCacheData.invalidatePortalBackground() }
        synchronized(coupleTotalCoinLock) { memCacheData.invalidateCoupleTotalCoin() }
        synchronized(singleTotalCoinLock) { memCacheData.invalidateSingleTotalCoin() }
        synchronized(accountDataLock) { memCacheData.invalidateAccountData() }
        synchronized(exchangeDataLock) { memCacheData.invalidateExchange() }
    }

    fun storeAccountData(ownerUid: Long, accountData: String) {
        synchronized(accountDataLock) {
            // Memory and database are written unconditionally within one lock hold; unlike
            // storeBoundUserId, this neither loads nor compares first.
            memCacheData.setAccountData(accountData)
            databaseCache.storeAccountData(ownerUid, accountData)
        }
    }

    fun storeAnniversaryListData(ownerUid: Long, rawData: String) {
        databaseCache.storeAnniversaryListData(ownerUid, rawData)
    }

    fun storeArticleCategory(ownerUid: Long, rawCategoryData: String?) {
        // The !! throws NullPointerException for a null category before anything is stored.
        databaseCache.storeArticleCategory(ownerUid, rawCategoryData!!)
    }

    fun storeBookMallInfo(ownerUid: Long, rawData: String) {
        databaseCache.storeBookMallInfo(ownerUid, rawData)
    }

    fun storeBoundUserId(ownerUid: Long, userId: Long) {
        synchronized(boundUserIdLock) {
            // Loads the persisted value first when memory is not loaded, so the comparison below
            // is against what the database holds.
            if (!memCacheData.boundUserId.isLoaded()) {
                var boundUserId = databaseCache.getBoundUserId(ownerUid)
                memCacheData.setBoundUserId(boundUserId?.toLong() ?: -1L)
            }
            // The database is written only when the value changes. With 42 stored, storing 42
            // writes nothing and storing 7 updates both memory and database.
            if (memCacheData.boundUserId.get() == null || userId != memCacheData.boundUserId.get()) {
                memCacheData.setBoundUserId(userId)
                databaseCache.storeBoundUserId(ownerUid, userId)
            }
        }
    }

    fun storeCalendarData(ownerUid: Long, rawData: String) {
        databaseCache.storeCalendarData(ownerUid, rawData)
    }

    fun storeCheckListFirstPageData(ownerUid: Long, rawData: String) {
        databaseCache.storeCheckListFirstPageData(ownerUid, rawData)
    }

    fun storeChecklistRedDotCursor(ownerUid: Long, cursor: Long) {
        databaseCache.storeChecklistRedDotCursor(ownerUid, cursor)
    }

    fun storeChecklistRedDotVisibility(ownerUid: Long, visible: Boolean) {
        databaseCache.storeChecklistRedDotVisibility(ownerUid, visible)
    }

    fun storeContinuousFingerKissDayCount(ownerUid: Long, count: Int) {
        synchronized(continuousFingerKissDayCountLock) {
            // Memory is updated before the database inside the lock, so readers waiting on the
            // lock see both writes done.
            memCacheData.setContinuousFingerKissDayCount(count)
            databaseCache.storeContinuousFingerKissDayCount(ownerUid, count)
        }
    }

    fun storeConvoListCursor(ownerUid: Long, cursor: Long) {
        // Only positive cursors are stored; 0 or a negative value is dropped silently, and the
        // previous cursor stays in place.
        if (validateConvoListCursor(cursor)) {
            databaseCache.storeConvoListCursor(ownerUid, cursor)
        }
    }

    fun storeCoupleTotalCoin(ownerUid: Long, coin: Int) {
        synchronized(coupleTotalCoinLock) {
            memCacheData.setCoupleTotalCoin(coin)
            databaseCache.storeCoupleTotalCoin(ownerUid, coin)
        }
    }

    fun storeExchange(ownerUid: Long, exchange: Int) {
        synchronized(exchangeDataLock) {
            memCacheData.setExchange(exchange)
            databaseCache.storeExchange(ownerUid, exchange)
        }
    }

    fun storeFingerKissSharingHash(ownerUid: Long, hash: String) {
        databaseCache.storeFingerKissSharingHash(ownerUid, hash)
    }

    fun storeFinishedCheckListFirstPageData(ownerUid: Long, rawData: String) {
        databaseCache.storeFinishedCheckListFirstPageData(ownerUid, rawData)
    }

    fun storeGameList(ownerUid: Long, rawData: String) {
        databaseCache.storeGameList(ownerUid, rawData)
    }

    fun storeInvitationCode(inviteCode: String) {
        // Keys by the current user from Me, not by a caller-supplied owner id; the hash and QR
        // code URL stores below do the same.
        databaseCache.storeInviteCode(myUserId, inviteCode)
    }

    fun storeInvitationHash(hash: String) {
        databaseCache.storeInvitationHash(myUserId, hash)
    }

    fun storeInvitationQrCodeUrl(url: String) {
        databaseCache.storeInvitationQrCodeUrl(myUserId, url)
    }

    fun storeIsNeedUpdateDeviceInfo(ownerUid: Long, isNeedUpdate: Boolean) {
        databaseCache.storeIsNeedUpdateDeviceInfo(ownerUid, isNeedUpdate)
    }

    fun storeJumpToType(ownerUid: Long, type: Int) {
        databaseCache.storeJumpToType(ownerUid, type)
    }

    fun storeLastFingerKissTime(ownerUid: Long, timestamp: Long) {
        // The stored time only moves forward: with 1000 stored, 900 is ignored and 1100 is
        // written. The comparison reads the database directly, not a memory mirror.
        if (timestamp > getLastFingerKissTime(ownerUid)) {
            databaseCache.storeLastFingerKissTime(ownerUid, timestamp)
        }
    }

    fun storeLastGetCategoryTime(ownerUid: Long, timestamp: Long) {
        databaseCache.storeLastGetCategoryTime(ownerUid, timestamp)
    }

    fun storeLastMessageHistoryRequestAllFinished(ownerUid: Long, finished: Boolean) {
        // Persists under the optimized-request key that isLastMessageHistoryRequestAllFinished
        // reads.
        databaseCache.storeCouldSendOptimizedHmRequest(ownerUid, finished)
    }

    fun storeLastShownPopupImagePromotion(ownerUid: Long, data: ShownPromotionCacheData) {
        // getLastShownPopupImagePromotion parses with the same serializer class this writes with.
        val rawData = ShownPromotionCacheDataSerializer.serialize(data)
        databaseCache.storeLastShownPopupImagePromotion(ownerUid, rawData)
    }

    fun storeMallInfo(ownerUid: Long, rawData: String) {
        databaseCache.storeMallInfo(ownerUid, rawData)
    }

    fun storeMaxContinuousFingerKissDayCount(ownerUid: Long, days: Int) {
        databaseCache.storeMaxContinuousFingerKissDayCount(ownerUid, days)
    }

    fun storeMessageReadCountCursor(ownerUid: Long, cursor: Long) {
        databaseCache.storeMessageReadCountCursor(ownerUid, cursor)
    }

    fun storeMessageReadCursor(ownerUid: Long, cursor: Long) {
        databaseCache.storeMessageReadCursor(ownerUid, cursor)
    }

    fun storeMomentBackground(ownerUid: Long, backgroundUrl: String) {
        databaseCache.storeMomentBackground(ownerUid, backgroundUrl)
    }

    fun storeMyUserDataCursor(ownerUid: Long, cursor: Long) {
        databaseCache.storeMyUserDataCursor(ownerUid, cursor)
    }

    fun storePortalBackground(ownerUid: Long, background: String) {
        synchronized(portalBackgroundLock) {
            memCacheData.setPortalBackground(background)
            databaseCache.storePortalBackground(ownerUid, background)
        }
    }

    fun storePredefinedAnniversaryListData(ownerUid: Long, rawData: String) {
        databaseCache.storePredefinedAnniversaryListData(ownerUid, rawData)
    }

    fun storePrivateChatRingtone(ownerUid: Long, ringtone: String?) {
        // The !! throws NullPointerException for a null ringtone before anything is stored.
        databaseCache.storePrivateChatRingtone(ownerUid, ringtone!!)
    }

    fun storeRedDotCursor(ownerUid: Long, cursor: Long) {
        synchronized(redDotCursorLock) {
            // Same load-compare-write as storeBoundUserId. A missing row loads as 0, so storing 0
            // on an empty entry writes nothing to the database.
            if (!memCacheData.redDotCursor.isLoaded()) {
                val dotCursor = databaseCache.getRedDotCursor(ownerUid)
                memCacheData.setRedDotCursor(dotCursor?.toLong() ?: 0L)
            }
            if (memCacheData.redDotCursor.get() == null || cursor != memCacheData.redDotCursor.get()) {
                memCacheData.setRedDotCursor(cursor)
                databaseCache.storeRedDotCursor(ownerUid, cursor)
            }
        }
    }

    fun storeRedDotVisible(ownerUid: Long, visible: Boolean) {
        synchronized(redDotVisibleLock) {
            if (!memCacheData.redDotVisible.isLoaded()) {
                // With nothing stored, memory loads false, so storing false writes nothing while
                // storing true writes both memory and database.
                memCacheData.setRedDotVisible(databaseCache.getRedDotVisible(ownerUid) ?: false)
            }
            if (visible != memCacheData.redDotVisible.get()) {
                memCacheData.setRedDotVisible(visible)
                databaseCache.storeRedDotVisible(ownerUid, visible)
            }
        }
    }

    fun storeRedPacketMilestoneStatus(ownerUid: Long, status: String) {
        synchronized(redPacketMilestoneStatusLock) {
            // Written unconditionally, with no load or comparison, unlike the red dot entries.
            memCacheData.setRedPacketMilestoneStatus(status)
            databaseCache.storeRedPacketMilestoneStatus(ownerUid, status)
        }
    }

    fun storeRemoveMessageCursor(ownerUid: Long, cursor: Long) {
        databaseCache.storeRemoveMessageCursor(ownerUid, cursor)
    }

    fun storeSendMessageByEnter(ownerUid: Long, value: Boolean) {
        databaseCache.storeSendMessageByEnter(ownerUid, value)
    }

    fun storeSingleTotalCoin(ownerUid: Long, coin: Int) {
        synchronized(singleTotalCoinLock) {
            memCacheData.setSingleTotalCoin(coin)
            databaseCache.storeSingleTotalCoin(ownerUid, coin)
        }
    }

    fun storeUnfinishedCheckListFirstPageData(ownerUid: Long, rawData: String) {
        databaseCache.storeUnfinishedCheckListFirstPageData(ownerUid, rawData)
    }

    fun storeUnreadLoveLetterList(ownerUid: Long, idList: List<Long>) {
        // Joined with commas and no spaces, so [3, 5] becomes "3,5", which getUnreadLoveLetterList
        // splits back; an empty list becomes an empty string.
        val unreadLoveLetterListString = Joiner.on(',').join(idList)
        databaseCache.storeUnreadLoveLetterList(ownerUid, unreadLoveLetterListString)
    }

    fun storeUnreadLoveLetterListUpdateTime(ownerUid: Long, timestamp: Long) {
        databaseCache.storeUnreadLoveLetterListUpdateTime(ownerUid, timestamp)
    }

    fun storeUnreadMomentCommentCount(ownerUid: Long, count: Int) {
        synchronized(unreadMomentCommentCountLock) {
            if (!memCacheData.unreadMomentCommentCount.isLoaded()) {
                val unreadMomentCommentCount = databaseCache.getUnreadMomentCommentCount(ownerUid)
                // A missing row loads as 0, so storing 0 then writes nothing; any different count
                // updates memory and database.
                memCacheData.setUnreadMomentCommentCount(unreadMomentCommentCount?.toInt() ?: 0)
            }
            val currentUnreadMomentCommentCount = memCacheData.unreadMomentCommentCount.get()
            if (currentUnreadMomentCommentCount == null || count != currentUnreadMomentCommentCount) {
                memCacheData.setUnreadMomentCommentCount(count)
                databaseCache.storeUnreadMomentCommentCount(ownerUid, count)
            }
        }
    }

    fun storeWeChatQrCode(ownerUid: Long, qrCode: WeChatQrCode) {
        databaseCache.storeWeChatQrCode(ownerUid, qrCode)
    }

    private fun validateConvoListCursor(cursor: Long): Boolean {
        // Shared rule for storeConvoListCursor: true only for strictly positive values, so 1
        // passes and 0 fails.
        return 0L < cursor
    }
}
