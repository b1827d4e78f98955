/*
 * Exposes user lookups and account-setting requests to Java as plain functions. Cache reads go to
 * CachedUserDataFetcher or UserAgent. The requests that change the current user's own settings go
 * through the private myAgent getter to MeAgent, while requests about other users go to UserAgent.
 * Nothing is stored here, and apart from the two Unit-returning helpers, each function returns
 * what its agent call returns. Argument order is not uniform, because a few methods take the data
 * before the callback.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundGetUserInfoByHashCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundSendPushPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.core.model.base.Period
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.fetcher.CachedUserDataFetcher
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser

/**
 * Java 到 Kotlin behind 层的 Facade 模式封装层。
 *
 * 用于避免 Java 感知调用 Kotlin 的接口。
 */
object UserFacade {
    /**
     * This is the only read that goes through CachedUserDataFetcher. orNull() turns its result
     * into a plain nullable GeneralUser for Java callers.
     */
    fun getGeneralUserFromCache(userId: Long): GeneralUser? = CachedUserDataFetcher.getGeneralUser(userId).orNull()

    fun getTypeKnownUserFromCache(userId: Long) = UserAgent.getTypeKnownUserFromCache(userId)

    /**
     * This overload takes a set of ids and forwards it to the agent overload with the same name;
     * the single-id version is just above.
     */
    fun getTypeKnownUserFromCache(userIdSet: Set<Long>) = UserAgent.getTypeKnownUserFromCache(userIdSet)

    fun getUserFromCache(userId: Long) = UserAgent.getUserFromCache(userId)

    // 请求部分：
    fun sendChangeMyInformationRequest(callback: HttpCallback?, data: HttpOutboundEditMyInformationRequestData) =
        myAgent.sendChangeMyInformationRequest(callback, data)

    /**
     * Passes avatarUrlExPfx through unchanged; this facade does not build any prefix.
     */
    fun sendChangeMyAvatarRequest(callback: HttpCallback?, avatarUrlExPfx: String) =
        myAgent.sendChangeMyAvatarRequest(callback, avatarUrlExPfx)

    fun sendChangeMyBirthdayRequest(callback: HttpCallback?, birthday: Long) =
        myAgent.sendChangeMyBirthdayRequest(callback, birthday)

    /**
     * The parameter Gender has the same name as its type. Inside the body it means the value that
     * was passed in.
     */
    fun sendChangeMyGenderRequest(callback: HttpCallback?, Gender: Gender) =
        myAgent.sendChangeMyGenderRequest(callback, Gender)

    fun sendChangeMyNicknameRequest(callback: HttpCallback?, nickname: String) =
        myAgent.sendChangeMyNicknameRequest(callback, nickname)

    fun sendChangePrivateChatNotificationSettingRequest(
        callback: HttpCallback?,
        setting: MessageNotificationSetting
    ) = myAgent.sendChangePrivateChatNotificationSettingRequest(callback, setting)

    fun sendDisableQuietPeriodRequest(callback: HttpCallback?) =
        myAgent.sendDisableQuietPeriodRequest(callback)

    /**
     * Both user-info lookups call UserAgent.send. The data class picks the overload, binding code
     * here and hash code below. The data comes before the callback.
     */
    fun sendGetUserInfoByBindingCodeRequest(
        data: HttpOutboundGetUserInfoByBindingCodePacketData,
        callback: HttpCallback?
    ) = UserAgent.send(data, callback)

    fun sendGetUserInfoByHashCodeRequest(
        data: HttpOutboundGetUserInfoByHashCodePacketData,
        callback: HttpCallback?
    ) = UserAgent.send(data, callback)

    fun sendGetUserInfoRequest(callback: HttpCallback?, userId: Long) =
        UserAgent.sendGetUserInfoRequest(callback, userId)

    /**
     * The block body returns Unit, so any result from the agent is dropped, and no callback is
     * taken.
     */
    fun sendGetUserStatusRequest(userId: Long) {
        UserAgent.sendGetUserStatusRequest(userId)
    }

    /**
     * Calls sendSetSoundNotificationEnabledRequest; the facade adds Message to the name, but the
     * agent member does not have it.
     */
    fun sendSetMessageSoundNotificationEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ) = myAgent.sendSetSoundNotificationEnabledRequest(callback, enabled)

    fun sendSetMessageVibrateNotificationEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ) = myAgent.sendSetMessageVibrateNotificationEnabledRequest(callback, enabled)

    fun sendSetNotificationEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ) = myAgent.sendSetNotificationEnabledRequest(callback, enabled)

    fun sendSetPrivateChatAutoLoadImageEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ) = myAgent.sendSetPrivateChatAutoLoadImageEnabledRequest(callback, enabled)

    fun sendSetPrivateChatAutoLoadSoundEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ) = myAgent.sendSetPrivateChatAutoLoadSoundEnabledRequest(callback, enabled)

    fun sendSetQuietPeriodRequest(callback: HttpCallback?, period: Period) =
        myAgent.sendSetQuietPeriodRequest(callback, period)

    /**
     * This is a separate agent call from the message vibrate setting above, so the two flags are
     * set independently.
     */
    fun sendSetVibrationNotificationEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ) = myAgent.sendSetVibrationNotificationEnabledRequest(callback, enabled)

    /**
     * Like sendGetUserStatusRequest, it uses a block body and returns Unit.
     */
    fun setUserMoodChanged(userId: Long, changed: Boolean) {
        UserAgent.setUserMoodChanged(userId, changed)
    }

    /**
     * Calls the agent's sendPushToken, with the data first and the callback second.
     */
    fun sendPushTokenRequest(data: HttpOutboundSendPushPacketData, callback: HttpCallback?) =
        myAgent.sendPushToken(data, callback)

    /**
     * Has no backing field, so declaring it after its uses causes no ordering problem. It must
     * return the MeAgent object itself, since MeAgent is used as a value of type MeAgent.
     */
    private val myAgent: MeAgent
        get() = MeAgent
}
