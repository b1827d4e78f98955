/*
 * Keeps one user's cached values, each held in a LoadingField that starts as
 * LoadingField.notLoaded(). Outside code cannot assign these fields directly. It changes them
 * through the set methods, which wrap a raw value with LoadingField.of, and the invalidate
 * methods, which put a fresh not-loaded field back. Each setter and invalidator touches only its
 * own field, so callers can refresh or drop one value without disturbing the rest. Nothing in this
 * class fetches data itself.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.model.system

import com.ralnebex.inno.lovestar.client.core.model.base.LoadingField
import com.ralnebex.inno.lovestar.client.core.model.system.CrAbstractUserRegistryMemCacheData

class LbUserRegistryMemCacheData : CrAbstractUserRegistryMemCacheData() {

    /**
     * The private setter keeps writes inside this class, so callers use setRedDotCursor and
     * invalidateRedDotCursor rather than assigning a LoadingField.
     */
    var redDotCursor: LoadingField<Long> = LoadingField.notLoaded()
        private set

    var redDotVisible: LoadingField<Boolean> = LoadingField.notLoaded()
        private set

    var unreadMomentCommentCount: LoadingField<Int> = LoadingField.notLoaded()
        private set

    var boundUserId: LoadingField<Long> = LoadingField.notLoaded()
        private set

    var continuousFingerKissDayCount: LoadingField<Int> =
        LoadingField.notLoaded()
        private set

    var redPacketMilestoneStatus: LoadingField<String> = LoadingField.notLoaded()
        private set

    /**
     * 剩余总额度
     */
    val myAvailableAmount: LoadingField<Float> = LoadingField.notLoaded()

    var portalBackground: LoadingField<String> = LoadingField.notLoaded()
        private set

    /**
     * No invalidate method resets this field, so once setTermDepositTotalBalance has run it stays
     * loaded until it is set again.
     */
    var termDepositTotalBalance: LoadingField<Float> = LoadingField.notLoaded()
        private set

    var coupleTotalCoin: LoadingField<Int> = LoadingField.notLoaded()
        private set

    var singleTotalCoin: LoadingField<Int> = LoadingField.notLoaded()
        private set

    var accountData: LoadingField<String> = LoadingField.notLoaded()
        private set

    var exchange: LoadingField<Int> = LoadingField.notLoaded()
        private set

    /**
     * Each set method replaces the whole field with a new loaded LoadingField rather than changing
     * the existing one.
     */
    fun setAccountData(accountData: String) {
        this.accountData = LoadingField.of(accountData)
    }

    fun setBoundUserId(userId: Long) {
        this.boundUserId = LoadingField.of(userId)
    }

    fun setContinuousFingerKissDayCount(count: Int) {
        this.continuousFingerKissDayCount = LoadingField.of(count)
    }

    fun setCoupleTotalCoin(coin: Int) {
        this.coupleTotalCoin = LoadingField.of(coin)
    }

    fun setExchange(exchange: Int) {
        this.exchange = LoadingField.of(exchange)
    }

    fun setPortalBackground(background: String) {
        this.portalBackground = LoadingField.of(background)
    }

    fun setRedDotCursor(cursor: Long) {
        this.redDotCursor = LoadingField.of(cursor)
    }

    fun setRedDotVisible(visible: Boolean) {
        this.redDotVisible = LoadingField.of(visible)
    }

    fun setRedPacketMilestoneStatus(status: String) {
        this.redPacketMilestoneStatus = LoadingField.of(status)
    }

    fun setSingleTotalCoin(coin: Int) {
        this.singleTotalCoin = LoadingField.of(coin)
    }

    fun setTermDepositTotalBalance(balance: Float) {
        this.termDepositTotalBalance = LoadingField.of(balance)
    }

    fun setUnreadMomentCommentCount(count: Int) {
        this.unreadMomentCommentCount = LoadingField.of(count)
    }

    /**
     * Each invalidate method swaps in a new not-loaded field, so the cached value counts as absent
     * until the matching set method runs again.
     */
    fun invalidateAccountData() {
        accountData = LoadingField.notLoaded()
    }

    fun invalidateBoundUserId() {
        boundUserId = LoadingField.notLoaded()
    }

    fun invalidateContinuousFingerKissDayCount() {
        continuousFingerKissDayCount = LoadingField.notLoaded()
    }

    fun invalidateCoupleTotalCoin() {
        coupleTotalCoin = LoadingField.notLoaded()
    }

    fun invalidateExchange() {
        exchange = LoadingField.notLoaded()
    }

    fun invalidatePortalBackground() {
        portalBackground = LoadingField.notLoaded()
    }

    fun invalidateRedDotCursor() {
        redDotCursor = LoadingField.notLoaded()
    }

    fun invalidateRedDotVisible() {
        redDotVisible = LoadingField.notLoaded()
    }

    /**
     * Resets redPacketMilestoneStatus, the field filled by setRedPacketMilestoneStatus, and leaves
     * every other field as it is.
     */
    fun invalidateRedPacketContinuousDayCount() {
        redPacketMilestoneStatus = LoadingField.notLoaded()
    }

    fun invalidateSingleTotalCoin() {
        singleTotalCoin = LoadingField.notLoaded()
    }

    fun invalidateUnreadMomentCommentCount() {
        unreadMomentCommentCount = LoadingField.notLoaded()
    }
}
