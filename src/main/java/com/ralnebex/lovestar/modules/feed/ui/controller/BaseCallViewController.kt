/*
 * Shared base for call-style dialog controllers. It routes hang-up and answer clicks by view id to
 * subclass handlers, keeps one dismiss callback, and schedules a delayed dismissal. Subclasses
 * supply the dialog itself through showDialog, isShowing and dismiss.
 */
package com.ralnebex.lovestar.modules.feed.ui.controller

import android.view.View

import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.modules.cat.model.CatDetails

abstract class BaseCallViewController : View.OnClickListener {

    protected var dismissListener: DialogDismissCallback? = null

    companion object {
        const val DEFAULT_DELAY_DISMISS_TIME = 1500L
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivHangUp -> {
                handleHangUpEvent()
            }
            R.id.ivAnswer -> {
                handleAnswerEvent()
            }
        }
    }

    open fun addDialogDismissListener(dismissListener: DialogDismissCallback?) {
        this.dismissListener = dismissListener
    }

    abstract fun showDialog(targetUserId: Long)

    abstract fun updateCallStatus(status: String)

    protected abstract fun handleHangUpEvent()

    /**
     * No-op by default, for dialogs that have no answer button.
     */
    protected open fun handleAnswerEvent(){}

    protected open fun getUser() = CatDetails.details?.coupleBoundInfo

    open fun delayDismiss(time: Long) {
        // The check happens only when scheduling; dismiss still runs after the delay, so the
        // subclasses' dismiss checks isShowing again.
        if (this.isShowing()) {
            UiHandlers.postDelayed(object :Runnable{
                override fun run() {
                    dismiss()
                }
            }, time)
        }
    }

    abstract fun isShowing(): Boolean

    abstract fun dismiss()
}
