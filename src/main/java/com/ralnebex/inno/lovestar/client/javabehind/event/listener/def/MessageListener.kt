/*
 * Declares the callbacks through which parsed results reach one receiver: login and devices,
 * registration, couple binding, account removal, captcha, settings, stickers, chat room and
 * message paging, bots, reads, vibration, user data and notices. Each method takes one
 * already-built data object, with types drawn from both HTTP and socket model packages, so a
 * single implementer sees both kinds of input. No method has a body, so a class implementing it
 * must supply all of them plus whatever BaseMessageListener declares. The interface itself holds
 * no state and states no order of calls.
 */
package com.ralnebex.inno.lovestar.client.javabehind.event.listener.def

import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.CrAbstractSocketInboundInlineBotQueryPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.bot.SocketInboundGetRecommendedBotListPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.user.SocketInboundSwitchStatusPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundUnknownProtocolBatchMessageData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.ReplyVibrationResponseData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.VibrateResponseData
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.baseapi.http.model.inbound.chat.room.HttpInboundSetChatRoomSelfDestructModePacketData
import com.ralnebex.inno.lovestar.client.common.event.listener.def.BaseMessageListener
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
 * Methods are told apart by name, not by overloading, so two callbacks may share a parameter type
 * and only the method called tells them apart.
 */
interface MessageListener : BaseMessageListener {
    fun onLogin(data: LbLoginResponseData)
    fun onLogoutOtherDevice(data: LogoutOtherDeviceResponseData)
    /**
     * Takes the general HttpInboundPacketData rather than a dedicated subtype, so the
     * implementation sees only what that base type exposes; onVerifyCoupleBindingCode,
     * onUnbindCouple and onRemoveMyAccount are the same.
     */
    fun onLogoutAllOtherDevices(data: HttpInboundPacketData)
    fun onRegister(data: HttpInboundRegisterPacketData)
    fun onVerifyCoupleBindingCode(data: HttpInboundPacketData)
    fun onGetMyCoupleBindingCode(data: HttpInboundGetMyCoupleBindingCodePacketData)
    fun onUnbindCouple(data: HttpInboundPacketData)
    /**
     * The parameter is named requestData though its type matches its neighbours; Kotlin callers
     * using named arguments must write that name, and an override that renames it draws a compiler
     * warning.
     */
    fun onRemoveMyAccount(requestData: HttpInboundPacketData)
    fun onGetDiversion(data: HttpInboundDiversionPacketData)
    /**
     * Media and link lists come here, while the file list type from the same asset package goes to
     * PrivateChatEventListener, so a class wanting all three must implement both interfaces.
     */
    fun onGetPrivateChatMediaList(data: GetChatMediaListResponseData)
    fun onGetLoggedInDevices(data: GetLoggedInDevicesResponseData)
    /**
     * These three sticker callbacks take the same types as StickerEventListener's; a class
     * implementing both interfaces has two distinct methods per type, since the names differ.
     */
    fun onGetStickerPackList(data: GetStickerPackListResponseData)
    fun onGetChatRoomBackground(data: LbGetChatRoomBackgroundListResponseData)
    fun onGetStickerPackDetails(data: GetStickerPackDetailsResponseData)
    fun onGetRecommendedStickerPacks(data: GetRecommendedStickerPacksResponseData)
    fun onGetPrivateChatLinkList(data: GetChatLinkListResponseData)
    fun onGetCaptcha(data: GetCaptchaResponseData)
    fun onValidateCaptcha(data: ValidateCaptchaResponseData)
    fun onEditSettings(data: EditSettingsResponseData)
    fun onResetSettings(data: LbResetSettingsResponseData)
    /**
     * Shares its parameter type with onGetNextPrivateChatMessages, so which page direction was
     * fetched is known only from which of the two methods runs.
     */
    fun onGetPreviousPrivateChatMessages(data: GetPrivateChatMessagesResponseData)
    fun onGetNextPrivateChatMessages(data: GetPrivateChatMessagesResponseData)
    fun onMessageSendFailed(data: MessageSendFailedResponseData)
    fun onChangeRemindFingerKissSetting(data: HttpInboundChangeRemindFingerKissSettingPacketData)
    fun onSwitchStatus(data: SocketInboundSwitchStatusPacketData)
    fun onDataChanged(data: SocketInboundDataChangedPacketData)
    fun onInlineBotQuery(data: CrAbstractSocketInboundInlineBotQueryPacketData)
    fun onGetRecommendedBotList(data: SocketInboundGetRecommendedBotListPacketData)
    /**
     * Takes an event model type rather than an inbound packet; UserEventListener receives
     * UserStatusReceivedEvent, a different type, so neither callback stands in for the other.
     */
    fun onFriendStatusChanged(data: UserStatusChangedEventData)
    fun onSocketInboundUnknownProtocolBatchMessagePacketReceived(data: SocketInboundUnknownProtocolBatchMessageData)
    fun onSocketInboundIgnoreUnreadMessagesPacketReceived(data: IgnoreUnreadResponseData)
    fun onSocketInboundSetMessageReadPacketReceived(data: SocketInboundSetMessageReadPacketData)
    fun onOfflineMessages(data: SocketInboundHmPacketData)
    fun onGetServerInfoList(data: LbGetServerInfoListResponseData)
    /**
     * Its type comes from the baseapi HTTP package, unlike most response types here, which come
     * from the javabehind protocol packages.
     */
    fun onSetPrivateChatSelfDestructMode(data: HttpInboundSetChatRoomSelfDestructModePacketData)
    fun onGetMyChatRoomAndUserData(data: HttpInboundGetChatRoomAndUserDataPacketData)
    fun onGetMyLinkSignature(data: SocketInboundGetMyLinkSignaturePacketData)
    /**
     * onSocketInboundSetMessageReadPacketReceived takes another read-related type; an
     * implementation handling only one of the two never sees data passed to the other.
     */
    fun onReadMessage(data: SocketConvoReadConfirmResponseData)
    fun onEnterChatRoom(data: SocketInboundEnterChatRoomPacketData)
    fun onQuitChatRoom(data: SocketQuitChatRoomResponseData)
    fun onCorrectChatRoomStatus(data: CorrectChatRoomStatusResponseData)
    /**
     * onVibrate and onReplyVibration take the two response types from the same vibrate socket
     * package and are told apart only by method and type.
     */
    fun onVibrate(data: VibrateResponseData)
    fun onReplyVibration(data: ReplyVibrationResponseData)
    /**
     * 发送消息
     */
    fun onTalkMessage(message: LbMessage)
    /**
     * 编辑消息成功
     */
    fun onEditMessage(message: LbMessage)
    /**
     * 我的用户数据变更回调
     */
    fun onMyUserDataChanges(myUserData: LbMeData)
    /**
     * Separate from onMyUserDataChanges, which takes LbMeData; an implementation that keeps local
     * profile data current must handle both callbacks if its caller uses both.
     */
    fun onEditMyInformation(data: EditMyInformationResponseData)
    fun onGetUserInformation(data: GetUserInfoResponseData)

    /**
     * Takes the Notice model, not the ServerNoticeData that NoticeEventListener receives, so the
     * two notice callbacks cannot share one handler signature.
     */
    fun onGeneralNoticeReceived(notice: Notice)
}
