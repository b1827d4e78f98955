/*
 * MeAgent is the single entry point for the signed-in user's own profile, settings, couple binding
 * and account actions. Reads go through UserRegistry keyed by myUserId, or through the chat room
 * of the bound partner in ChatAgent. Each send method builds an outbound packet and returns its
 * CancellableFuture. The settings and profile builders set just the field being changed and leave
 * the rest null. When a successful response arrives, onEditSettings or onHttpInboundPacketReceived
 * copies the non-null fields of the original request, or the fetched info, onto Me.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent

import com.google.common.base.Optional
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.common.model.user.BindingType
import com.ralnebex.inno.lovestar.client.api.http.def.me.HttpGetAccessTokenProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyBeCoupleTimePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyPortalBackgroundPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMyInformationRequestData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundEditMySettingsPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundGetAccessTokenPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundThirdPartyLoginPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpUnbindCouplePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.LbHttpOutboundChangeMyMoodPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.RemoveMyAccountRequestData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.membership.HttpOutboundSetStartupImagePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.user.HttpOutboundSendPushPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.vibrate.SocketOutboundGetChangedMyUserDataPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.agent.AbsMeAgent
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.model.base.NullPeriod
import com.ralnebex.inno.lovestar.client.core.model.base.Period
import com.ralnebex.inno.lovestar.client.core.model.me.CrSettings
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting
import com.ralnebex.inno.lovestar.client.core.model.misc.WeChatQrCode
import com.ralnebex.inno.lovestar.client.core.model.user.Gender
import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent
import com.ralnebex.inno.lovestar.client.javabehind.cache.manager.CacheProxy
import com.ralnebex.inno.lovestar.client.javabehind.extractor.LbUserDisplayInfoExtractor
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.user.GeneralUser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditMyInformationResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditSettingsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyInfoPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.CheckRemoveMyAccountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpChangeMyBeCoupleTimePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpChangeMyMoodPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpChangeMyPortalBackgroundPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpEditMyInformationProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpEditSettingsProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpGetAccessTokenPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpGetMyCoupleBindingCodeProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpLogoutProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpThirdPartyLoginPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpUnbindCoupleProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.HttpVerifyCoupleBindingCodeProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.me.RemoveMyAccountPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.membership.HttpSetStartupImagePacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.system.HttpGetMyInfoProtocolPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.packet.user.HttpSendPushTokenPacket
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.outbound.versatile.SocketOutboundGetChangedMyUserDataPacket

/**
 * Declared as a Kotlin object, so there is one shared instance. None of its properties has a
 * backing field: every value is computed on each read from UserRegistry, ChatAgent, CacheProxy or
 * Me.
 */
object MeAgent : AbsMeAgent() {

    /**
     * If a partner is bound, the partner's mood is cleared and the partner record is saved through
     * UserAgent.store so the change persists. Own mood is cleared in every case, even when there
     * is no bound user.
     */
    fun clearMoodOfMyselfAndBoundUser() {
        getBoundUser()?.let {
            it.clearMood()
            UserAgent.store(it)
        }
        me.clearMood()
    }

    val nickname: String
        get() = me.nickname

    fun dropBoundUserId() {
        UserRegistry.dropBoundUserId(myUserId)
    }

    fun dropMyUserData() {
        CacheProxy.getRegistryCache().dropMyUserData()
    }

    /**
     * Returns null when no partner is bound. Otherwise it reads the value from the chat room that
     * is keyed by the partner's user id.
     */
    val alreadyConfirmPairingUserId: Long?
        get() = getBoundUserId()?.let {
            ChatAgent.getChatRoom(it).alreadyConfirmPairingUserId
        }

    val autoUnbindTime: Long?
        get() = getBoundUserId()?.let {
            ChatAgent.getChatRoom(it).autoUnbindTime
        }

    /**
     * Falls back to UNKNOWN in two cases: when no partner id is stored, and when the partner's
     * chat room has a null bindingType.
     */
    val bindingType: BindingType
        get() = getBoundUserId()?.let {
            ChatAgent.getChatRoom(it).bindingType ?: BindingType.UNKNOWN
        } ?: BindingType.UNKNOWN

    /**
     * Turns the stored partner id into a GeneralUser through UserAgent.getOrCreateGeneralUser.
     * hasBoundUser relies on this lookup, not on the raw id.
     */
    fun getBoundUser(): GeneralUser? = getBoundUserId()?.let {
        UserAgent.getOrCreateGeneralUser(it)
    }

    /**
     * Every partner-dependent member in this object starts from this id. A null id makes those
     * members return null or UNKNOWN, or do nothing.
     */
    fun getBoundUserId(): Long? = UserRegistry.getBoundUserId(myUserId)

    fun getInvitationCode(): String? = UserRegistry.getInvitationCode(myUserId)

    fun getInvitationHash(): String? = UserRegistry.getInvitationHash(myUserId)

    fun getInvitationQrCodeUrl(): String? = UserRegistry.getInvitationQrCodeUrl(myUserId)

    /**
     * Overrides the AbsMeAgent hook and returns the Me instance from Me.get().
     */
    override fun getMe(): Me = Me.get()

    val myDisplayInfo: UserDisplayInfo
        get() = LbUserDisplayInfoExtractor.extract(me)

    /**
     * Keyed by me.userId rather than myUserId. storeMyUserDataCursor compares against this value
     * before it writes.
     */
    val myUserDataCursor: Long
        get() = UserRegistry.getMyUserDataCursor(me.userId)

    /**
     * A Guava Optional is used here. transform adds the resource prefix only when a background is
     * present, so an absent background stays absent instead of becoming a bare prefix.
     */
    val portalBackground: Optional<String>
        get() = UserRegistry.getPortalBackground(myUserId).transform {
            CoreUtil.addResourcePrefix(it)
        }

    fun getSignature(): String = me.signature

    /**
     * Reads startupImageUrl from the partner's chat room and is null without a partner.
     * storeStartupImageUrlExPfx writes the startupImageUrlExPfx field of the same room.
     */
    val startImageUrl: String?
        get() = getBoundUserId()?.let {
            ChatAgent.getChatRoom(it).startupImageUrl
        }

    /**
     * The stored code counts only while the server clock is strictly before its expiry. With
     * expiryTime 1000, a server timestamp of 999 returns the url, while 1000 or later returns
     * null. A missing code also returns null.
     */
    val weChatQrCodeUrl: String?
        get() {
            val qrCode = UserRegistry.getWeChatQrCode(myUserId)
            return if (qrCode != null && CoreUtil.getServerTimestamp() < qrCode.expiryTime) qrCode.url else null
        }

    fun hasBoundUser(): Boolean = getBoundUser() != null

    val isFingerKissWeChatRemindEnabled: Boolean
        get() = me.settings.isFingerKissWeChatRemindEnabled

    /**
     * Compares against me.userId. isNotMe is its exact negation.
     */
    fun isMe(userId: Long): Boolean = me.userId == userId

    fun isNotMe(userId: Long): Boolean = !isMe(userId)

    /**
     * Runs after the server answers an edit-settings request. The new values come from the request
     * that was sent, not from the response body, and nothing changes unless the operation
     * succeeded. Each request field is copied only when non-null. Since every sender sets one
     * field, just that one setting changes.
     */
    fun onEditSettings(data: EditSettingsResponseData) {
        if (data.isOperationSuccessful) {
            val me = getMe()
            val requestData = data.requestData
            val settings = me.settings
            requestData.privateChatAutoLoadImageEnabled?.let {
                settings.isPrivateChatAutoLoadImage = it
            }
            requestData.privateChatAutoLoadSoundEnabled?.let {
                settings.isPrivateChatAutoLoadSound = it
            }
            requestData.notificationEnabled?.let {
                settings.isNotificationEnabled = it
            }
            requestData.privateChatNotificationSetting?.let {
                settings.privateChatNotificationSetting = it
            }
            requestData.soundNotificationEnabled?.let {
                settings.isSoundNotificationEnabled = it
            }
            // This field is a Guava Optional rather than a nullable value, so presence is tested
            // with isPresent and the value is read with get.
            if (requestData.vibrateNotificationEnabled.isPresent()) {
                settings.isVibrateNotificationEnabled = requestData.vibrateNotificationEnabled.get()
            }
            requestData.acceptVibrationEnabled?.let {
                settings.isAcceptVibrationEnabled = it
            }
            // sendDisableQuietPeriodRequest sends NullPeriod, which is non-null, so it is copied
            // here and replaces the stored period. A null period from sendSetQuietPeriodRequest is
            // skipped, which leaves the old period in place.
            requestData.quietPeriod?.let {
                settings.quietPeriod = it
            }
            requestData.fingerKissWeChatRemindEnabled?.let {
                settings.isFingerKissWeChatRemindEnabled = it
            }
            // The settings object was changed in place and is handed back through setSettings.
            me.setSettings(settings)
        }
    }

    /**
     * This overload and the next one are chosen by argument type. Both ignore unsuccessful
     * responses.
     */
    fun onHttpInboundPacketReceived(data: EditMyInformationResponseData) {
        if (data.isOperationSuccessful) {
            onEditMyInformationSuccessful(data)
        }
    }

    fun onHttpInboundPacketReceived(data: HttpInboundGetMyInfoPacketData) {
        if (data.isOperationSuccessful) {
            onGetMyInfoSuccessful(data)
        }
    }

    /**
     * Sends a caller-built request that may change several profile fields at once. The
     * single-field helpers below build the same request type.
     */
    fun sendChangeMyInformationRequest(
        callback: HttpCallback?,
        data: HttpOutboundEditMyInformationRequestData
    ): CancellableFuture {
        return HttpEditMyInformationProtocolPacket(callback, data).send()
    }

    /**
     * The request constructor is positional: nickname, avatarUrlExPfx, gender, birthday. This
     * helper fills the second slot. The nickname, gender and birthday helpers fill the first,
     * third and fourth, so a change to the constructor order must be made in all four.
     */
    fun sendChangeMyAvatarRequest(
        callback: HttpCallback?,
        avatarUrlExPfx: String?
    ): CancellableFuture {
        val data =
            HttpOutboundEditMyInformationRequestData(null, avatarUrlExPfx, null, null)
        return HttpEditMyInformationProtocolPacket(callback, data).send()
    }

    fun sendChangeMyBeCoupleTimeRequest(
        data: HttpOutboundChangeMyBeCoupleTimePacketData, callback: HttpCallback?
    ): CancellableFuture {
        return HttpChangeMyBeCoupleTimePacket(callback, data).send()
    }

    fun sendChangeMyBirthdayRequest(callback: HttpCallback?, birthday: Long): CancellableFuture {
        val data = HttpOutboundEditMyInformationRequestData(null, null, null, birthday)
        return HttpEditMyInformationProtocolPacket(callback, data).send()
    }

    fun sendChangeMyGenderRequest(callback: HttpCallback?, gender: Gender?): CancellableFuture {
        val data = HttpOutboundEditMyInformationRequestData(null, null, gender, null)
        return HttpEditMyInformationProtocolPacket(callback, data).send()
    }

    fun sendChangeMyMoodRequest(
        data: LbHttpOutboundChangeMyMoodPacketData, callback: HttpCallback?
    ): CancellableFuture {
        return HttpChangeMyMoodPacket(callback, data).send()
    }

    fun sendChangeMyNicknameRequest(callback: HttpCallback?, nickname: String?): CancellableFuture {
        val data = HttpOutboundEditMyInformationRequestData(nickname, null, null, null)
        return HttpEditMyInformationProtocolPacket(callback, data).send()
    }

    fun sendChangeMyPortalBackgroundRequest(
        data: HttpOutboundChangeMyPortalBackgroundPacketData, callback: HttpCallback?
    ): CancellableFuture {
        return HttpChangeMyPortalBackgroundPacket(callback, data).send()
    }

    /**
     * Sets only privateChatNotificationSetting. A null setting leaves the field unset, and
     * onEditSettings then makes no local change.
     */
    fun sendChangePrivateChatNotificationSettingRequest(
        callback: HttpCallback?, setting: MessageNotificationSetting?
    ): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.privateChatNotificationSetting = setting
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendCheckRemoveMyAccount(callback: HttpCallback?): CancellableFuture {
        return CheckRemoveMyAccountPacket(callback).send()
    }

    /**
     * NullPeriod is used instead of null because onEditSettings treats null as "not requested".
     * Only a non-null marker makes the quiet period actually change locally.
     */
    fun sendDisableQuietPeriodRequest(callback: HttpCallback?): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.quietPeriod = NullPeriod
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendGetAccessTokenRequest(
        callback: HttpCallback?, code: String,
        accountType: HttpGetAccessTokenProtocol.Outbound.AccountType
    ): CancellableFuture {
        val data = HttpOutboundGetAccessTokenPacketData(code, accountType)
        return HttpGetAccessTokenPacket(callback, data).send()
    }

    fun sendGetMyCoupleBindingCodeRequest(callback: HttpCallback?): CancellableFuture {
        return HttpGetMyCoupleBindingCodeProtocolPacket(callback).send()
    }

    fun sendGetMyInfo(callback: HttpCallback?): CancellableFuture {
        return HttpGetMyInfoProtocolPacket(callback).send()
    }

    /**
     * Goes over the socket connection instead of HTTP and returns nothing. Until the registry
     * reports that my chat room and user data are initialized, the call silently does nothing.
     */
    fun sendGetMyUserDataRequest(cursor: Long) {
        if (UserRegistry.isMyChatRoomAndUserDataInitialized(myUserId)) {
            val data = SocketOutboundGetChangedMyUserDataPacketData(myUserId, cursor)
            Connection.get().send(SocketOutboundGetChangedMyUserDataPacket(data))
        }
    }

    /**
     * Uses EmptyHttpCallback and drops the future, so callers cannot observe, await or cancel the
     * logout.
     */
    fun sendLogoutRequest() {
        HttpLogoutProtocolPacket(EmptyHttpCallback).send()
    }

    /**
     * The captcha is wrapped in RemoveMyAccountRequestData. sendCheckRemoveMyAccount is the
     * separate packet that performs the check step.
     */
    fun sendRemoveMyAccount(callback: HttpCallback?, captcha: String): CancellableFuture {
        return RemoveMyAccountPacket(callback, RemoveMyAccountRequestData(captcha)).send()
    }

    fun sendSetFingerKissWeChatRemindEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.fingerKissWeChatRemindEnabled = enabled
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    /**
     * Sets vibrateNotificationEnabled through its Optional setter. Do not confuse it with
     * sendSetVibrationNotificationEnabledRequest, which sets acceptVibrationEnabled.
     */
    fun sendSetMessageVibrateNotificationEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.setVibrateNotificationEnabled(enabled)
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendSetNotificationEnabledRequest(callback: HttpCallback?, enabled: Boolean): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.notificationEnabled = enabled
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendSetPrivateChatAutoLoadImageEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.privateChatAutoLoadImageEnabled = enabled
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendSetPrivateChatAutoLoadSoundEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.privateChatAutoLoadSoundEnabled = enabled
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    /**
     * Passing null sends no quiet period, and local settings stay as they were. To clear the
     * period, call sendDisableQuietPeriodRequest.
     */
    fun sendSetQuietPeriodRequest(callback: HttpCallback?, period: Period?): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.quietPeriod = period
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendSetSoundNotificationEnabledRequest(callback: HttpCallback?, enabled: Boolean): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.soundNotificationEnabled = enabled
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendSetStartupImageRequest(callback: HttpCallback?, url: String): CancellableFuture {
        val data = HttpOutboundSetStartupImagePacketData(url)
        return HttpSetStartupImagePacket(callback, data).send()
    }

    /**
     * Despite its name, this sets acceptVibrationEnabled, not vibrateNotificationEnabled.
     */
    fun sendSetVibrationNotificationEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ): CancellableFuture {
        val data = HttpOutboundEditMySettingsPacketData()
        data.acceptVibrationEnabled = enabled
        return HttpEditSettingsProtocolPacket(callback, data).send()
    }

    fun sendThirdPartyLoginRequest(
        callback: HttpCallback?, data: HttpOutboundThirdPartyLoginPacketData
    ): CancellableFuture {
        return HttpThirdPartyLoginPacket(callback, data).send()
    }

    /**
     * All three unbind entry points go through doSendUnbindCoupleRequest. This one sends no reason
     * and a false pairing-confirm flag.
     */
    fun sendUnbindCoupleRequest(callback: HttpCallback?): CancellableFuture {
        return doSendUnbindCoupleRequest(callback, null, false)
    }

    /**
     * Passes the caller's flag and leaves the reason null.
     */
    fun sendUnbindCoupleWithPairingConfirmRequest(
        callback: HttpCallback?, isPairingConfirmExpireTime: Boolean
    ): CancellableFuture {
        return doSendUnbindCoupleRequest(callback, null, isPairingConfirmExpireTime)
    }

    /**
     * Passes the caller's reason, which may be null, and keeps the pairing-confirm flag false.
     */
    fun sendUnbindCoupleWithReasonRequest(
        callback: HttpCallback?,
        reason: String?
    ): CancellableFuture {
        return doSendUnbindCoupleRequest(callback, reason, false)
    }

    fun sendVerifyCoupleBindingCodeRequest(
        data: HttpOutboundVerifyCoupleBindingCodePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return HttpVerifyCoupleBindingCodeProtocolPacket(callback, data).send()
    }

    /**
     * Stores the partner id under myUserId. getBoundUserId and every partner-dependent member read
     * it back.
     */
    fun storeBoundUserId(userId: Long) {
        UserRegistry.storeBoundUserId(myUserId, userId)
    }

    /**
     * This registry call takes no user id, while getInvitationHash reads with myUserId.
     */
    fun storeInvitationHash(hash: String) {
        UserRegistry.storeInvitationHash(hash)
    }

    fun storeInvitationQrCodeUrl(url: String) {
        UserRegistry.storeInvitationQrCodeUrl(url)
    }

    fun storeInviteCode(inviteCode: String) {
        UserRegistry.storeInvitationCode(inviteCode)
    }

    /**
     * 发送推送token.
     * @param data 推送携带的数据
     */
    fun sendPushToken(
        data: HttpOutboundSendPushPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return HttpSendPushTokenPacket(callback, data).send()
    }

    /**
     * 存储用户信息游标.
     * @param cursor 游标
     */
    fun storeMyUserDataCursor(cursor: Long) {
        // The cursor only moves forward. With a stored value of 50, a cursor of 40 or 50 is
        // ignored and 60 is written. Out-of-order responses therefore cannot rewind it.
        if (cursor > myUserDataCursor) {
            UserRegistry.storeMyUserDataCursor(myUserId, cursor)
        }
    }

    /**
     * 存储开机图片路径.
     * @param urlExPfx 开机图片路径
     */
    fun storeStartupImageUrlExPfx(urlExPfx: String?) {
        // Does nothing when no partner is bound. Otherwise it loads the partner's chat room, sets
        // the field on it and writes the room back through storeChatRoom.
        getBoundUserId()?.let {
            val chatRoom = ChatAgent.getChatRoom(it)
            chatRoom.startupImageUrlExPfx = urlExPfx
            ChatAgent.storeChatRoom(it, chatRoom)
        }
    }

    /**
     * 存储微信二维码.
     * @param qrCode 微信二维码
     */
    fun storeWeChatQrCode(qrCode: WeChatQrCode) {
        UserRegistry.storeWeChatQrCode(myUserId, qrCode)
    }

    /**
     * Wraps the reason and the pairing-confirm flag in HttpUnbindCouplePacketData and sends them
     * in one packet.
     */
    private fun doSendUnbindCoupleRequest(
        callback: HttpCallback?,
        reason: String?,
        isPairingConfirmExpireTime: Boolean
    ): CancellableFuture {
        val data = HttpUnbindCouplePacketData(reason, isPairingConfirmExpireTime)
        return HttpUnbindCoupleProtocolPacket(callback, data).send()
    }

    /**
     * 编辑用户信息 之后再Clogic.
     * @param data 响应
     */
    private fun onEditMyInformationSuccessful(data: EditMyInformationResponseData) {
        // Copies each non-null field of the sent edit request onto me. It then passes the
        // GeneralUser for Me.get().userId to UserAgent.store, the same step
        // clearMoodOfMyselfAndBoundUser uses for the partner.
        val requestData = data.requestData
        requestData.nickname?.let {
            me.nickname = it
        }
        requestData.avatarUrlExPfx?.let {
            me.avatarUrlExPfx = it
        }
        requestData.gender?.let {
            me.gender = it
        }
        requestData.birthday?.let {
            me.birthday = it
        }
        UserAgent.store(UserAgent.getOrCreateGeneralUser(Me.get().userId))
    }

    /**
     * 获得用户信息 之后在Clogic.
     * @param data 响应
     */
    private fun onGetMyInfoSuccessful(data: HttpInboundGetMyInfoPacketData) {
        // Applies fetched server values to me, skipping null fields. Unlike the edit path, it does
        // not call UserAgent.store afterwards.
        data.birthday?.let {
            me.birthday = it
        }
        // Gender is not nullable here, so UNKNOWN acts as "absent". A known local gender is never
        // overwritten with UNKNOWN.
        if (data.gender !=  Gender.UNKNOWN) {
            me.gender = data.gender
        }
        data.nickname?.let {
            me.nickname = it
        }
        data.avatar?.let {
            me.avatarUrlExPfx = it
        }
    }

}
