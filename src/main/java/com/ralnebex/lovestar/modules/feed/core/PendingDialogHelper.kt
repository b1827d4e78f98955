/*
 * Holds at most one dialog event while the app is in the background, so it can be shown later.
 * isAllowShow either approves showing now, or stores the event when the app is backgrounded and
 * refuses. checkPendingDialog then posts a stored screen-touch event's loverId to
 * ScreenTouchLogicManager and clears the slot whatever it held. switchAppToForeground unlocks the
 * screen and brings MainActivity to the front, printing any exception instead of throwing it.
 */
package com.ralnebex.lovestar.modules.feed.core

import android.content.Intent

import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.lovestar.modules.main.MainActivity
import com.ralnebex.lovestar.utils.ApplicationStatusManager
import com.ralnebex.lovestar.utils.CommonFunc

object PendingDialogHelper {

    private var pendingDialogType: AbsPendingDialogEvent? = null

    fun isAllowShow(pending: AbsPendingDialogEvent): Boolean {
        // While an event is already stored, each new event is refused and dropped, not queued.
        if (pendingDialogType != null) {
            return false
        }
        if (ApplicationStatusManager.getIns().isBackground) {
            pendingDialogType = pending
            return false
        }
        return true
    }

    fun checkPendingDialog() {
        (pendingDialogType as? ScreenTouchPendingDialogEvent)?.let {
            ScreenTouchLogicManager.showResponseViewLiveData.postValue(it.loverId)
        }
        cancelPending()
    }

    fun cancelPending() {
        pendingDialogType = null
    }

    fun switchAppToForeground() {
        try {
            val contex = ContextUtils.getSharedContext()
            CommonFunc.unlockScreen(contex)
            val intent = Intent(contex, MainActivity::class.java)
            intent.run {
                flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            contex.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
