/*
 * Gives callers one entry point for the signed-in user's account, couple binding and membership
 * state. Plain getters read straight from MeAgent, while couple time and membership values look up
 * the chat room keyed by the bound user's id through ChatAgent. When no user is bound, each of
 * those lookups falls back to a fixed default. Request methods forward to MeAgent, and several
 * first apply !! to nullable arguments, so passing null throws before the agent is reached.
 */
package com.ralnebex.inno.lovestar.client.javabehind.facade

import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.lovestar.client.api.http.def.me.HttpGetAccessTokenProtocol
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyBeCoupleTimePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.chat.HttpOutboundChangeMyPortalBackgroundPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundThirdPartyLoginPacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.LbHttpOutboundChangeMyMoodPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.model.user.MembershipType
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent

object MeFacade {

    fun getAlreadyConfirmPairingUserId() = MeAgent.alreadyConfirmPairingUserId

    fun getAutoUnbindTime() = MeAgent.autoUnbindTime

    fun getBeCoupleTime(): Long {
        // Returns -1 when getBoundUserId() is null; otherwise the bound user's chat room supplies
        // beCoupleTime.
        return getBoundUserId()?.let { ChatAgent.getChatRoom(it).beCoupleTime } ?: -1L
    }

    fun getBindingType() = MeAgent.bindingType

    fun getBoundUser() = MeAgent.getBoundUser()

    fun getBoundUserId() = MeAgent.getBoundUserId()

    fun getInvitationCode() = MeAgent.getInvitationCode()

    fun getInvitationHash() = MeAgent.getInvitationHash()

    fun getInvitationQrCodeUrl() = MeAgent.getInvitationQrCodeUrl()

    fun getMembershipExpiryTime(): Long {
        // Returns 0 when unbound; when bound, !! throws NullPointerException if the room's
        // membershipExpiryTime is null.
        return getBoundUserId()?.let { ChatAgent.getChatRoom(it).membershipExpiryTime!! } ?: 0L
    }

    fun getMembershipType(): MembershipType {
        // Falls back to MembershipType.UNKNOWN when no user is bound.
        return getBoundUserId()?.let { ChatAgent.getChatRoom(it).membershipType } ?: MembershipType.UNKNOWN
    }

    /**
     * orNull() yields null when portalBackground holds no value.
     */
    fun getPortalBackground() = MeAgent.portalBackground.orNull()

    fun getStartImageUrl() = MeAgent.startImageUrl

    fun getUserId() = MeAgent.getUserId()

    fun getWeChatQrCodeUrl() = MeAgent.weChatQrCodeUrl

    fun isFingerKissWechatRemindEnabled() = MeAgent.isFingerKissWeChatRemindEnabled

    fun isMe(userId: Long) = MeAgent.isMe(userId)

    /**
     * Membership holds when the expiry is later than server time, or when it equals -1, which
     * amIPermanentMember also counts as permanent. For example, an expiry of 1000 against a server
     * time of 900 gives true, and -1 gives true through the second test; with no bound user the
     * result is false.
     */
    fun amIMember(): Boolean {
        return getBoundUserId()?.let {
            val hostedRoom = ChatAgent.getChatRoom(it)
            // !! throws if the room has no expiry time, so a bound user with a null expiry raises
            // an exception instead of getting false.
            val expiryTime = hostedRoom.membershipExpiryTime!!
            (expiryTime or 0L) > CoreUtil.getServerTimestamp() || expiryTime == -1L
        } ?: false
    }

    fun amIPermanentMember(): Boolean {
        return getBoundUserId()?.let {
            val hostedRoom = ChatAgent.getChatRoom(it)
            // There is no !! here, so a null expiry simply compares unequal to -1 and yields
            // false.
            val expiryTime = hostedRoom.membershipExpiryTime
            expiryTime == -1L
        } ?: false
    }

    fun sendChangeMyBeCoupleTimeRequest(
        data: HttpOutboundChangeMyBeCoupleTimePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return MeAgent.sendChangeMyBeCoupleTimeRequest(data, callback)
    }

    fun sendChangeMyMoodRequest(data: LbHttpOutboundChangeMyMoodPacketData?, callback: HttpCallback?): CancellableFuture {
        // data is declared nullable but must be present, because !! throws NullPointerException
        // before MeAgent is called.
        return MeAgent.sendChangeMyMoodRequest(data!!, callback)
    }

    fun sendChangeMyPortalBackgroundRequest(
        data: HttpOutboundChangeMyPortalBackgroundPacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return MeAgent.sendChangeMyPortalBackgroundRequest(data, callback)
    }

    fun sendCheckRemoveMyAccount(callback: HttpCallback?): CancellableFuture {
        return MeAgent.sendCheckRemoveMyAccount(callback)
    }

    fun sendGetAccessTokenRequest(
        callback: HttpCallback?,
        code: String,
        accountType: HttpGetAccessTokenProtocol.Outbound.AccountType
    ): CancellableFuture {
        return MeAgent.sendGetAccessTokenRequest(callback, code, accountType)
    }

    fun sendGetMyCoupleBindingCodeRequest(callback: HttpCallback?): CancellableFuture {
        return MeAgent.sendGetMyCoupleBindingCodeRequest(callback)
    }

    fun sendGetMyInfo(callback: HttpCallback?): CancellableFuture {
        return MeAgent.sendGetMyInfo(callback)
    }

    fun sendGetMyUserDataRequest() {
        // Always passes 0L; callers cannot supply this value through the facade.
        MeAgent.sendGetMyUserDataRequest(0L)
    }

    fun sendLogoutRequest() {
        MeAgent.sendLogoutRequest()
    }

    fun sendRemoveMyAccount(callback: HttpCallback?, captcha: String?): CancellableFuture {
        // captcha must be non-null; !! throws otherwise.
        return MeAgent.sendRemoveMyAccount(callback, captcha!!)
    }

    fun sendSetFingerKissWechatRemindEnabledRequest(
        callback: HttpCallback?,
        enabled: Boolean
    ): CancellableFuture {
        return MeAgent.sendSetFingerKissWeChatRemindEnabledRequest(callback, enabled)
    }

    fun sendSetStartupImageRequest(callback: HttpCallback?, url: String?): CancellableFuture {
        // url must be non-null; !! throws otherwise.
        return MeAgent.sendSetStartupImageRequest(callback, url!!)
    }

    fun sendThirdPartyLoginRequest(
        callback: HttpCallback?,
        data: HttpOutboundThirdPartyLoginPacketData
    ): CancellableFuture {
        return MeAgent.sendThirdPartyLoginRequest(callback, data)
    }

    fun sendUnbindCoupleRequest(callback: HttpCallback?): CancellableFuture {
        // callback is nullable in the signature but required here, because !! throws when it is
        // null, unlike most other request methods in this object.
        return MeAgent.sendUnbindCoupleRequest(callback!!)
    }

    fun sendUnbindCoupleWithPairingConfirmRequest(
        callback: HttpCallback?,
        isPairingConfirmExpireTime: Boolean
    ): CancellableFuture {
        // The same rule applies here: a null callback throws at !! before the unbind request is
        // made.
        return MeAgent.sendUnbindCoupleWithPairingConfirmRequest(callback!!, isPairingConfirmExpireTime)
    }

    fun sendUnbindCoupleWithReasonRequest(callback: HttpCallback?, reason: String?): CancellableFuture {
        // Only callback is asserted; reason may stay null and is forwarded as is.
        return MeAgent.sendUnbindCoupleWithReasonRequest(callback!!, reason)
    }

    fun sendVerifyCoupleBindingCodeRequest(
        data: HttpOutboundVerifyCoupleBindingCodePacketData,
        callback: HttpCallback?
    ): CancellableFuture {
        return MeAgent.sendVerifyCoupleBindingCodeRequest(data, callback)
    }
}
