/*
 * Declares the settings that are shared across users rather than tied to one ownerUid, such as the
 * database version, auth tokens and their timing, server details, recommended bots and my own user
 * data. Each value pairs a read-only property with a store method or a drop method.
 */
package com.ralnebex.inno.lovestar.client.storage.cache

/**
 * 用来存放不限于某一个用户的数据
 */
interface SharedRegistry {

    val currentDatabaseVersion: Int

    fun storeCurrentDatabaseVersion(version: Int)

    val compressImageSize: Int

    fun storeCompressImageSize(size: Int)

    /**
     * This is exposed as nullable text while storeServerTimeDifference takes a Long, so callers
     * must parse the value they read back.
     */
    val serverTimeDifference: String?

    fun storeServerTimeDifference(diff: Long)

    val token: String?

    val refreshToken: String?

    fun storeToken(token: String)

    fun dropToken()

    fun storeRefreshToken(value: String)

    val tokenValidDuration: Long

    fun storeTokenValidDuration(duration: Long)

    fun storeTokenValidDurationIfShorter(duration: Long)

    val tokenLastRefreshTime: Long

    fun storeTokenLastRefreshTime(timestamp: Long)


    val currentIp: String?

    fun storeCurrentIP(value: String)

    val serverInfo: String?

    fun storeServerInfo(value: String)

    val httpServerPublicKey: String?

    val recommendedBotList: List<Long>

    val recommendedBotListExpiryTime: Long?

    fun storeRecommendedBotList(userIdList: List<Long>, expiryTime: Long)

    /**
     * 存储我的完整用户资料
     */
    fun storeMyUserData(data: String)

    val myUserData: String?

    fun dropMyUserData()
}
