package com.ralnebex.inno.lovestar.client.storage.cache

/**
 * 用来存放不限于某一个用户的数据
 */
interface SharedRegistry {

    fun getCurrentDatabaseVersion(): Int

    fun storeCurrentDatabaseVersion(version: Int)

    fun getCompressImageSize(): Int

    fun storeCompressImageSize(size: Int)

    /**
     * The difference is written as a Long but read back as text, so callers parse it themselves.
     */
    fun getServerTimeDifference(): String?

    fun storeServerTimeDifference(diff: Long)

    fun getToken(): String?

    fun getRefreshToken(): String?

    fun storeToken(token: String)

    fun dropToken()

    fun storeRefreshToken(value: String)

    /**
     * Non-null return: implementations must supply a value even before one is stored.
     */
    fun getTokenValidDuration(): Long

    fun storeTokenValidDuration(duration: Long)

    fun storeTokenValidDurationIfShorter(duration: Long)

    fun getTokenLastRefreshTime(): Long

    fun storeTokenLastRefreshTime(timestamp: Long)


    fun getCurrentIp(): String?

    fun storeCurrentIP(value: String)

    fun getServerInfo(): String?

    fun storeServerInfo(value: String)

    fun getHttpServerPublicKey(): String?

    fun getRecommendedBotList(): List<Long>

    /**
     * The expiry time can be null while the bot list itself cannot.
     */
    fun getRecommendedBotListExpiryTime(): Long?

    fun storeRecommendedBotList(userIdList: List<Long>, expiryTime: Long)

    /**
     * 存储我的完整用户资料
     */
    fun storeMyUserData(data: String)

    fun getMyUserData(): String?

    fun dropMyUserData()
}
