/*
 * Reacts to events pushed by the server over socket and HTTP. It updates in-memory message state,
 * queues slow lookups on the IO controller, and broadcasts the results to the UI. Incoming chat
 * messages are cached in MemCacheManager by uuid, and later read receipts look them up there to
 * update listened or watched counts. Most auth failures and closed sockets end in
 * needLogoutHandle, which posts a login dialog onto the current top activity. The banned path with
 * ban details instead stores alert text and sets logout flags. The only mutable state is the
 * `times` counter, which limits how often chat-room data is re-requested after a failure.
 */
package com.ralnebex.lovestar.service.listenerimpl

import android.content.Intent
import android.os.Handler

import com.lanvevo.android.broadcast.LiaoBroadcastManager
import com.lanvevo.android.cache.CacheManager
import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.cache.Env
import com.lanvevo.android.cache.HttpOperation
import com.lanvevo.android.cache.LogUploadUtils
import com.lanvevo.android.cache.UserDefaultUtils
import com.lanvevo.android.model.VibrateModel
import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.android.utils.Utils
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundCurrentUserBeBannedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundDisconnectPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.versatile.SocketInboundDataChangedPacketData
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.vibrate.ReplyVibrationResponseData
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.chat.vibrate.SocketReplyVibrationProtocol
import com.ralnebex.inno.lovestar.client.api.socket.spec.protocols.versatile.SocketDataChangedProtocol
import com.ralnebex.inno.lovestar.client.baseapi.common.model.ServerSocketErrorType
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent.Type
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.CustomNotice
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.StartLoggingNotice
import com.ralnebex.inno.lovestar.client.common.datamodel.notice.custom.UploadLogNotice
import com.ralnebex.inno.lovestar.client.common.datamodel.type.SocketAuthErrorType
import com.ralnebex.inno.lovestar.client.common.event.model.GetLogEventData
import com.ralnebex.inno.lovestar.client.common.event.model.StartLoggingEventData
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundRefreshTokenPacketData
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil
import com.ralnebex.inno.lovestar.client.core.connection.AppConnectedResendService
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType
import com.ralnebex.inno.lovestar.client.core.model.vibrate.VibrationType
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.game.AbstractGameEndedMessageContent
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.Notice
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.moment.NewMomentCommentNotice
import com.ralnebex.inno.lovestar.client.javabehind.model.notice.moment.NewMomentNotice
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.gcl.HttpInboundGetChatRoomAndUserDataPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.HttpInboundDiversionPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.MessageSendFailedResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketPrivateChatConvoReadConfirmResponseData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.SocketInboundHmPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.chat.shake.VibrationController
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.extentions.gotoActivity
import com.ralnebex.lovestar.common.widget.dialog.MDDialog
import com.ralnebex.lovestar.common.widget.dialog.PositiveBtnStyle
import com.ralnebex.lovestar.http.DownloadManager
import com.ralnebex.lovestar.http.MemCacheManager
import com.ralnebex.lovestar.io.IOController
import com.ralnebex.lovestar.kiss.event.EventBusCreator
import com.ralnebex.lovestar.mainview.ShanLiaoActivity
import com.ralnebex.lovestar.mainview.UpdateSettingRedPointEvent
import com.ralnebex.lovestar.message.SendBoxManager
import com.ralnebex.lovestar.messagepush.LoveStarPushManager
import com.ralnebex.lovestar.modules.application.LoveStarApplication
import com.ralnebex.lovestar.modules.login.LoginActivity
import com.ralnebex.lovestar.service.BroadcastSendUtils
import com.ralnebex.lovestar.service.MediaPreloadManager
import com.ralnebex.lovestar.service.PreLoadCustomViewDownloadCallback
import com.ralnebex.lovestar.service.SocketConnectError
import com.ralnebex.lovestar.service.TMLogUtils
import com.ralnebex.lovestar.setting.diversion.DiversionConfig
import com.ralnebex.lovestar.unlock.pendingreq.PendingCleanHelper
import com.ralnebex.lovestar.utils.CommonFunc
import com.ralnebex.lovestar.utils.Logout
import com.ralnebex.lovestar.utils.ViewUtils
import com.ralnebex.lovestar.utils.glide.GlideImageLoader

import java.io.File

/**
 * <p>
 * 收到了服务器主动推送的消息(各消息通过不同的广播来发送)，处理逻辑为：<br/>
 * 1.处理有可能耗费时间的业务，包装成任务，执行异步任务;<br/>
 * 2.把具体需要执行的业务广播给UI(主要是聊天界面和聊天列表界面);
 */
class JavaBehindMessageListenerImpl : EmptyMessageListener() {

    /**
     * Counts the delayed re-requests of chat room and user data that have actually fired. It is
     * compared with RELOAD_TIMES in onGetMyChatRoomAndUserData and is never reset in this class.
     */
    private var times: Int = 0

    override fun onLogout(data: HttpInboundPacketData) {
        // Pending send-box tasks are dropped before the push token is cleared. The same helper
        // also runs when the socket closes because the account was removed or disconnected by
        // another party.
        handleActionWhenLogout()
        LoveStarPushManager.get().clearToken()
    }

    /**
     * Handles a read receipt for a message cached by onTalkMessage. If the message is no longer in
     * the memory cache, only the READ status broadcast goes out, and isLoveLetter stays false.
     */
    override fun onSocketInboundSetMessageReadPacketReceived(data: SocketInboundSetMessageReadPacketData) {
        var isLoveLetter = false

        // An UNKNOWN room type skips the cache lookup entirely. The READ broadcast below is still
        // sent.
        if (data.roomType !== RoomType.UNKNOWN) {
            val message = MemCacheManager.get().getMobileMessageFromMemCache(data.uuid)
            if (message != null) {
                if (message!!.content.contentType === Type.SOUND) {// 标记音频消息为已读会逐次上报listenedCount
                    (message!!.content as AudioMessageContent).listenedCount = data.messageReadCount
                }
                // The video cast relies on VIDEO content always being a VideoMessageContent, just
                // as the SOUND branch relies on AudioMessageContent.
                if (message!!.content.contentType === Type.VIDEO) {// 标记视频消息为已读会逐次上报
                    (message!!.content as VideoMessageContent).watchedCount = data.messageReadCount
                }

                // The love-letter flag is forwarded with the status update so receivers can treat
                // that content type differently.
                isLoveLetter = message!!.content.contentType === Type.LOVE_LETTER
            }
        }
        // Sent whether or not the message was found, so the UI always learns the uuid is READ.
        BroadcastSendUtils.sendBroadcastWithUpdateMessageStatus(data.uuid, Message.Status.READ.value, isLoveLetter)
    }

    override fun onReadMessage(data: SocketConvoReadConfirmResponseData) {
        // Only private-chat confirmations are handled. Every other room type is silently ignored.
        if (data.roomType === RoomType.PRIVATE_CHAT) {
            // The cast assumes a PRIVATE_CHAT confirmation is always the private-chat subtype.
            val senderUid = (data as SocketPrivateChatConvoReadConfirmResponseData).senderUid
            // If the confirmation's sender is another user, the message is simply marked READ.
            // Otherwise the message is loaded and its dialogist uid is broadcast so the push
            // unread count can be adjusted.
            if (senderUid != Me.get().userId) {
                BroadcastSendUtils.sendBroadcastWithUpdateMessageStatus(data.uuid, Message.Status.READ.value)
            } else {
                // The message lookup runs on the IO queue. UiHandlers.post then moves the
                // broadcast back onto the UI handler.
                IOController.get().queueExecuteJavaBehindTask( Runnable {
                    val message = PrivateChatFacade.getMessage(data.uuid)
                    UiHandlers.post(Runnable {
                        // -1L is sent when the message cannot be found locally.
                        BroadcastSendUtils.sendBroadcastUpdatePushUnreadCountWhenReceivedOtherDeviceReadMsgEvent(
                                message?.dialogistUid ?: -1L) })
                })
            }
        }
    }

    override fun onServerSocketClosed(data: SocketInboundDisconnectPacketData) {
        // Each branch below picks a notification string and ends with a logout dialog, except the
        // banned case that carries ban details.
        super.onServerSocketClosed(data)
        when (data.errorType) {
            // A repeated login only shows the dialog. It neither clears send tasks nor calls
            // Env.clear.
            ServerSocketErrorType.REPEAT_LOGIN -> {
                val text = ViewUtils.strings(R.string.notification_auth_fall_label)
                needLogoutHandle(text)
            }
            ServerSocketErrorType.CURRENT_USER_BE_BANNED -> {
                // When the packet carries ban details, needLogout stores reason and duration text
                // and raises logout flags without a dialog. Otherwise the generic ban text goes to
                // the dialog. Both cases first send a logout request to the server.
                if (data is SocketInboundCurrentUserBeBannedPacketData) {
                    val duration = data.duration
                    val description = data.reason
                    sendLogout()
                    val text = ViewUtils.strings(R.string.notification_ban_other)
                    needLogout(text, description, duration)
                } else {
                    sendLogout()
                    val text = ViewUtils.strings(R.string.notification_ban_other)
                    needLogoutHandle(text)
                }

            }
            ServerSocketErrorType.ACCOUNT_REMOVED -> {
                // The dialog is only posted, so Env.clear on the next lines can run before the
                // dialog appears.
                handleActionWhenLogout()
                val text = ViewUtils.strings(R.string.notification_been_deleted)
                needLogoutHandle(text)
                Env.clear()
            }
            ServerSocketErrorType.DISCONNECT_BY_OTHER -> {
                handleActionWhenLogout()
                val text = ViewUtils.strings(R.string.notification_logout_by_other)
                needLogoutHandle(text)
                Env.clear()
            }
            else -> {
                // Any other error type behaves like DISCONNECT_BY_OTHER but shows the auth-failure
                // text.
                handleActionWhenLogout()
                val next = ViewUtils.strings(R.string.notification_auth_fall_label)
                needLogoutHandle(next)
                Env.clear()
            }
        }
    }

    override fun onRefreshToken(data: HttpInboundRefreshTokenPacketData) {
        // Only these three result codes trigger the expired-login dialog. Any other result leaves
        // the session untouched.
        if (data.result == 22 || data.result == 24 || data.result == 23) {
            val next = ViewUtils.strings(R.string.notification_login_outofdate)
            needLogoutHandle(next)
        }
    }

    override fun onSocketAuthError(errorType: SocketAuthErrorType) {
        val msg = errorType.toString()
        // The error type's string form is appended to the log key, so each error type is logged
        // separately under the token category.
        CacheManager.get().writeCustomLog("socketautherror$msg", "token")
        when (errorType) {
            SocketAuthErrorType.FAIL -> {
                val text = ViewUtils.strings(R.string.notification_auth_fall_label)
                needLogoutHandle(text)
            }
            SocketAuthErrorType.TOKEN_EXPIRED -> {
                val text = ViewUtils.strings(R.string.notification_login_outofdate)
                needLogoutHandle(text)
            }
            SocketAuthErrorType.UNKNOWN_ERROR -> {
                // UNKNOWN_ERROR is mapped to the version-too-old message rather than a generic
                // one.
                val text = ViewUtils.strings(R.string.notification_version_too_old)
                needLogoutHandle(text)
            }
            else -> {
                val next = ViewUtils.strings(R.string.dialog_logout_pls_relogin)
                needLogoutHandle(next)
            }
        }
        // Runs after the dialog is posted, for every error type, including the else branch.
        ShanLiaoActivity.isMyselfOnline = false
    }

    override fun onInvalidToken(data: HttpInboundPacketData) {
        val fallback = ViewUtils.strings(R.string.dialog_logout_pls_relogin)
        needLogoutHandle(fallback)
    }

    override fun onLogoutInvalidToken() {
        // A literal is used here instead of a string resource, so it is not localised like the
        // other messages.
        val fallback = "登录信息已过期，请重新登录"
        needLogoutHandle(fallback)
    }

    /**
     * Posts to the UI handler so the dialog is built there, whatever thread delivered the event.
     * Nothing is shown if the application is not a LoveStarApplication, there is no top activity,
     * the top activity is not a BaseSimpleActivity, or it is finishing. No fallback runs in those
     * cases. An empty description is replaced by a fixed literal.
     */
    private fun needLogoutHandle(description: String) {
        UiHandlers.post(Runnable {
            (ContextUtils.getApplication() as? LoveStarApplication)
                    ?.activityLifecycleHelper
                    ?.topActivity?.takeIf {
                        (it is BaseSimpleActivity) && !Utils.isActivityFinished(it)
                    }?.let { activity ->
                        val msg = if (description.isEmpty()) {
                            "请重新登录"
                        } else {
                            description
                        }
                        MDDialog(activity).apply {
                            message(msg)
                            positiveBtn("去登录", backgroundStyle = PositiveBtnStyle.Blue) {
                                val i = Intent()
                                i.setClass(activity, LoginActivity::class.java)
                                // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with
                                // FLAG_ACTIVITY_NEW_TASK. Together they wipe the back stack so
                                // LoginActivity becomes the root, and the current activity is also
                                // closed.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                activity.gotoActivity(i, closeCurrent = true)
                            }
                            preShow()
                            show()
                        }
                    }
        })
    }

    /**
     * Builds the ban alert text, saves it, marks the environment as needing logout, drops the
     * token and broadcasts auth error 9. No dialog is shown here.
     */
    private fun needLogout(notification: String, reason: String, time: Long) {
        val reasonText = String.format(ViewUtils.strings(R.string.notification_string_reason), reason)
        // The duration text is formatted even when it ends up unused.
        val durationText = String.format(ViewUtils.strings(R.string.notification_string_time),
                CommonFunc.getDurationTime(time))
        var validNotification = notification
        // With an empty reason, the bare notification is saved. With a reason and a negative time,
        // only the reason text is appended. With a reason and a time of 0 or more, for example
        // 3600, both the reason and the CommonFunc.getDurationTime text are appended.
        if (!Strings.isNullOrEmpty(reason)) {
            if (time < 0) {
                validNotification += reasonText
            } else {
                validNotification = validNotification + reasonText + durationText
            }
        }
        // The text is persisted before the logout flag and token drop, so it is already stored
        // when the auth-error broadcast goes out.
        UserDefaultUtils.saveAuthErrorAlertText(validNotification)

        Env.setNeedLogout(true)
        MiscFacade.dropToken()

        BroadcastSendUtils.sendBroadcastWithAuthError(9)
    }

    override fun onSocketAuthSuccess(transactionId: Long) {
        // Pending resends are triggered before push registration, on every successful socket auth.
        AppConnectedResendService.getInstance().onSocketAuthSuccess()
        LoveStarPushManager.get().registerPush()
    }

    /**
     * 接收通知
     */
    override fun onGeneralNoticeReceived(notice: Notice) {
        super.onGeneralNoticeReceived(notice)

        // Notices are ignored when no user is bound, because the broadcast needs the user's
        // nickname.
        val me = MeFacade.getBoundUser()
        if (me != null) {
            when (notice.type) {
                // Each moment notice passes its moment id and the bound user's nickname. The
                // numeric codes 59394 and 59395 are handed to the broadcast helper unchanged.
                Notice.Type.NEW_MOMENT -> BroadcastSendUtils.sendBroadcastWithMomentContentPush(
                        59394, me.nickname, (notice as NewMomentNotice).momentId)
                Notice.Type.NEW_MOMENT_COMMENT -> BroadcastSendUtils.sendBroadcastWithMomentContentPush(
                        59395, me.nickname, (notice as NewMomentCommentNotice).momentId)
                else -> {
                }
            }
        }
    }

    override fun onTalkMessage(message: LbMessage) {
        super.onTalkMessage(message)
        // The log copes with null content by printing "null" instead of the type name.
        TMLogUtils.log("onTalkMessage()  msg type: " + (if (message.content == null) "null" else (message.content.contentType.name)))

        //        保存消息到内存
        MemCacheManager.get().addMobileMessageToMemCache(message.uuid, message)
        // A receive timestamp is cached under a key made of the uuid followed by the key_time
        // string resource.
        MemCacheManager.get().addStringToMemCache(message.uuid + ViewUtils.strings(R.string.key_time), System.currentTimeMillis().toString())
        // The unread count and settings red-point update are deferred by 200 ms on the UI handler,
        // after the message has been cached.
        UiHandlers.postDelayed( Runnable {
            IOController.get().updateUnreadCount()
            EventBusCreator.get().post(UpdateSettingRedPointEvent(false))
        }, 200)

        // Pending vibration data is cleaned for every message, whoever sent it.
        PendingCleanHelper.cleanVibrationPendingData(message)

        // Messages from others may trigger a vibration broadcast. The current user's own messages
        // echoed back move from SENDING or UNKNOWN to SERVER_RECEIVED. Any other status, such as
        // READ, is kept.
        if (message.senderId != Me.get().userId) {
            handleActionIfVibrateMessage(message)
        } else {
            if (message.status === Message.Status.SENDING || message.status === Message.Status.UNKNOWN) {
                message.status = Message.Status.SERVER_RECEIVED
            }
        }

        // The broadcast carries only code 59392 and the uuid. Media preloading starts after it.
        BroadcastSendUtils.sendBroadcastWithReceivedMessage(59392, message.uuid)
        preLoadMediaMessage(message)
    }

    //处理震动挑逗消息
    private fun handleActionIfVibrateMessage(message: LbMessage) {
        // The model is built only for get-online or wake-up requests. The broadcast is skipped
        // while the phone is in use, so those requests produce no vibration then.
        if (this.isVibrateMessage(message)) {
            val model = convertVibrateModel(message)
            if (!CommonFunc.isPhoneInUse(ContextUtils.getSharedContext())) {
                BroadcastSendUtils.sendBroadcastWithVibrateMessage(59392, model.encodeToJson(), message.uuid)
            }
        }
    }

    private fun isVibrateMessage(message: LbMessage): Boolean {
        val messageContent = message.content
        // Only these two content classes count as vibrate messages.
        return messageContent is GetOnlineRequestMessageContent || messageContent is WakeUpRequestMessageContent
    }

    /**
     * Must only be called after isVibrateMessage returned true. Anything that is not a get-online
     * request is cast as a wake-up request.
     */
    private fun convertVibrateModel(message: LbMessage): VibrateModel {
        val model = VibrateModel()
        val text:String
        val vibrationType:VibrationType
        val expiryTime:Long
        if (message.content is GetOnlineRequestMessageContent) {
            val c = message.content as GetOnlineRequestMessageContent?
            text = c!!.text
            vibrationType = VibrationType.GET_ONLINE
            expiryTime = c.expiryTime
        } else {
            val c = message.content as WakeUpRequestMessageContent?
            text = c!!.text
            vibrationType = VibrationType.WAKE_UP
            expiryTime = c.expiryTime
        }
        // The sender's nickname fills both the owner and the target nickname. The sender's id and
        // avatar describe the target.
        model.setOwnerNickname(message.senderNickname)
        model.setContent(text)
        model.setTargetId(message.senderId)
        model.setTargetNickname(message.senderNickname)
        model.setPortrait(message.senderAvatar)
        model.setVibrationType(vibrationType)
        model.setUuid(message.uuid)
        model.setExpiryTime(expiryTime)
        val context = ContextUtils.getSharedContext()
        val packName = ContextUtils.getApplication().applicationInfo.packageName
        // The foreground state is captured when the model is built, not when the broadcast is
        // handled.
        model.setAppOnForeground(CommonFunc.isAppOnForeground(context, packName))

        return model
    }

    override fun onDataChanged(data: SocketInboundDataChangedPacketData) {
        super.onDataChanged(data)
        when (data.type) {
            // Another user's data change only refreshes avatars. Changes to the user's own data
            // also preload the start image and refresh the love-day background. Chat room changes
            // refresh single state and background instead of avatars.
            SocketDataChangedProtocol.Type.USER_DATA_CHANGED ->
                BroadcastSendUtils.sendBroadcastWithAvatarChanged()
            SocketDataChangedProtocol.Type.MY_USER_DATA_CHANGED ->// 用户的单身状态有变更或者头像有变 更，并且发来新的启动页图片链接
            {
                BroadcastSendUtils.sendBroadcastWithAvatarChanged()
                preloadStartImage()
                BroadcastSendUtils.sendBroadcastWithLoveDayBackgroundChanged()
            }
            SocketDataChangedProtocol.Type.CHAT_ROOM_DATA_CHANGED ->// 单身状态变更
            {
                preloadStartImage()
                BroadcastSendUtils.sendBroadcastWithSingleStateChanged()
                BroadcastSendUtils.sendBroadcastWithLoveDayBackgroundChanged()
            }
            else -> {
            }
        }
    }

    override fun onOfflineMessages(data: SocketInboundHmPacketData) {
        super.onOfflineMessages(data)
        //更新未读数
        IOController.get().updateUnreadCount()

        // A packet without chatData is still handled; the avatar and state broadcasts and the
        // push token check below run as usual.
        val chatData = data.chatData
        // Only the last unread message is considered, and only a private-chat one triggers a
        // received-message broadcast with code 10.
        val message = PrivateChatFacade.getLastUnreadMessage()
        if (message != null && message.roomType != null) {
            when (message.roomType ?: null) {
                RoomType.PRIVATE_CHAT ->
                    BroadcastSendUtils.sendBroadcastWithReceivedMessage(10, message.uuid)
                else -> {
                }
            }
        }

        // meData counts as both a user change and a chat-room change, so it triggers both groups
        // of broadcasts.
        if (data.changedUserData != null || data.meData != null) {
            BroadcastSendUtils.sendBroadcastWithAvatarChanged()
        }
        if (data.changedChatRoomData != null || data.meData != null) {
            preloadStartImage()
            BroadcastSendUtils.sendBroadcastWithSingleStateChanged()
            BroadcastSendUtils.sendBroadcastWithLoveDayBackgroundChanged()
        }
        // The push token check runs last, after all UI broadcasts.
        unregisterPushToken(data)
    }

    override fun onConnectedFailure() {
        ShanLiaoActivity.isMyselfOnline = false
    }

    override fun onGetLog(data: GetLogEventData) {
        // The date, hash and log type are passed to the uploader unchanged.
        LogUploadUtils.get().upload(data.date, data.hash, data.logType)
    }

    override fun onStartLogging(data: StartLoggingEventData) {
        // An endTime of exactly 0 selects PERMANENT logging. Any other value, even a negative one,
        // selects START with that end time.
        if (data.endTime == 0L) {
            IOController.get().setNeedLog(UserDefaultUtils.LOG_TYPE.PERMANENT, 0L)
        } else {
            IOController.get().setNeedLog(UserDefaultUtils.LOG_TYPE.START, data.endTime)
        }
    }

    override fun onStopLogging() {
        IOController.get().setNeedLog(UserDefaultUtils.LOG_TYPE.STOP, 0L)
    }

    override fun onCustomNoticeReceived(notice: CustomNotice) {
        when (notice.customNoticeType) {
            // Custom notices are re-dispatched into onStartLogging, onGetLog and onStopLogging, so
            // server notices and events share one path.
            CustomNotice.Type.START_LOGGING -> onStartLogging(
                    StartLoggingEventData((notice as StartLoggingNotice).endTime))
            CustomNotice.Type.UPLOAD_LOG -> {
                // This bare cast smart-casts notice for the next line. It throws if the type and
                // class ever disagree.
                notice as UploadLogNotice
                onGetLog(GetLogEventData(notice.date, notice.hash, notice.logType))
            }
            CustomNotice.Type.STOP_LOGGING -> onStopLogging()
            else -> {
            }
        }
    }

    override fun onReplyVibration(data: ReplyVibrationResponseData) {
        // Only a SUCCEED result dismisses the vibration UI. Failures leave it open.
        if (data.result == SocketReplyVibrationProtocol.Result.SUCCEED) {
            VibrationController.getInstance().dismiss()
        }
    }

    override fun onGetMyChatRoomAndUserData(data: HttpInboundGetChatRoomAndUserDataPacketData) {
        if (!data.isOperationSuccessful) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one. `times` is incremented only when the delayed request fires 15 s later. With
            // RELOAD_TIMES of 3, counts 0, 1 and 2 permit a retry.
            if (times < RELOAD_TIMES) {
                val handler = Handler()
                handler.postDelayed({
                            MiscFacade.sendGetMyGroupAndUserDataRequest()
                            times++
                        }
                        , 15000)
            }
        } else if (!data.chatRoomDataList.isEmpty()) {
            BroadcastSendUtils.sendBroadcastWithSingleStateChanged()
        }
    }

    override fun onMessageSendFailed(data: MessageSendFailedResponseData) {
        // Marks the message FAILED in the UI, keyed only by uuid.
        BroadcastSendUtils.sendBroadcastWithUpdateMessageStatus(data.uuid, Message.Status.FAILED.value)
    }

    override fun onConnectError(host: String, port: Int) {
        // Records each failing host and port pair.
        SocketConnectError.get().add(host, port)
    }

    /** 服务器解密失败，需要强制退出登录  */
    override fun onServerDecryptionError() {
        // Logout for this case is handled entirely by the Logout utility, with no dialog from this
        // listener.
        Logout.logoutForDecryptionError()
    }

    private fun handleActionWhenLogout() {
        // The task code 1824 is passed through unchanged. The same cleanup runs for logout and for
        // several socket-close cases.
        SendBoxManager.get().deleteAllTask(1824)
    }

    /**
     * 主动发送登出请求
     */
    private fun sendLogout() {
        // A null argument is passed, and the request's outcome is not checked here.
        MiscFacade.sendLogoutRequest(null)
    }


    ///////////////////////     媒体消息预加载逻辑     ////////////////////////////

    /**
     * 接收到消息中是音频/图片/GIF就进行预加载
     */
    private fun preLoadMediaMessage(message: LbMessage) {
        // Null content is skipped. The first matching type wins, and each check also verifies the
        // class, so the casts below cannot fail.
        val messageContent = message.content
        if (messageContent != null) {
            if (isImageMessage(messageContent)) {
                val url = (messageContent as ImageMessageContent).url
                MediaPreloadManager.get().imageLoad(CoreUtil.addResourcePrefix(url))
            } else //GIF消息也需要预加载
                if (isGifMessage(messageContent)) {
                    val url = (messageContent as GifMessageContent).url
                    MediaPreloadManager.get().imageLoad(CoreUtil.addResourcePrefix(url))
                } else if (isSoundMessage(messageContent)) {
                //仅在系统设置打开的时候才去预加载音频文件
                if (CommonFunc.isAutoDownloadSoundMsg()) {
                    val url = (messageContent as AudioMessageContent).url
                    val id = HttpOperation.INVALID_ROOM_ID
                    MediaPreloadManager.get().audioLoad(CoreUtil.addResourcePrefix(url), id)
                }
            } else if (isGameEndMessage(messageContent)) {
                val url = (messageContent as AbstractGameEndedMessageContent).showOffBackgroundImageUrl
                // Game-end backgrounds are prefetched through Glide rather than
                // MediaPreloadManager, and only when the URL is non-empty.
                if (!Strings.isNullOrEmpty(url)) {
                    GlideImageLoader.with(ContextUtils.getSharedContext()).preFetch(CoreUtil.addResourcePrefix(url))
                }
            }
        }
    }

    /**
     * 判断消息是否是图片消息
     */
    private fun isImageMessage(messageContent: MessageContent): Boolean {
        // Checking the class as well as contentType keeps the cast in preLoadMediaMessage from
        // failing if the two ever disagree. The same holds for the three checks below.
        return (messageContent.contentType == Type.IMAGE) && messageContent is ImageMessageContent
    }

    /**
     * 判断消息是否是gif消息
     */
    private fun isGifMessage(messageContent: MessageContent): Boolean {
        return (messageContent.contentType == Type.GIF) && messageContent is GifMessageContent
    }

    /**
     * 判断消息是否是语音消息
     */
    private fun isSoundMessage(messageContent: MessageContent): Boolean {
        return (messageContent.contentType == Type.SOUND) && messageContent is AudioMessageContent
    }

    /**
     * 判断消息是否是游戏结束消息
     */
    private fun isGameEndMessage(messageContent: MessageContent): Boolean {
        return (messageContent.contentType == Type.GAME) && messageContent is AbstractGameEndedMessageContent
    }

    /**
     * 预加载启动页图片
     */
    private fun preloadStartImage() {
        // A null URL becomes an empty string, which the next check treats as nothing to preload.
        val startImageUrl = MeFacade.getStartImageUrl() ?: ""

        //预加载下一张启动页，如果需要的话
        if (!Strings.isNullOrEmpty(startImageUrl)) {
            val cachePath = DownloadManager.get().getCachePath(CoreUtil.addResourcePrefix(startImageUrl))
            val file = File(cachePath)
            //只在没缓存的情况下才预加载，否则直接退出
            if (file.exists() && file.length() > 0) {
                return
            }

            // The resource-prefixed URL is downloaded with code 1104 and a custom-view callback,
            // and the cache path check above is not repeated.
            DownloadManager.get().load(CoreUtil.addResourcePrefix(startImageUrl), null, null, 1104, PreLoadCustomViewDownloadCallback(), true)
        }
    }

    /**
     * 当前推送token不在设备token列表中时注销推送
     */
    private fun unregisterPushToken(hmPacketData: SocketInboundHmPacketData) {
        // A missing token map means nothing is done. When the map is present, push is unregistered
        // if the local token is null or is not among its values. For example, the map {1: "a"}
        // with local token "b" unregisters.
        val deviceTokenMap = hmPacketData.deviceTokenMap
        if (deviceTokenMap != null) {
            val pushToken = MiscFacade.getPushToken()
            if (pushToken == null || !deviceTokenMap.containsValue(pushToken)) {
                LoveStarPushManager.get().unRegisterPush()
            }
        }
    }

    override fun onGetDiversion(data: HttpInboundDiversionPacketData) {
        // Failed responses are ignored. The config is updated before the ordered broadcast, so
        // receivers can read the new data.
        if (data.isOperationSuccessful) {
            val config = DiversionConfig.get()
            config.setData(data)
            val intent = Intent()
            intent.action = "com.ralnebex.lovestarbankaction_recv_diversion"
            LiaoBroadcastManager.getInstance().sendOrderedBroadcast(intent)
        }
    }

    companion object {
        /**
         * Upper bound on delayed chat room and user data re-requests, compared against `times`.
         */
        private val RELOAD_TIMES = 3
    }
}
