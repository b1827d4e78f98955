/*
 * Routes couple and cat-food socket packets to LiveData streams and on-screen reactions, and
 * confirms each handled message to the server by its uuid. init registers one listener with
 * FeedCatEventManager, and its six overloads each forward to the matching handle overload. Each
 * handle posts the packet to its LiveData. Some also check the sender against the logged-in user
 * and the current top activity, then show a dialog, a push view or a notification.
 * QuicklyBindHelper.pendingBindingData is shared state that the bind path sets and sometimes
 * clears.
 */
package com.ralnebex.lovestar.modules.cat.socket

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData

import com.growingio.android.sdk.autoburry.VdsAgent
import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.FeedCatEventListener
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.FeedCatEventManager
import com.ralnebex.inno.lovestar.client.javabehind.facade.MobileFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBindPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleBreakUpPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleFoodStatusPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleGetCatFoodPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRecallCatPacketData
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.cat.SocketInboundCoupleRemindGetCatFoodPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.TextButtonStyleDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner
import com.ralnebex.lovestar.modules.application.LoveStarApplication
import com.ralnebex.lovestar.modules.base.BaseCommonRainAnimationBackgroundActivity
import com.ralnebex.lovestar.modules.bind.QuicklyBindHelper
import com.ralnebex.lovestar.modules.cat.widget.CatPushMessageView
import com.ralnebex.lovestar.modules.main.MainActivity
import com.ralnebex.lovestar.modules.usercenter.UserCenterEvent
import com.ralnebex.lovestar.modules.utils.NotificationTrigger
import com.ralnebex.lovestar.utils.ViewUtils

import org.greenrobot.eventbus.EventBus

object CatLogicManager {
    /**
     * postValue is used throughout, so observers receive values on the main thread, and only the
     * latest value reaches them if several arrive before dispatch.
     */
    val coupleGetCatFoodSuccessLiveData = MutableLiveData<SocketInboundCoupleFoodStatusPacketData>()
    val getCatFoodSuccessLiveData = MutableLiveData<SocketInboundCoupleGetCatFoodPacketData>()
    val coupleCoupleBindLiveData = MutableLiveData<SocketInboundCoupleBindPacketData>()
    val coupleBreakUpLiveData = MutableLiveData<SocketInboundCoupleBreakUpPacketData>()
    val coupleRecallCatLiveData = MutableLiveData<SocketInboundCoupleRecallCatPacketData>()
    val coupleRemindGetCatFoodLiveData =
        MutableLiveData<SocketInboundCoupleRemindGetCatFoodPacketData>()

    /**
     * Lazily created once, so every registration passes the same listener instance.
     */
    private val feedCatListener by lazy {
        FeedCatEventListenerImpl()
    }

    /**
     * Packets reach the handlers only after this has run.
     */
    fun init() {
        registerEvent()
    }

    private fun handle(data: SocketInboundCoupleFoodStatusPacketData) {
        coupleGetCatFoodSuccessLiveData.postValue(data)
        // The confirmation is sent right after the post and does not wait for observers to consume
        // the value.
        sendPendingMessageConfirmRequest(data.uuid)
    }

    private fun handle(data: SocketInboundCoupleGetCatFoodPacketData) {
        getCatFoodSuccessLiveData.postValue(data)
        sendPendingMessageConfirmRequest(data.uuid)
    }

    private fun handle(data: SocketInboundCoupleBindPacketData) {
        // msuid is compared as a string with the own user id, so the UI reacts only to binds
        // started by the other side; self-sent binds are just confirmed.
        if (data.msuid != Me.get().userId.toString()) {
            coupleCoupleBindLiveData.postValue(data)
            val currentActivity = getCurrentActivity()
            if (currentActivity is BaseSimpleActivity) {
                // handleBindSuccess sends the confirmation itself, but only after its login check
                // passes.
                handleBindSuccess(currentActivity, data)
            } else {
                sendPendingMessageConfirmRequest(data.uuid)
                // Kept so the bind can be finished once a suitable activity is in front.
                QuicklyBindHelper.pendingBindingData = data
            }
        } else {
            sendPendingMessageConfirmRequest(data.uuid)
        }
    }

    private fun handle(data: SocketInboundCoupleBreakUpPacketData) {
        // Here the sender is identified by senderId rather than msuid.
        if (Me.get().userId.toString() != data.senderId) {
            coupleBreakUpLiveData.postValue(data)
            val currentActivity = getCurrentActivity()
            // Only in this case is the break-up packet confirmed by this branch; with no
            // BaseSimpleActivity on top, it is posted to LiveData but not confirmed.
            if (currentActivity is BaseSimpleActivity) {
                sendPendingMessageConfirmRequest(data.uuid)
                showBreakUpDialog(currentActivity)
            }
        } else {
            sendPendingMessageConfirmRequest(data.uuid)
        }
    }

    private fun handle(data: SocketInboundCoupleRecallCatPacketData) {
        coupleRecallCatLiveData.postValue(data)
        sendPendingMessageConfirmRequest(data.uuid)
    }

    private fun handle(data: SocketInboundCoupleRemindGetCatFoodPacketData) {
        coupleRemindGetCatFoodLiveData.postValue(data)
        // Confirmation for this packet happens inside showPushMessageView, under the same activity
        // check.
        showPushMessageView(data)
    }

    private fun handleBindSuccess(
        activity: BaseSimpleActivity,
        data: SocketInboundCoupleBindPacketData,
    ) {
        // When logged out, nothing is confirmed or stored for this bind.
        if (!Me.get().isLoggedIn()) return

        sendPendingMessageConfirmRequest(data.uuid)
        // Stored before the branch so that the MainActivity case can clear it again.
        QuicklyBindHelper.pendingBindingData = data

        when (activity) {
            is BaseCommonRainAnimationBackgroundActivity -> {
                QuicklyBindHelper.gotoMainActivity(activity)
            }
            is MainActivity -> {
                // The cat screen is already showing, so the pending bind needs no later handling.
                if (activity.catFragment.isVisibleToUser) {
                    QuicklyBindHelper.pendingBindingData = null
                }
            }
            else -> {
                val intent = Intent()
                    .setClass(activity, MainActivity::class.java)
                // CLEAR_TASK together with NEW_TASK makes MainActivity the root of a fresh task
                // when the notification is tapped.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                VdsAgent.onPendingIntentGetActivityShortBefore(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Request code 0 with FLAG_UPDATE_CURRENT updates any matching existing
                // PendingIntent instead of creating a new one.
                val pendingIntent = PendingIntent.getActivity(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                VdsAgent.onPendingIntentGetActivityShortAfter(
                    activity,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                    pendingIntent
                )
                // The builder comes from NotificationTrigger and is not created here, so every
                // field this branch relies on is set again before notify.
                val builder: NotificationCompat.Builder = NotificationTrigger.notificationBuilder
                builder.setSmallIcon(R.drawable.ic_launcher)
                builder.setContentTitle(strings(R.string.app_name))
                builder.setContentText(data.msg)
                builder.setWhen(System.currentTimeMillis())
                builder.setContentIntent(pendingIntent)
                // Tapping the notification dismisses it.
                builder.setAutoCancel(true)
                val notificationId = 11111
                NotificationTrigger.notify(notificationId, builder)
            }
        }
    }

    /**
     * 发送给服务端的确认，告诉服务端，指定消息已被处理。
     */
    private fun sendPendingMessageConfirmRequest(uuid: String?) {
        // Packets without a uuid are handled but never confirmed.
        if (uuid == null) return
        MobileFacade.sendPendingMessageConfirmRequest(uuid)
    }

    private fun showPushMessageView(data: SocketInboundCoupleRemindGetCatFoodPacketData) {
        val currentActivity = getCurrentActivity()
        if (currentActivity is BaseSimpleActivity) {
            sendPendingMessageConfirmRequest(data.uuid)
            // The view is built and attached inside the posted block, after the confirmation has
            // already been sent.
            UiHandlers.post {
                val pushMessageView = CatPushMessageView(currentActivity)
                pushMessageView.bindData(data.avatar, data.remindMessage)
                // When dismissed, the view asks the activity to detach it.
                pushMessageView.setRemoveListener {
                    currentActivity.removePushMessageView()
                }
                currentActivity.addPushMessageView(pushMessageView)
                pushMessageView.showPushMessageView()
            }
        }
    }

    private fun showBreakUpDialog(
        currentActivity: BaseSimpleActivity,
    ) {
        // The BIND event is posted before the dialog is queued, independent of whether the dialog
        // appears.
        EventBus.getDefault().post(UserCenterEvent.UserCenterEventType.BIND)

        UiHandlers.post {
            val dialog = TextButtonStyleDialog(currentActivity)
            dialog.cornerRadius(10f)
            dialog.title(ViewUtils.strings(R.string.dialog_break_up_tips))
            dialog.message(ViewUtils.strings(R.string.dialog_break_up_message))
            dialog.positiveButton(ViewUtils.strings(R.string.dialog_break_up_ok)) {
                // MainActivity is already the destination, so it only closes the dialog there.
                if (currentActivity !is MainActivity) {
                    QuicklyBindHelper.gotoMainActivity(currentActivity)
                }
            }
            // preShow is called before show, and the lifecycle owner is attached only after
            // showing.
            dialog.preShow()
            dialog.show()

            dialog.lifecycleOwner(currentActivity)

        }
    }

    private fun getCurrentActivity(): Activity? {
        // topActivity may be null, in which case every BaseSimpleActivity check in the callers
        // fails and the UI reaction is skipped.
        return (ContextUtils.getSharedContext() as LoveStarApplication).activityLifecycleHelper.topActivity
    }

    private fun registerEvent() {
        FeedCatEventManager.register(feedCatListener)
    }

    /**
     * Each override forwards to the handle overload chosen at compile time by parameter type, so
     * adding a packet type needs both a new override and a new handle.
     */
    private class FeedCatEventListenerImpl : FeedCatEventListener {
        override fun onPacketReceived(data: SocketInboundCoupleFoodStatusPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundCoupleGetCatFoodPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundCoupleBindPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundCoupleBreakUpPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundCoupleRecallCatPacketData) {
            handle(data)
        }

        override fun onPacketReceived(data: SocketInboundCoupleRemindGetCatFoodPacketData) {
            handle(data)
        }

    }
}
