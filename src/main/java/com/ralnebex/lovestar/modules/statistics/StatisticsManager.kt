/*
 * Buffers statistics events in memory and uploads them in batches. enqueue records each event with
 * the network type and timestamp, then asks checkSend to flush once the buffer reaches the
 * configured limit. The timer-driven send manager also calls checkSend(true) through its callback.
 * A flush needs a connection and a logged-in user; it snapshots and clears the buffer under the
 * object lock, then builds and sends the request on the IO queue. While the app is in the
 * foreground, an alive event is enqueued every five seconds.
 */
package com.ralnebex.lovestar.modules.statistics

import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.cache.UserDefaultUtils
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.client.common.base.utils.Command
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.DeviceStatisticsInfo
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.statistics.HttpOutboundDeviceStatisticsPacketData
import com.ralnebex.inno.lovestar.client.common.protocol.http.EmptyHttpCallback
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lovestar.common.utils.NetworkType
import com.ralnebex.lovestar.common.utils.getNetworkStatus
import com.ralnebex.lovestar.io.IOController
import com.ralnebex.lovestar.modules.usercenter.bean.GlobalConfigBean
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/***
 * 发送埋点数据管理类
 ***/
object StatisticsManager {

    private var isRegistered = false

    private var ANDROID_ID: String? = null

    /**
     * Shared buffer: enqueue and checkSend are synchronized on this object, so additions and the
     * snapshot-and-clear step don't interleave.
     */
    private val eventRecorder: MutableList<StatisticsValueWrapper> =
        ArrayList()

    private const val LIMIT_SIZE = 50

    private const val ALIVE_RECORD_INTERVAL = 5000L

    private val aliveRunnable: AliveStatisticsRunnable by lazy { AliveStatisticsRunnable() }

    fun getANDROID_ID(): String? {
        return ANDROID_ID
    }

    fun setANDROID_ID(ANDROID_ID: String?) {
        this.ANDROID_ID = ANDROID_ID
    }

    fun registerObserverStartApp() {
        if (!isRegistered) {
            isRegistered = true
            // Removing before posting keeps a single pending alive runnable even if foreground is
            // reported twice.
            AppStatusFacade.addObserver(AppStatusType.FOREGROUND, Command {
                UiHandlers.removeCallback(aliveRunnable)
                UiHandlers.postDelayed(aliveRunnable, ALIVE_RECORD_INTERVAL)
            })

            AppStatusFacade.addObserver(AppStatusType.BACKGROUND, Command {
                UiHandlers.removeCallback(aliveRunnable)
            })

            StatisticsEventSendManager.callback {
                checkSend(true)
            }

            handleStartAppStatisticsEvent()
        }
    }

    @Synchronized
    fun enqueue(event: FunctionDefine) {
        // Only the installed-app event carries device info; all other events store null.
        val deviceInfo = getInstalledAppInfoIfNeed(event)
        val networkType = StatisticsDataAssembler.assembleNetwork()
        val recordTime = System.currentTimeMillis()
        eventRecorder.add(
            StatisticsValueWrapper(
                event, deviceInfo, networkType,
                recordTime
            )
        )
        // With the default limit of 50, the 50th buffered event triggers a send.
        checkSend(eventRecorder.size >= getMaxLimitSize())
    }

    private fun getInstalledAppInfoIfNeed(event: FunctionDefine): DeviceStatisticsInfo? {
        return if (event == FunctionDefine.INSTALLED_APP) {
            StatisticsDataAssembler.assembleDeviceStatisticsInfo()
        } else null
    }

    @Synchronized
    internal fun checkSend(isSend: Boolean) {
        val network = ContextUtils.getSharedContext().getNetworkStatus()
        // These early returns leave the buffer untouched, so events wait for the next trigger
        // while offline or logged out.
        if (network == NetworkType.UNKNOWN || network == NetworkType.NOT_CONNECTED) {
            return
        }
        if (!Me.get().isLoggedIn) {
            return
        }
        if (!isSend) {
            return
        }
        // The snapshot lets the buffer be cleared right away while the request is assembled later
        // on the IO queue.
        val items = ArrayList<StatisticsValueWrapper>(eventRecorder.size)
        eventRecorder.forEach {
            items.add(
                StatisticsValueWrapper(
                    it.functionDefine,
                    it.deviceInfo,
                    it.networkType,
                    it.recordTime
                )
            )
        }
        eventRecorder.clear()
        IOController.get().queueExecuteJavaBehindTask {
            val data =
                StatisticsDataAssembler.assembleRequestData(ANDROID_ID, items)
            sendRequest(data)
        }
    }


    private fun handleStartAppStatisticsEvent() {
        // The formatted date is used as a preference key, so the first start on each calendar day
        // reports INSTALLED_APP and later starts that day report SPLASH.
        val form = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val date = form.format(Date(System.currentTimeMillis()))
        val event = if (UserDefaultUtils.loadBooleanDefaultTrue(date)) {
            FunctionDefine.INSTALLED_APP
        } else {
            FunctionDefine.SPLASH
        }
        UserDefaultUtils.saveBoolean(date, false)
        enqueue(event)
    }

    internal fun sendRequest(data: HttpOutboundDeviceStatisticsPacketData) {
        MiscFacade.sendDeviceStatisticsRequest(data, EmptyHttpCallback)
    }

    private fun getMaxLimitSize(): Int {
        val size = GlobalConfigBean.statisticsRecordLimit
        // Config values below 1 fall back to 50; for example, 0 gives 50, while 20 is kept.
        return if (size < 1) LIMIT_SIZE else size
    }

    internal class AliveStatisticsRunnable : Runnable {
        override fun run() {
            enqueue(FunctionDefine.ALIVE_INFO)
            // Reposting itself after each run repeats the alive event every 5000 ms until the
            // background observer removes it.
            UiHandlers.postDelayed(aliveRunnable, ALIVE_RECORD_INTERVAL)
        }
    }
}
