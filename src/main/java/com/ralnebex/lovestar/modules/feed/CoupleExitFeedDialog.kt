/*
 * A dialog with a title and a single button, configured through chained setters before showDialog
 * is called. When a countdown time has been set, showDialog starts a Timer task that ticks once a
 * second on the UI thread. Each tick rewrites the button text from a format string and fires the
 * finish callback at zero. Clicking the button, or any other dismiss, cancels the task first, so
 * the countdown stops when the dialog closes.
 */
package com.ralnebex.lovestar.modules.feed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.utils.ThreadUtils
import com.ralnebex.lovestar.R

import java.util.Timer
import java.util.TimerTask

// 对方退出喂猫，退出dialog
class CoupleExitFeedDialog(context: Context) : Dialog(context, R.style.common_customDialog) {

    private var rootView = LayoutInflater.from(context).inflate(
        R.layout.dialog_couple_exit,
        null,
        false
    )

    /**
     * Created only when a countdown first starts.
     */
    private val timer by lazy { Timer() }
    // 倒计时
    private var countDownTime: Int = 0
    /**
     * Optional; it is checked with isInitialized before use, so leaving it unset just means no
     * finish callback.
     */
    private lateinit var countDownFinish: () -> Unit
    private var countDownTimerTask: TimerTask? = null

    // buttonText is used as a format for the remaining countDownTime while counting down.
    // like this : "确定(%ds)"
    private var buttonText: String = ""
    private lateinit var buttonClick: () -> Unit

    init {
        setContentView(rootView)
        setCancelable(true)
        findView()
    }

    // 设置标题
    fun title(text: String): CoupleExitFeedDialog {
        findViewById<TextView>(R.id.dialog_title).text = text
        return this
    }

    // 设置提示按钮
    fun button(text: String): CoupleExitFeedDialog {
        buttonText = text
        // Shown as-is until the first countdown tick replaces it with the formatted text.
        findViewById<TextView>(R.id.dialog_button).text = buttonText
        return this
    }

    // 设置倒计时
    fun timeCountDown(time: Int): CoupleExitFeedDialog {
        // Must be set before showDialog, which reads it once to decide whether to start counting.
        countDownTime = time
        return this
    }

    // 设置倒计时结束监听
    fun countDownListener(callback: () -> Unit): CoupleExitFeedDialog {
        countDownFinish = callback
        return this
    }

    // 设置按钮点击监听
    fun buttonClickListener(callback: () -> Unit): CoupleExitFeedDialog {
        buttonClick = callback
        return this
    }

    fun showDialog(): CoupleExitFeedDialog {

        show()
        VdsAgent.showDialog(this)
        // 判断设置是否有倒计时
        if (countDownTime > 0) {
            startCountDown()
        }

        return this
    }

    private fun findView() {
        findViewById<TextView>(R.id.dialog_button)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    VdsAgent.onClick(this, view)
                    // 将倒计时任务取消
                    cancelTimerTask()
                    dismiss()
                    // Runs after the dialog is dismissed, and only if a click callback was set.
                    if (this@CoupleExitFeedDialog::buttonClick.isInitialized) {
                        buttonClick.invoke()
                    }
                }
            })
    }

    private fun startCountDown() {

        // Drops any earlier task so that repeated showDialog calls do not run two countdowns at
        // once.
        cancelTimerTask()

        countDownTimerTask = object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's background thread, so view updates and callbacks
                // are posted to the UI thread.
                ThreadUtils.runOnUiThread {

                    if (countDownTime > 0) {
                        // Example: with 3 and "确定(%ds)", the tick at 0 ms shows 确定(2s), then
                        // 确定(1s), then 确定(0s) along with the finish callback; later ticks change
                        // nothing.
                        countDownTime--
                        findViewById<TextView>(R.id.dialog_button).text =
                            String.format(
                                buttonText,
                                countDownTime
                            )
                        if (countDownTime == 0 && this@CoupleExitFeedDialog::countDownFinish.isInitialized) {
                            countDownFinish.invoke()
                        }
                    }
                }
            }

        }

        // 开始倒计时，每秒执行一次
        timer.schedule(countDownTimerTask, 0, 1000)

    }

    private fun cancelTimerTask() {
        // Cancelling a null or already cancelled task does nothing, so this can be called freely.
        countDownTimerTask?.cancel()
    }

    // 返回键、点外面取消或页面关闭时也将倒计时任务取消，结束回调不会在dialog关闭后触发
    override fun dismiss() {
        cancelTimerTask()
        super.dismiss()
    }
}
