/*
 * Flushes buffered statistics on a schedule and on app or network events by invoking one
 * registered callback. Going to background cancels the timer and flushes at once. Returning to
 * foreground recreates the timer, and each time it finishes it flushes and starts a fresh cycle.
 * Network status changes also trigger a flush. Until callback() is given a function, every trigger
 * does nothing.
 */
package com.ralnebex.lovestar.modules.statistics

import android.os.CountDownTimer
import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.inno.client.common.base.utils.Command
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType
import com.ralnebex.lovestar.common.widget.broacast.NetworkConnectStatusChangedReceiver
import com.ralnebex.lovestar.modules.usercenter.bean.GlobalConfigBean

/***
 * 计时发送埋点数据管理类
 ***/
internal object StatisticsEventSendManager {

    /**
     * Guards against adding the app-state observers and registering the network receiver more than
     * once.
     */
    private var isRegistered = false
    private const val AUTO_SEND_TIME_INTERVAL = 300000L //毫秒
    private var countDownTimer: CountDownTimer? = null
    private var sendRecordCallback: (() -> Unit)? = null

    private val receiver: NetworkConnectStatusChangedReceiver by lazy {
        NetworkConnectStatusChangedReceiver { notifySend() }
    }

    fun registerObserverStartApp() {
        if (!isRegistered) {
            isRegistered = true
            AppStatusFacade.addObserver(AppStatusType.BACKGROUND, Command {
                stopTimer()
                notifySend()
            })

            AppStatusFacade.addObserver(AppStatusType.FOREGROUND, Command {
                resetTimer()
            })

            NetworkConnectStatusChangedReceiver
                .register(ContextUtils.getSharedContext(), receiver)
        }
    }


    fun callback(callback: (() -> Unit)) {
        sendRecordCallback = callback
    }

    /**
     * Creates a timer only when none exists, so a new interval takes effect only through
     * resetTimer, which clears the old timer first.
     */
    private fun restartTimer() {
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(getInterval(), 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                // Flushing and then resetting makes the timer repeat, rereading the interval from
                // config on each cycle.
                override fun onFinish() {
                    notifySend()
                    resetTimer()
                }
            }.also { it.start() }
        }
    }


    private fun stopTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private fun resetTimer() {
        stopTimer()
        restartTimer()
    }

    private fun getInterval(): Long {
        val interval = GlobalConfigBean.statisticsRequestInterval
        // Config values under 5000 ms fall back to five minutes; for example, 3000 gives 300000,
        // while 60000 is kept.
        return if (interval < 5000) AUTO_SEND_TIME_INTERVAL else interval
    }


    private fun notifySend() {
        sendRecordCallback?.invoke()
    }

}
