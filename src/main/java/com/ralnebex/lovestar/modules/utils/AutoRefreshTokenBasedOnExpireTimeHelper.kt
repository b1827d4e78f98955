/*
 * Schedules a token refresh shortly before the stored token expires, but only while the user is
 * logged in and the app is in the foreground. registerObserveStartApp adds two app-status
 * observers: going to the background cancels the pending refresh, and returning to the foreground
 * schedules it again. It also subscribes this object to the event bus, so each
 * RefreshTokenSuccessEvent reschedules from the new refresh time. calculationRefreshTimeAndPostRun
 * works out the delay and posts the one shared RefreshTokenRunnable on UiHandlers. When that
 * runnable fires, it moves the work onto the java-behind queue and sends the refresh request only
 * if both tokens are present and no refresh is already running.
 */
package com.ralnebex.lovestar.modules.utils

import com.lanvevo.android.messenger.DispatchQueueManager
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.client.common.base.utils.Command
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.event.bus.SystemEventBus
import com.ralnebex.inno.lovestar.client.javabehind.event.model.system.RefreshTokenSuccessEvent
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * 主动监听token刷新时间的帮助类
 */
object AutoRefreshTokenBasedOnExpireTimeHelper {

    // 提前判断是否需要刷新token
    private val TEN_SECONDS = 10000L


    /**
     * Stops repeated registration calls from adding duplicate observers or registering with the
     * bus twice. It is never reset.
     */
    private var isRegistered = false
    /**
     * Posting and cancelling go through this single instance, so removeCallback cancels exactly
     * the refresh that is waiting.
     */
    private val refreshTokenRunnable = RefreshTokenRunnable()

    /*
    * 监听app 的前后台，在后台的时候，不计算
    * */
    fun registerObserveStartApp() {
        if (!isRegistered) {
            isRegistered = true
            AppStatusFacade.addObserver(AppStatusType.BACKGROUND, object : Command {
                override fun execute() {
                    // Nothing schedules a refresh again until the foreground observer or a success
                    // event runs.
                    UiHandlers.removeCallback(refreshTokenRunnable)
                }
            })
            AppStatusFacade.addObserver(AppStatusType.FOREGROUND, object : Command {
                override fun execute() {
                    // The delay is recomputed from the stored refresh time, so time spent in the
                    // background counts. If the token is already past its target, the refresh runs
                    // right away.
                    calculationRefreshTimeAndPostRun()
                }
            })
            SystemEventBus.register(this)
        }
    }

    /*
   * stop
   * */
    fun stopAutoRefresh() {
        // Only the waiting run is cancelled. The observers and the bus subscription stay, so the
        // next foreground change or success event schedules again.
        UiHandlers.removeCallback(refreshTokenRunnable)
    }

    /**
     * 刷新token成功事件
     */
    @Subscribe
    fun onEvent(@Suppress("UNUSED_PARAMETER") event: RefreshTokenSuccessEvent) {
        calculationRefreshTimeAndPostRun()
    }

    /*
  * 计算在那个时间段执行刷新token
  * */
    private fun calculationRefreshTimeAndPostRun() {
        // Cancelling first means at most one refresh is ever waiting, even when the method returns
        // early below.
        UiHandlers.removeCallback(refreshTokenRunnable)
        val me = Me.get()
        if (!me.isLoggedIn || !AppStatusFacade.isInForeground()) {
            return
        }
        // tokenValidDuration is in seconds. For example, last refresh at 1,000,000 ms with a valid
        // duration of 3600 gives 1,000,000 + 3,600,000 − 10,000 = 4,590,000 ms.
        val expireTime =
            UtilityFactory.getRegistryCache().tokenLastRefreshTime +
                    UtilityFactory.getRegistryCache().tokenValidDuration * 1000 - TEN_SECONDS
        val diff = Date().time - expireTime
        // If the time now is 4,000,000, diff is −590,000, so the delay is 590,000 ms. Once the
        // target has passed, the delay is 0.
        val delay = if (diff < 0) Math.abs(diff) else 0L
        UiHandlers.postDelayed(refreshTokenRunnable, delay)
    }

    /*
    * 刷新token 的 Runnable
    * */
    private class RefreshTokenRunnable : Runnable {
        override fun run() {
            val me = Me.get()
            // Login is checked again because the user may have logged out during the delay.
            if (me.isLoggedIn) {
                DispatchQueueManager.get().queueExecuteJavaBehindTask(object : Runnable {
                    override fun run() {
                        val token = UtilityFactory.getClientSettings().token
                        val refreshToken = UtilityFactory.getClientSettings().refreshToken
                        // Nothing is sent if either token is missing or a refresh is already in
                        // flight, which avoids duplicate requests.
                        if (!Strings.isNullOrEmpty(token) && !Strings.isNullOrEmpty(refreshToken) && !UtilityFactory.getClientSettings().isRefreshingToken) {
                            MiscFacade.sendRefreshTokenRequest()  // 发送token 的刷新请求
                        }
                    }
                })
            }
        }
    }
}
