/*
 * Reads the session settings from the launch intent, sets up the pots and registers this page with
 * ScreenTouchEventProxy, which then delivers the server's and the lover's events through the
 * FeedCatCallback methods. This side's pot moves and releases go out through
 * ScreenTouchLogicManager. startSession holds the per-round state: the send interval, the title,
 * the status and the count down. startAgain runs it again after putting both pots back. onDestroy
 * cancels the timer, dismisses the dialog and unregisters the callback.
 */
package com.ralnebex.lovestar.modules.feed

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.getScreenHeight
import com.ralnebex.lovestar.common.utils.getScreenWidth
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.modules.feed.core.FeedCatCallback
import com.ralnebex.lovestar.modules.feed.core.ScreenTouchEventProxy
import com.ralnebex.lovestar.modules.feed.core.ScreenTouchLogicManager
import com.ralnebex.lovestar.modules.feed.ui.view.PotView

/**
 * Feeding the cat together: each partner drags a pot of cat food; this side's pot position goes
 * to the lover (as a share of the screen, at most once per request interval), the lover's pot
 * follows their finger here. The session's end, success or failure comes from the server.
 */
class DragPotActivity : BaseSimpleActivity(), FeedCatCallback {

    /**
     * Bound in initOperation, which has to run before any touch or callback uses these views.
     */
    private lateinit var potMine: PotView
    private lateinit var potLover: PotView
    private lateinit var tvTitle: TextView
    private lateinit var tvCountDown: TextView
    private lateinit var tvStatus: TextView

    /**
     * Stays -1 when the intent has no user id, and endByMe sends it as it is.
     */
    private var otherSideUid = -1L
    /**
     * The minimum number of milliseconds between two sent pot moves; 0 sends every move.
     */
    private var requestInterval = 0
    /**
     * Starts at 0, so the first move of the page passes the check for any Int interval.
     */
    private var lastMovingSentTime = 0L
    private var countDownTimer: CountDownTimer? = null
    private var exitDialog: CoupleExitFeedDialog? = null

    override fun getLayoutId(): Int = R.layout.activity_drag_pot

    override fun onCreate(savedInstanceState: Bundle?) {
        hideSystemActionBar()
        super.onCreate(savedInstanceState)
    }

    override fun initOperation() {
        potMine = findViewById(R.id.pot_mine)
        potLover = findViewById(R.id.pot_lover)
        tvTitle = findViewById(R.id.tv_title)
        tvCountDown = findViewById(R.id.tv_count_down)
        tvStatus = findViewById(R.id.tv_status)

        otherSideUid = intent.getLongExtra(INTENT_KEY_USERID, -1L)
        // Missing extras fall back to the default title, no throttling and no count down.
        startSession(
            intent.getStringExtra(INTENT_KEY_CUSTOM_KISS_TITLE) ?: "",
            intent.getIntExtra(INTENT_KEY_CUSTOM_KISS_REQUEST_INTERVAL, 0),
            intent.getIntExtra(INTENT_KEY_CUSTOM_TOTAL_FEEDING_TIME, 0)
        )

        potMine.positionCallBack { x, y ->
            val now = System.currentTimeMillis()
            // Moves that arrive too soon are dropped, not queued. With an interval of 200, after a
            // send at t, a move at t+150 is skipped and a move at t+260 is sent.
            if (now - lastMovingSentTime >= requestInterval) {
                // Updated only when a move is sent, so the interval counts from the last send, not
                // from the last finger move.
                lastMovingSentTime = now
                ScreenTouchLogicManager.sendTouchMoving(x / getScreenWidth(this), y / getScreenHeight(this))
            }
        }.interruptCallBack {
            // The lover is told of the release before this pot returns to its start.
            ScreenTouchLogicManager.sendUnTouch()
            potMine.backToFirstPosition()
        }
        // Closing, like back, always goes through endByMe, so the other side is told.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { endByMe() }
        ScreenTouchEventProxy.registerFeedCallback(this)
    }

    private fun startSession(title: String, requestInterval: Int, totalFeedingTime: Int) {
        this.requestInterval = requestInterval
        // An empty or missing title shows the default string.
        tvTitle.text = if (title.isEmpty()) strings(R.string.feed_cat_default_title) else title
        // Clears the feeding status a previous round may have left.
        tvStatus.text = ""
        // The old timer is cancelled first, so two timers never write to tvCountDown.
        countDownTimer?.cancel()
        countDownTimer = null
        // A total of 0 or less starts no timer and leaves tvCountDown untouched.
        if (totalFeedingTime > 0) {
            countDownTimer = object : CountDownTimer(totalFeedingTime * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds up to whole seconds: 2,001 ms left shows 3 and 1,000 ms shows 1, so 0
                    // only comes from onFinish.
                    tvCountDown.text = strings(R.string.feed_cat_count_down, (millisUntilFinished + 999) / 1000)
                }

                override fun onFinish() {
                    // Reaching 0 only updates the text; the session's end still comes from the
                    // server.
                    tvCountDown.text = strings(R.string.feed_cat_count_down, 0)
                }
            }.start()
        }
    }

    /** Leaving ends the session for both sides. */
    private fun endByMe() {
        ScreenTouchLogicManager.sendFingerKissEnd(otherSideUid)
        finish()
    }

    override fun onBackPressed() {
        endByMe()
    }

    /**
     * A self-ended session closes at once, with no dialog.
     */
    override fun finishFeedCat(bySelf: Boolean) {
        if (bySelf) {
            finish()
            return
        }
        // The lover left: say so, and close after a short count down or on the button.
        exitDialog?.dismiss()
        // Any earlier dialog is dismissed before the new one replaces it. The page closes after
        // EXIT_COUNT_DOWN seconds or when the button is pressed.
        exitDialog = CoupleExitFeedDialog(this)
            .title(strings(R.string.feed_cat_lover_exit))
            .button(strings(R.string.feed_cat_exit_button))
            .timeCountDown(EXIT_COUNT_DOWN)
            .countDownListener { finishAfterExitDialog() }
            .buttonClickListener { finish() }
            .showDialog()
    }

    private fun finishAfterExitDialog() {
        exitDialog?.dismiss()
        finish()
    }

    override fun feedCatSuccess() {
        ToastKt.short(strings(R.string.feed_cat_success))
        finish()
    }

    override fun feedFailureByFoodInInvalidArea() {
        ToastKt.short(strings(R.string.feed_cat_failure_invalid_area))
        finish()
    }

    /**
     * Cleared again by the next startSession.
     */
    override fun feedingCat() {
        tvStatus.text = strings(R.string.feed_cat_feeding)
    }

    override fun loverFingerUp() {
        potLover.backToFirstPosition()
    }

    override fun loverFingerMoveTo(scaleX: Float, scaleY: Float) {
        // The shares are scaled to this screen: 0.5 on a 1080-pixel-wide screen puts the pot at x
        // 540.
        potLover.updatePosition((scaleX * getScreenWidth(this)).toInt(), (scaleY * getScreenHeight(this)).toInt())
    }

    /**
     * Closes an open lover-left dialog and resets both pots before the new round's settings apply.
     */
    override fun startAgain(title: String, requestInterval: Int, totalFeedingTime: Int) {
        exitDialog?.dismiss()
        potMine.backToFirstPosition()
        potLover.backToFirstPosition()
        startSession(title, requestInterval, totalFeedingTime)
    }

    /**
     * Cancels and unregisters here, so a running timer or a late event does not touch views of a
     * destroyed page.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        exitDialog?.dismiss()
        ScreenTouchEventProxy.unregisterFeedCallback(this)
    }

    companion object {
        private const val INTENT_KEY_USERID = "INTENT_KEY_USERID"
        private const val INTENT_KEY_CUSTOM_KISS_TITLE = "INTENT_KEY_CUSTOM_KISS_TITLE"
        private const val INTENT_KEY_CUSTOM_TOTAL_FEEDING_TIME = "INTENT_KEY_CUSTOM_TOTAL_FEEDING_TIME"
        private const val INTENT_KEY_CUSTOM_KISS_REQUEST_INTERVAL = "INTENT_KEY_CUSTOM_KISS_REQUEST_INTERVAL"

        /** Seconds the lover-left dialog stays before the page closes. */
        private const val EXIT_COUNT_DOWN = 3
    }
}
