/*
 * Drives the outgoing feed-cat request dialog. The dialog is built once at construction with audio
 * enabled, and showDialog fills in the lover's name and avatar. A hang-up sends an end request to
 * targetUserId, and failure codes become status text before a delayed close. Each dialog dismissal
 * is forwarded to the dismiss callback.
 */
package com.ralnebex.lovestar.modules.feed.ui.controller

import android.content.Context
import android.content.DialogInterface

import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.chat.shake.VibrationController
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.modules.feed.FeedCatPacketFacade
import com.ralnebex.lovestar.modules.feed.ui.dialog.FeedCatDialogCallOut

class FeedCatRequestViewController(val context: Context) : BaseCallViewController(),
    DialogInterface.OnDismissListener {

    private lateinit var requestDialog: FeedCatDialogCallOut
    /**
     * Set by showDialog; a hang-up before any showDialog would send the end request for uid 0.
     */
    private var targetUserId = 0L

    init {
        initDialog()
    }

    private fun initDialog() {
        requestDialog = FeedCatDialogCallOut(context)
        requestDialog.enablePlayAudio(true)
        initListener()
    }

    private fun initListener() {
        requestDialog.run {
            setHangUpClickListener(this@FeedCatRequestViewController)
            // Makes this controller's onDismiss run when the dialog reports dismissal, forwarding
            // it to dismissListener.
            setDismissListener(this@FeedCatRequestViewController)
        }
    }

    override fun showDialog(targetUserId: Long) {
        this.targetUserId = targetUserId
        val user = getUser()
        // Without couple details the name falls back to "Lover".
        val loverName = user?.loverName ?: "Lover"
        requestDialog.setName(loverName)
        val loverAvatar = user?.loverAvatar ?: ""
        requestDialog.setPortrait(loverAvatar)
        requestDialog.show()
    }

    override fun handleHangUpEvent() {
        // Order: show the cancel text, send the end request, silence ring and vibration, then
        // close after 1000 ms so the text stays visible.
        requestDialog.updateStatus(strings(R.string.kiss_req_cancel))
        FeedCatPacketFacade.sendFeedCatEndRequest(targetUserId)
        requestDialog.stopMusicAndVibrate()
        delayDismiss(1000)
    }

    override fun updateCallStatus(status: String) {
        // Ignored once the dialog is gone, so late results never touch a closed dialog.
        if (isShowing()) {
            requestDialog.updateStatus(status)
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismissListener?.onDismiss()
    }

    override fun isShowing(): Boolean {
        return requestDialog.isShowing()
    }

    override fun dismiss() {
        if (isShowing()) {
            requestDialog.dismiss()
        }
    }

    fun shakeOnce() {
        VibrationController.getInstance().vibrateOnce(context)
    }

    /**
     * Example: extraCode 4 shows the lover-busy text, and any code outside 1 to 5 shows the same
     * failure text as 1. The dialog closes 1500 ms later.
     */
    fun updateRequestErrorByResult(extraCode: Int) {
        // Map the request failure code to a status text, then close the dialog
        when (extraCode) {
            1 -> {
                updateCallStatus(strings(R.string.kiss_req_result_failed))
            }
            2 -> {
                updateCallStatus(strings(R.string.common_not_bound))
            }
            3 -> {
                updateCallStatus(strings(R.string.kiss_occupy_position_failed))
            }
            4 -> {
                updateCallStatus(strings(R.string.common_lover_is_busy))
            }
            5 -> {
                updateCallStatus(strings(R.string.kiss_request_failure_by_insufficient_cat_food))
            }
            else -> {
                updateCallStatus(strings(R.string.kiss_req_result_failed))
            }
        }

        UiHandlers.postDelayed(object : Runnable {
            override fun run() {
                dismiss()
            }
        }, 1500)

    }
}
