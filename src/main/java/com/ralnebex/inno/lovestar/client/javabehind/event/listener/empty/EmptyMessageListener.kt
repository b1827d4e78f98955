/*
 * Gives a do-nothing default for every callback overridden here from the javabehind
 * MessageListener and BaseMessageListener contracts, on top of the common-package listener of the
 * same simple name, so a client can subclass it and override only the events it handles. Each
 * override has an empty body, so any event whose method a subclass leaves alone is received and
 * silently dropped. The class holds no state and needs no call order. Because it is abstract, it
 * is used through a subclass or an anonymous object expression. Payloads arrive as the typed
 * packet or event data named in each signature, and none are read here.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.CrAbstractSocketInboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user.SocketInboundSwitchStatusPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundUnknownProtocolBatchMessageData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.ReplyVibrationResponseData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.VibrateResponseData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.chat.room.HttpInboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.common.datamodel.type.SocketAuthErrorType
import com.ralnebex.inno.lovestar.client.common.event.listener.def.BaseMessageListener
import com.ralnebex.inno.lovestar.client.common.event.model.GetLogEventData
import com.ralnebex.inno.lovestar.client.common.event.model.StartLoggingEventData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundConfirmTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundExchangePublicKeyPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundGetMyIpPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUpdateDeviceTokenPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadErrorReportPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundUploadHttpRecordPacketData
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.MessageListener
import com.ralnebex.inno.lovestar.client.javabehind.event.model.user.UserStatusChangedEventData
import com.ralnebex.inno.lovestar.client.javabehind.model.GetPrivateChatMessagesResponseData
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatLinkListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.asset.GetChatMediaListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.chat.room.HttpInboundChangeRemindFingerKissSettingPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditMyInformationResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.EditSettingsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundGetMyCoupleBindingCodePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.HttpInboundRegisterPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbLoginResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbMeData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.me.LbResetSettingsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetRecommendedStickerPacksResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackDetailsResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.sticker.GetStickerPackListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.GetCaptchaResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.GetLoggedInDevicesResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundDiversionPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbGetChatRoomBackgroundListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LbGetServerInfoListResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.LogoutOtherDeviceResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.ValidateCaptchaResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.user.GetUserInfoResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.CorrectChatRoomStatusResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.IgnoreUnreadResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundEnterChatRoomPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketQuitChatRoomResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.me.SocketInboundGetMyLinkSignaturePacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData

/**
 * 全体事件的空实现.
 * 外部调用者可以仅重写部分事件以省略其他事件的处理.
 *
 * An empty implementation of all events.
 * The external caller can rewrite only part of the events to omit the processing of other events.
 *
 */
abstract class EmptyMessageListener : com.ralnebex.inno.lovestar.client.common.event.listener.def.EmptyMessageListener(),
    MessageListener,
    BaseMessageListener {
    /**
     * Kotlin override members stay open unless marked final, so a subclass can replace any of
     * these no-op bodies, and since the bodies are empty, calling super from such an override is
     * optional and adds nothing. The superclass is written with its full package name because the
     * simple name EmptyMessageListener inside this file would resolve to this class itself.
     */
    override fun onGeneralNoticeReceived(notice: Notice) {}

    /**
     * Both onTalkMessage and onEditMessage receive an LbMessage, so a subclass must tell a new
     * message from an edited one by which method fires, not by the payload type.
     */
    override fun onTalkMessage(message: LbMessage) {}

    /**
     * Unlike onTalkMessage, this takes a SocketInboundHmPacketData rather than an LbMessage, so
     * handling messages in onTalkMessage alone does not cover what arrives here.
     */
    override fun onOfflineMessages(data: SocketInboundHmPacketData) {
    }

    override fun onEditMessage(message: LbMessage) {}

    /**
     * Receives a whole LbMeData each time and nothing here keeps the previous value, so a subclass
     * that wants to compare old and new must store its own copy.
     */
    override fun onMyUserDataChanges(myUserData: LbMeData) {}

    /**
     * Register and login get their own response types, while onLogout and onLogoutAllOtherDevices
     * below get only the base HttpInboundPacketData, so those overrides can read only what that
     * base type exposes.
     */
    override fun onRegister(data: HttpInboundRegisterPacketData) {
    }

    override fun onLogin(data: LbLoginResponseData) {
    }

    override fun onLogout(data: HttpInboundPacketData) {
    }

    /**
     * onLogoutOtherDevice carries a LogoutOtherDeviceResponseData, while onLogoutAllOtherDevices
     * gets the plain base type, so overriding one does not cover the other.
     */
    override fun onLogoutOtherDevice(data: LogoutOtherDeviceResponseData) {
    }

    override fun onLogoutAllOtherDevices(data: HttpInboundPacketData) {

    }

    /**
     * A subclass that drives a captcha flow must override both this and onGetCaptcha, since
     * neither no-op forwards to the other.
     */
    override fun onValidateCaptcha(data: ValidateCaptchaResponseData) {
    }

    override fun onGetCaptcha(data: GetCaptchaResponseData) {
    }

    override fun onCheckNewVersion(data: HttpInboundCheckNewVersionPacketData) {
    }

    /**
     * Like onInvalidToken, onConnectFailLog, onVerifyCoupleBindingCode, onUnbindCouple and
     * onRemoveMyAccount, this is typed with the base HttpInboundPacketData, so an override cannot
     * reach fields of a more specific response without a cast.
     */
    override fun onValidateApk(data: HttpInboundPacketData) {
    }

    override fun onGetDiversion(data: HttpInboundDiversionPacketData) {
    }

    override fun onUpdateDeviceToken(data: HttpInboundUpdateDeviceTokenPacketData) {
    }

    override fun onGetMyIp(data: HttpInboundGetMyIpPacketData) {
    }

    override fun onGetServerInfoList(data: LbGetServerInfoListResponseData) {
    }

    override fun onGetLoggedInDevices(data: GetLoggedInDevicesResponseData) {
    }

    override fun onGetChatRoomBackground(data: LbGetChatRoomBackgroundListResponseData) {
    }

    override fun onGetLog(data: GetLogEventData) {
    }

    /**
     * onInvalidToken gets the response that came with the token problem, while
     * onLogoutInvalidToken below takes no argument and is a bare notification with nothing to
     * inspect.
     */
    override fun onInvalidToken(data: HttpInboundPacketData) {
    }

    override fun onLogoutInvalidToken() {
    }

    /**
     * Token confirmation, token refresh and public key exchange each have their own response type,
     * and left as no-ops here their results are discarded.
     */
    override fun onConfirmToken(data: HttpInboundConfirmTokenPacketData) {
    }

    override fun onRefreshToken(data: HttpInboundRefreshTokenPacketData) {
    }

    override fun onExchangePublicKey(data: HttpInboundExchangePublicKeyPacketData) {
    }

    override fun onConnectFailLog(data: HttpInboundPacketData) {
    }

    /**
     * Error report and HTTP record uploads report back through these two callbacks; when they are
     * not overridden, the result of an upload is not observed anywhere in this class.
     */
    override fun onUploadErrorReport(data: HttpInboundUploadErrorReportPacketData) {
    }

    override fun onUploadHttpRecord(data: HttpInboundUploadHttpRecordPacketData) {
    }

    override fun onGetUserInformation(data: GetUserInfoResponseData) {
    }

    override fun onGetRecommendedBotList(data: SocketInboundGetRecommendedBotListPacketData) {
    }

    override fun onInlineBotQuery(data: CrAbstractSocketInboundInlineBotQueryPacketData) {
    }

    /**
     * onStartRequestTalkMessage takes no argument, so an override learns only that this point was
     * reached and must take any context it needs from its own state.
     */
    override fun onStartRequestTalkMessage() {
    }

    /**
     * A failed send is reported only through this payload; if a subclass does not override it, the
     * failure passes without any sign here.
     */
    override fun onMessageSendFailed(data: MessageSendFailedResponseData) {
    }

    override fun onGetStickerPackList(data: GetStickerPackListResponseData) {
    }

    override fun onGetStickerPackDetails(data: GetStickerPackDetailsResponseData) {
    }

    override fun onGetRecommendedStickerPacks(data: GetRecommendedStickerPacksResponseData) {
    }

    override fun onStartLogging(data: StartLoggingEventData) {
    }

    /**
     * Getting a binding code returns a typed payload, whereas verifying it and unbinding later
     * deliver only the base HttpInboundPacketData.
     */
    override fun onGetMyCoupleBindingCode(data: HttpInboundGetMyCoupleBindingCodePacketData) {
    }

    override fun onVerifyCoupleBindingCode(data: HttpInboundPacketData) {
    }

    override fun onGetPrivateChatMediaList(data: GetChatMediaListResponseData) {
    }

    override fun onGetPrivateChatLinkList(data: GetChatLinkListResponseData) {
    }

    /**
     * Previous and next pages share GetPrivateChatMessagesResponseData, so the method that is
     * called, not the payload type, tells an override which direction was loaded.
     */
    override fun onGetPreviousPrivateChatMessages(data: GetPrivateChatMessagesResponseData) {
    }

    override fun onGetNextPrivateChatMessages(data: GetPrivateChatMessagesResponseData) {
    }

    override fun onSetPrivateChatSelfDestructMode(data: HttpInboundSetChatRoomSelfDestructModePacketData) {
    }

    override fun onGetMyLinkSignature(data: SocketInboundGetMyLinkSignaturePacketData) {
    }

    override fun onUnbindCouple(data: HttpInboundPacketData) {
    }

    override fun onGetMyChatRoomAndUserData(data: HttpInboundGetChatRoomAndUserDataPacketData) {
    }

    override fun onFriendStatusChanged(data: UserStatusChangedEventData) {
    }

    /**
     * Editing settings, resetting settings and changing the finger-kiss reminder each return a
     * different payload type, so a subclass holding a cached settings copy would have to update it
     * from all three.
     */
    override fun onEditSettings(data: EditSettingsResponseData) {
    }

    override fun onResetSettings(data: LbResetSettingsResponseData) {
    }

    override fun onChangeRemindFingerKissSetting(data: HttpInboundChangeRemindFingerKissSettingPacketData) {
    }

    override fun onEditMyInformation(data: EditMyInformationResponseData) {
    }

    override fun onDataChanged(data: SocketInboundDataChangedPacketData) {

    }

    override fun onSwitchStatus(data: SocketInboundSwitchStatusPacketData) {
    }

    /**
     * onReplyVibration and onVibrate carry distinct response types and do not share a body, so
     * each needs its own override.
     */
    override fun onReplyVibration(data: ReplyVibrationResponseData) {
    }

    override fun onReadMessage(data: SocketConvoReadConfirmResponseData) {
    }

    override fun onVibrate(data: VibrateResponseData) {
    }

    /**
     * Quitting and entering a chat room are separate callbacks with separate payloads, so a
     * subclass tracking the current room must override both to stay consistent.
     */
    override fun onQuitChatRoom(data: SocketQuitChatRoomResponseData) {
    }

    override fun onEnterChatRoom(data: SocketInboundEnterChatRoomPacketData) {
    }

    override fun onCorrectChatRoomStatus(data: CorrectChatRoomStatusResponseData) {
    }

    /**
     * Receives SocketInboundUnknownProtocolBatchMessageData, and with this empty default such
     * packets are ignored unless a subclass handles them.
     */
    override fun onSocketInboundUnknownProtocolBatchMessagePacketReceived(data: SocketInboundUnknownProtocolBatchMessageData) {
    }

    override fun onSocketInboundIgnoreUnreadMessagesPacketReceived(data: IgnoreUnreadResponseData) {
    }

    override fun onRemoveMyAccount(data: HttpInboundPacketData) {
    }

    override fun onSocketInboundSetMessageReadPacketReceived(data: SocketInboundSetMessageReadPacketData) {
    }

    /**
     * Receives only a SocketAuthErrorType value, not a packet, so an override can branch on that
     * value alone.
     */
    override fun onSocketAuthError(errorType: SocketAuthErrorType) {
    }
}
