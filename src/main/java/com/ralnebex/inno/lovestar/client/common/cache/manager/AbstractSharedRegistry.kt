/*
 * Keeps shared settings as text values in the registry storage under fixed numeric keys, one key
 * per setting. Typed getters read a key and convert it, falling back to a default when the value
 * is missing or not numeric. The store overloads turn Longs, Booleans and JSON objects into text
 * before writing. Every read and write goes through registryStorage, which fetches the storage
 * manager's registry on each access.
 */
package com.ralnebex.inno.lovestar.client.common.cache.manager

import com.google.common.collect.ImmutableList
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.common.util.Util
import com.ralnebex.inno.lovestar.client.core.model.network.SocketServerInfo
import com.ralnebex.inno.lovestar.client.core.url.UrlCodec
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.storage.cache.SharedRegistry
import com.ralnebex.inno.lovestar.client.storage.storage.base.LongKeyStringValueSharedStorage

abstract class AbstractSharedRegistry : AbstractCache(), SharedRegistry {
    /**
     * Removes key 1, the same key token and storeToken use, so token then reads as empty.
     */
    override fun dropToken() {
        registryStorage.remove(1L)
    }

    protected fun get(key: Long): String? {
        return registryStorage.get(key)
    }

    /**
     * Only the text "1" counts as true, matching store(Boolean); a missing value is read as "0".
     */
    protected fun getBoolean(key: Long): Boolean {
        val value = registryStorage.get(key) ?: 0.toString()
        return Strings.equals(value, 1.toString())
    }

    protected fun getLong(key: Long): Long? {
        return get(key)?.toLongOrNull()
    }

    override val compressImageSize: Int get() {
        val value = get(11L) ?: ""
        return if (Strings.isDigits(value)) value.toInt() else 0
    }
    override val currentDatabaseVersion: Int get() {
        val value = get(0L) ?: ""
        return if (Strings.isDigits(value)) value.toInt() else 0
    }
    override val currentIp: String? get() {
        return get(7L)
    }
    override val httpServerPublicKey: String get() {
        return get(10L) ?: ""
    }
    val lastMemberConfigUpdateTime: Long? get() {
        return get(15L)?.toLongOrNull()
    }
    override val myUserData: String get() {
        val value = get(2L) ?: ""
        return UrlCodec.decode(value)
    }
    /**
     * Parses the comma-joined ids that storeRecommendedBotList writes at key 13, so "5,9" gives
     * [5, 9]. A missing or empty value gives an empty list, and a piece that is not a Long makes
     * toLong throw.
     */
    override val recommendedBotList: ImmutableList<Long> get() {
        val result = ImmutableList.Builder<Long>()
        val recommendedBotList = get(13L) ?: ""
        if (recommendedBotList.isNotEmpty()) {
            val array = recommendedBotList.split(",")
            for (bot in array) {
                result.add(bot.toLong())
            }
        }
        return result.build()
    }
    override val recommendedBotListExpiryTime: Long? get() {
        return getLong(14L)
    }
    override val refreshToken: String get() {
        return get(4L) ?: ""
    }
    val registryStorage: LongKeyStringValueSharedStorage
        get() = storage.registryStorage
    override val serverInfo: String get() {
        return get(12L) ?: ""
    }
    override val serverTimeDifference: String get() {
        return get(9L) ?: ""
    }

    /**
     * Hands the host:port text written by storeSocketAddress(info) to Util.getSocketServerInfo,
     * passing empty text when the key is missing.
     */
    val storeSocketAddress: SocketServerInfo?
        get() = Util.getSocketServerInfo(get(8L) ?: "")
    override val token: String get() {
        return get(1L) ?: ""
    }
    /**
     * Zero unless the stored text passes Strings.isDigits.
     */
    override val tokenLastRefreshTime: Long get() {
        val value = get(5L) ?: ""
        return if (Strings.isDigits(value)) value.toLong() else 0
    }
    /**
     * Defaults to -1 rather than 0 when the text does not pass Strings.isDigits, and
     * storeTokenValidDurationIfShorter treats that as nothing stored.
     */
    override val tokenValidDuration: Long get() {
        val value = get(6L) ?: ""
        return if (Strings.isDigits(value)) value.toLong() else -1
    }

    protected fun store(key: Long, value: String) {
        registryStorage.store(key, value)
    }

    protected fun store(key: Long, value: Long) {
        store(key, value.toString())
    }

    protected fun store(key: Long, value: Boolean) {
        store(key, (if (value) 1 else 0).toString())
    }

    protected fun store(key: Long, value: JsonObject) {
        store(key, value.toString())
    }

    override fun storeCompressImageSize(size: Int) {
        store(11L, size.toLong())
    }
    override fun storeCurrentDatabaseVersion(version: Int) {
        store(0L, version.toLong())
    }
    override fun storeCurrentIP(value: String) {
        store(7L, value)
    }
    fun storeHttpServerPublicKey(key: String) {
        store(10L, key)
    }
    fun storeLastMemberConfigUpdateTime(timestamp: Long) {
        store(15L, timestamp)
    }
    /**
     * URL-encoded on store and decoded again by myUserData.
     */
    override fun storeMyUserData(data: String) {
        store(2L, UrlCodec.encode(data))
    }
    /**
     * The id list and its expiry go to two separate keys, 13 and 14. An empty list is stored as
     * empty text, so recommendedBotList then returns no ids.
     */
    override fun storeRecommendedBotList(userIdList: List<Long>, expiryTime: Long) {
        val joinedString = if (userIdList.isEmpty()) "" else Strings.joinLong(userIdList, ',')
        store(13L, joinedString)
        store(14L, expiryTime)
    }
    override fun storeRefreshToken(value: String) {
        store(4L, value)
    }
    override fun storeServerInfo(value: String) {
        store(12L, value)
    }
    override fun storeServerTimeDifference(diff: Long) {
        store(9L, diff)
    }
    fun storeSocketAddress(info: SocketServerInfo) {
        store(8L, info.host + ":" + info.port)
    }

    override fun storeToken(token: String) {
        store(1L, token)
    }
    override fun storeTokenLastRefreshTime(timestamp: Long) {
        store(5L, timestamp)
    }
    override fun storeTokenValidDuration(duration: Long) {
        store(6L, duration)
    }
    override fun storeTokenValidDurationIfShorter(duration: Long) {
        // Keep a valid stored duration that is already no longer than the new one
        if (tokenValidDuration in 0..duration) return
        // For example, a stored 300 with a new 600 keeps 300, while a new 200 stores 200. The
        // default -1 when nothing is stored falls outside 0..duration, so the new value is
        // written.
        storeTokenValidDuration(duration)
    }
}
