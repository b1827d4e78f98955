/*
 * Connects ScreenTouchLogicManager's live data to the screen. A singleton shows a request or
 * response dialog over the top activity, updates or dismisses it as status results arrive, and
 * either opens DragPotActivity or restarts the session already in it when the kiss starts. During
 * a session, finger moves, finger lifts and outcomes are passed on to every registered
 * FeedCatCallback. Shared state is the two nullable dialog fields, each cleared by its own dismiss
 * listener, plus the callback list. Nothing is shown until observerEvent has run, and a second
 * call adds no observers.
 */
package com.ralnebex.lovestar.modules.feed.core

import android.app.Activity
import android.content.Intent
import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.android.utils.Utils
import com.lanvevo.fingerkiss.result.FingerKissHandleResult
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.chat.PersonalChatActivity
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.modules.application.LoveStarApplication
import com.ralnebex.lovestar.modules.feed.DragPotActivity
import com.ralnebex.lovestar.modules.feed.ui.controller.DialogDismissCallback
import com.ralnebex.lovestar.modules.feed.ui.controller.FeedCatRequestViewController
import com.ralnebex.lovestar.modules.feed.ui.controller.FeedCatResponseViewController
import com.ralnebex.lovestar.modules.splash.SplashActivity
import com.ralnebex.lovestar.unlock.pendingreq.PendingCleanHelper

object ScreenTouchEventProxy {

    /**
     * Passed to delayDismiss after a final status text is set, so the message stays visible for a
     * while before the dialog closes.
     */
    private const val DEFAULT_TIME = 1500L

    /**
     * Holds at most one dialog at a time. It is null when none is shown, and the dialog's own
     * dismiss listener resets it.
     */
    private var requestDialog: FeedCatRequestViewController? = null
    private var responseDialog: FeedCatResponseViewController? = null

    /**
     * Kept in registration order without duplicates. Every fan-out method walks it in place, so a
     * callback must not register or unregister while it is being notified.
     */
    private val feedCatCallbackList = mutableListOf<FeedCatCallback>()

    // Subscribes to the logic manager's live data once, on the UI thread.
    fun observerEvent() {
        // The flag check and every observeForever call run inside the posted block, so they happen
        // on the main thread, which LiveData requires for observeForever.
        UiHandlers.post {
            if (!isInitialized) {
                isInitialized = true
                // observeForever has no lifecycle owner, so these observers stay for the life of
                // the process; the isInitialized guard is what stops duplicates from piling up.
                ScreenTouchLogicManager.showRequestViewLiveData.observeForever { callerId ->
                    showRequestView(callerId)
                }
                ScreenTouchLogicManager.showResponseViewLiveData.observeForever { callerId ->
                    showResponseView(callerId)
                }
                ScreenTouchLogicManager.updateStatusLiveData.observeForever { pair ->
                    updateViewStatus(pair.first, pair.second)
                }
                ScreenTouchLogicManager.startFingerKissLiveData.observeForever { config ->
                    startFeedCat(config)
                }
                ScreenTouchLogicManager.stopFingerKissLiveData.observeForever { killBySelf ->
                    stopFeedCat(killBySelf)
                }
                ScreenTouchLogicManager.loverFingerPositionLiveData.observeForever { pair ->
                    otherSideFingerMoveTo(pair.first, pair.second)
                }
                ScreenTouchLogicManager.loverUnTouchLiveData.observeForever {
                    loverUnTouch()
                }
                ScreenTouchLogicManager.kissSuccessLiveData.observeForever {
                    feedingCat()
                }
                // True ends the feeding with success. False reports the food as landing in an
                // invalid area.
                ScreenTouchLogicManager.kissOverLiveData.observeForever { success ->
                    if (success) {
                        feedOver()
                    } else {
                        feedFailureByFoodInInvalidArea()
                    }
                }
            }
        }
    }

    fun registerFeedCallback(callback: FeedCatCallback) {
        // Because of the contains check, a callback registered twice is notified once, and a
        // single unregister removes it.
        if (!feedCatCallbackList.contains(callback)) {
            feedCatCallbackList.add(callback)
        }
    }

    fun unregisterFeedCallback(callback: FeedCatCallback) {
        feedCatCallbackList.remove(callback)
    }

    internal fun showRequestView(otherSideUid: Long) {
        // A new request replaces any request dialog already showing: the old one is dismissed and
        // dropped before the new one is built.
        if (requestDialogIsShowing()) {
            requestDialog?.dismiss()
            requestDialog = null
        }
        val currentActivity = getCurrentActivity()
        // When no usable activity is on top, the request is simply dropped, whereas
        // showResponseView retries.
        if (Utils.isActivityFinished(currentActivity)) return
        requestDialog = FeedCatRequestViewController(currentActivity!!)
        requestDialog?.addDialogDismissListener(object : DialogDismissCallback {
            override fun onDismiss() {
                requestDialog = null
            }
        })
        requestDialog?.showDialog(otherSideUid)
    }

    internal fun showResponseView(otherSideUid: Long) {
        val currentActivity = getCurrentActivity()
        // Retries every 500 ms, with no limit, while no usable activity is on top or the splash
        // screen is. A response that arrives during launch therefore appears once the next
        // activity takes over.
        if (Utils.isActivityFinished(currentActivity) || currentActivity is SplashActivity) {
            UiHandlers.postDelayed({ showResponseView(otherSideUid) }, 500)
            return
        }
        // The request carries no type: in the chat room the chat's finger kiss answers it.
        if (currentActivity is PersonalChatActivity) return
        // Unlike requests, a second response is ignored while one is showing, so the first dialog
        // stays.
        if (responseDialogIsShowing()) return
        responseDialog = FeedCatResponseViewController(currentActivity!!)
        responseDialog?.addDialogDismissListener(object : DialogDismissCallback {
            override fun onDismiss() {
                responseDialog = null
            }
        })
        responseDialog?.showDialog(otherSideUid)
    }

    internal fun updateViewStatus(status: FingerKissHandleResult, result: Int) {
        // Pending data is cleared for every status before the isShowing check, so cleanup happens
        // even when no dialog is on screen.
        PendingCleanHelper.cleanFingerKissPendingData(status)
        if (!isShowing()) return
        // REQUEST_* results update the caller's request dialog, while REQUEST_CANCEL and
        // RESPONSE_* results update the response dialog. The two failure cases hand the result
        // code to the dialog and do not dismiss it. The others set fixed text and dismiss after
        // DEFAULT_TIME, and statuses that are not listed do nothing.
        when (status) {
            FingerKissHandleResult.REQUEST_FAILED -> {
                if (requestDialogIsShowing()) {
                    requestDialog?.updateRequestErrorByResult(result)
                }
            }
            FingerKissHandleResult.REQUEST_TIME_OUT -> {
                if (requestDialogIsShowing()) {
                    requestDialog?.updateCallStatus(strings(R.string.common_server_time_out))
                    requestDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            FingerKissHandleResult.REQUEST_REJECT_BY_OTHER -> {
                if (requestDialogIsShowing()) {
                    requestDialog?.updateCallStatus(strings(R.string.kiss_req_reject_by_lover))
                    requestDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            FingerKissHandleResult.REQUEST_ACCEPT_TIME_OUT -> {
                if (requestDialogIsShowing()) {
                    requestDialog?.updateCallStatus(strings(R.string.common_req_no_response))
                    requestDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            FingerKissHandleResult.REQUEST_CANCEL -> {
                if (responseDialogIsShowing()) {
                    responseDialog?.updateCallStatus(strings(R.string.kiss_req_cancel_by_lover))
                    responseDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            FingerKissHandleResult.RESPONSE_TIME_OUT -> {
                if (responseDialogIsShowing()) {
                    responseDialog?.updateCallStatus(strings(R.string.kiss_resp_time_out))
                    responseDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            FingerKissHandleResult.RESPONSE_ACCEPT_FAILED -> {
                if (responseDialogIsShowing()) {
                    responseDialog?.updateAcceptFailedStatusByResult(result)
                }
            }
            FingerKissHandleResult.RESPONSE_SENDING_TIME_OUT -> {
                if (responseDialogIsShowing()) {
                    responseDialog?.updateCallStatus(strings(R.string.common_server_time_out))
                    responseDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            FingerKissHandleResult.RESPONSE_ACCEPT_BY_OTHER_DEVICE -> {
                if (responseDialogIsShowing()) {
                    responseDialog?.updateCallStatus(strings(R.string.common_handle_by_other_device))
                    responseDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            FingerKissHandleResult.RESPONSE_REJECT_BY_OTHER_DEVICE -> {
                // If the user hung up from this dialog, the "handled by other device" text is
                // skipped, so the local action is not misreported.
                if (responseDialog?.isInitiativeHangUp == true) return
                if (responseDialogIsShowing()) {
                    responseDialog?.updateCallStatus(strings(R.string.common_handle_by_other_device))
                    responseDialog?.delayDismiss(DEFAULT_TIME)
                }
            }
            else -> {
            }
        }
    }

    internal fun startFeedCat(config: StartKissConfig) {
        val currentActivity = getCurrentActivity()
        if (Utils.isActivityFinished(currentActivity)) return
        // If DragPotActivity is already on top, dialogs close at once and the running screen
        // restarts through its callbacks with the new title, interval and total time. Otherwise
        // the activity is launched with these values as extras.
        if (currentActivity is DragPotActivity) {
            delayDismissDialog(0)
            for (item in feedCatCallbackList) {
                item.startAgain(config.title, config.requestInterval, config.totalFeedingTime)
            }
        } else {
            delayDismissDialog(80)
            val intent = Intent(currentActivity, DragPotActivity::class.java).apply {
                // These extra keys are plain string literals that DragPotActivity has to read
                // under exactly the same names.
                putExtra("INTENT_KEY_USERID", config.otherSideUid)
                putExtra("INTENT_KEY_CUSTOM_KISS_TITLE", config.title)
                putExtra("INTENT_KEY_CUSTOM_TOTAL_FEEDING_TIME", config.totalFeedingTime)
                putExtra("INTENT_KEY_CUSTOM_KISS_REQUEST_INTERVAL", config.requestInterval)
                // The new activity opens without a transition animation.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            currentActivity?.startActivity(intent)
        }
    }

    internal fun stopFeedCat(bySelf: Boolean) {
        // If no callback is registered, for example before DragPotActivity has registered, this
        // and the following fan-out events are dropped without notice.
        for (item in feedCatCallbackList) {
            item.finishFeedCat(bySelf)
        }
    }

    internal fun otherSideFingerMoveTo(x: Float, y: Float) {
        for (item in feedCatCallbackList) {
            item.loverFingerMoveTo(x, y)
        }
    }

    internal fun loverUnTouch() {
        for (item in feedCatCallbackList) {
            item.loverFingerUp()
        }
    }

    internal fun feedingCat() {
        for (item in feedCatCallbackList) {
            item.feedingCat()
        }
    }

    internal fun feedOver() {
        for (item in feedCatCallbackList) {
            item.feedCatSuccess()
        }
    }

    internal fun feedFailureByFoodInInvalidArea() {
        for (item in feedCatCallbackList) {
            item.feedFailureByFoodInInvalidArea()
        }
    }

    /**
     * True while either dialog is showing. updateViewStatus relies on this to skip status handling
     * when nothing is on screen.
     */
    fun isShowing(): Boolean {
        return requestDialogIsShowing() || responseDialogIsShowing()
    }

    private fun requestDialogIsShowing(): Boolean {
        return requestDialog?.isShowing() ?: false
    }

    private fun responseDialogIsShowing(): Boolean {
        return responseDialog?.isShowing() ?: false
    }

    private fun delayDismissDialog(time: Long) {
        // Only the request dialog shakes once before it is dismissed; the response dialog just
        // closes after the delay.
        if (requestDialogIsShowing()) {
            requestDialog?.shakeOnce()
            requestDialog?.delayDismiss(time)
        }
        if (responseDialogIsShowing()) {
            responseDialog?.delayDismiss(time)
        }
    }

    private fun getCurrentActivity(): Activity? {
        // The cast assumes the shared context is a LoveStarApplication and throws
        // ClassCastException if it is not. The result is null when no activity is tracked.
        return (ContextUtils.getSharedContext() as LoveStarApplication).activityLifecycleHelper.topActivity
    }

    /**
     * Read and written only inside the block that observerEvent posts, so all access stays on the
     * main thread.
     */
    private var isInitialized = false
}
