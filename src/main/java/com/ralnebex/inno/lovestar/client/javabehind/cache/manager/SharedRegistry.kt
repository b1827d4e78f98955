/*
 * Keeps app-wide settings in the registry from AbstractSharedRegistry, each under a fixed Long
 * key, with a getter and a store method sharing the same key for each setting. Structured values
 * such as member configs and chat room backgrounds pass through their serializers, while plain
 * strings, a Long and a Boolean go to the inherited store overloads.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.manager

import com.ralnebex.inno.lovestar.client.common.cache.manager.AbstractSharedRegistry
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.chat.room.ChatRoomBackgroundListSerializer
import com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.membership.MemberConfigSerializer
import com.ralnebex.inno.lovestar.client.javabehind.model.membership.MemberConfig
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.setting.ChatRoomBackground

class SharedRegistry : AbstractSharedRegistry() {

    /**
     * Only the entry under key 2 is removed when user data is dropped; every other key in this
     * class is kept.
     */
    override fun dropMyUserData() {
        registryStorage.remove(2L)
    }

    /**
     * Blank or missing text becomes null, so callers get either null or a non-blank string.
     */
    fun getAdSdkSetting(): String? {
        return registryStorage.get(21L).let {
            if (it.isNullOrBlank()) {
                return@let null
            }
            it
        }
    }

    fun getAdvertiser(): String? {
        return registryStorage.get(20L).let {
            if (it.isNullOrBlank()) {
                return@let null
            }
            it
        }
    }

    /**
     * Falls back to an empty list both when nothing is stored and when the serializer returns
     * null.
     */
    fun getBackgroundImageList(): List<ChatRoomBackground> {
        val rawData = get(3L)
        if (rawData != null) {
            val list = ChatRoomBackgroundListSerializer.deserialize(rawData)
            if (list != null) {
                return list
            }
        }
        return emptyList()
    }

    /**
     * Returns -1 when no value is stored under key 19.
     */
    fun getGifBotUserId(): Long {
        return getLong(19L) ?: -1L
    }

    fun getInterestList(): String? {
        return get(22L).let {
            if (it.isNullOrBlank()) {
                return@let null
            }
            it
        }
    }

    /**
     * Member and non-member configs share one serializer but live under separate keys, 16 and 17.
     */
    fun getMemberConfig(): MemberConfig? {
        val rawData = get(16L)
        return if (rawData != null) MemberConfigSerializer.deserialize(rawData) else null
    }

    fun getNonMemberConfig(): MemberConfig? {
        val rawData = get(17L)
        return if (rawData != null) MemberConfigSerializer.deserialize(rawData) else null
    }

    fun shouldRequestMyData(): Boolean {
        return getBoolean(18L)
    }

    fun storeAdSdkSetting(rawSplashADData: String) {
        store(21L, rawSplashADData)
    }

    fun storeAdvertiser(rawSplashADData: String) {
        store(20L, rawSplashADData)
    }

    fun storeBackgroundImageList(backgroundList: List<ChatRoomBackground>) {
        store(
            3L,
            ChatRoomBackgroundListSerializer.serialize(backgroundList)
        )
    }

    fun storeGifBotUserId(userId: Long) {
        store(19L, userId)
    }

    fun storeInterestList(rawInterest: String) {
        store(22L, rawInterest)
    }

    fun storeMemberConfig(config: MemberConfig) {
        store(16L, MemberConfigSerializer.serialize(config))
    }

    fun storeNonMemberConfig(config: MemberConfig) {
        store(17L, MemberConfigSerializer.serialize(config))
    }

    fun storeShouldRequestMyData(value: Boolean) {
        store(18L, value)
    }

}
