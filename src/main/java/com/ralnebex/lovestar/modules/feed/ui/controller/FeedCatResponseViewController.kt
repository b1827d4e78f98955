/*
 * Drives the incoming feed-cat dialog. It is built once with audio on and shows the lover's name
 * and avatar, while answering sends an accept to targetUserId and hides the answer button. Hanging
 * up sets isInitiativeHangUp and sends either an end request, if answer was clicked, or a
 * rejection. Failure codes map to status text before a delayed close, and each dismissal reaches
 * the dismiss callback.
 */
package com.ralnebex.lovestar.modules.feed.ui.controller

import android.content.Context
import android.content.DialogInterface

import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.modules.feed.FeedCatPacketFacade
import com.ralnebex.lovestar.modules.feed.ui.dialog.FeedCatDialogCallIn
import com.ralnebex.lovestar.modules.statistics.FunctionDefine
import com.ralnebex.lovestar.modules.statistics.StatisticsManager

class FeedCatResponseViewController(val context: Context) : BaseCallViewController(),
    DialogInterface.OnDismissListener {

    /**
     * Set true on a hang-up from this side and never reset; readable outside, written only here.
     */
    var isInitiativeHangUp = false
        private set
    private var targetUserId = 0L
    /**
     * Chooses which packet a hang-up sends: end after accepting, reject before.
     */
    private var isClickedAnswer = false
    private lateinit var responseDialog: FeedCatDialogCallIn

    init {
        initDialog()
    }

    private fun initDialog() {
        responseDialog = FeedCatDialogCallIn(context)
        responseDialog.enablePlayAudio(true)
        initListener()
    }

    private fun initListener() {
        responseDialog.run {
            setHangUpClickListener(this@FeedCatResponseViewController)
            setAnswerListener(this@FeedCatResponseViewController)
            setDismissListener(this@FeedCatResponseViewController)
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismissListener?.onDismiss()
    }

    override fun handleHangUpEvent() {
        isInitiativeHangUp = true
        responseDialog.updateStatus(strings(R.string.common_reject))
        responseDialog.stopMusicAndVibrate()
        if (isClickedAnswer) {
            FeedCatPacketFacade.sendFeedCatEndRequest(targetUserId)
        } else {
            FeedCatPacketFacade.rejectFeedCatRequest(targetUserId)
        }
        // Closes after 1000 ms so the reject text stays readable.
        delayDismiss(1000)
    }

    override fun handleAnswerEvent() {
        isClickedAnswer = true
        // Records the accept click for statistics before sending the accept.
        StatisticsManager.enqueue(FunctionDefine.CLICK_ACCEPT_TOUCH)
        FeedCatPacketFacade.acceptFeedCatRequest(targetUserId)
        // Leaves only hang-up, which now sends an end request since isClickedAnswer is set.
        responseDialog.hideAnswerButton()
    }

    override fun showDialog(targetUserId: Long) {
        // Stored before show so the hang-up and answer handlers address this uid.
        this.targetUserId = targetUserId
        val user = getUser()
        val loverName = user?.loverName ?: "Lover"
        responseDialog.setName(loverName)
        val loverAvatar = user?.loverAvatar ?: ""
        responseDialog.setPortrait(loverAvatar)
        responseDialog.show()
    }

    override fun updateCallStatus(status: String) {
        if (isShowing()) {
            responseDialog.updateStatus(status)
        }
    }

    override fun isShowing(): Boolean {
        return responseDialog.isShowing()
    }

    override fun dismiss() {
        if (isShowing()) {
            responseDialog.dismiss()
        }
    }

    /**
     * Codes differ from the request side: 3 is lover busy, 4 a cancel text, 6 insufficient food.
     * Unknown codes reuse code 1's text, and the dialog closes after 1500 ms.
     */
    fun updateAcceptFailedStatusByResult(extraCode: Int) {
        // Map the accept failure code to a status text, then close the dialog
        when (extraCode) {
            1 -> {
                updateCallStatus(strings(R.string.kiss_resp_result_failed))
            }
            2 -> {
                updateCallStatus(strings(R.string.common_not_bound))
            }
            3 -> {
                updateCallStatus(strings(R.string.common_lover_is_busy))
            }
            4 -> {
                updateCallStatus(strings(R.string.kiss_resp_result_cancel))
            }
            5 -> {
                updateCallStatus(strings(R.string.kiss_occupy_position_failed))
            }
            6 -> {
                updateCallStatus(strings(R.string.kiss_request_failure_by_insufficient_cat_food))
            }
            else -> {
                updateCallStatus(strings(R.string.kiss_resp_result_failed))
            }
        }

        UiHandlers.postDelayed(object : Runnable {
            override fun run() {
                dismiss()
            }
        }, 1500)
    }
}
