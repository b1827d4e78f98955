/*
 * Sets up the app process: it installs multidex and, in the main process only, sets the network
 * environment, starts third-party SDKs, registers a receiver for the init-complete broadcast and a
 * foreground/background listener, then calls AppInitStart.start(). While AppInitStart reports
 * initialization incomplete, foreground and background transitions are held back; the listener
 * records the state in inForeground and keeps the receiver registered. When the completion
 * broadcast arrives, the receiver starts services and observers, then replays the foreground
 * transition if the app is in front. Memory callbacks clear or trim image and memory caches.
 */
package com.ralnebex.lovestar.modules.application

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.multidex.MultiDex

import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.pelletix.autolayout.AutoLayoutUserConfig
import com.lanvevo.android.broadcast.LiaoBroadcastManager
import com.lanvevo.android.cache.ContextUtils
import com.tencent.mmkv.MMKV
import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusFacade
import com.ralnebex.inno.lovestar.client.core.app.status.AppStatusType
import com.ralnebex.inno.lovestar.client.core.connection.SockLog
import com.ralnebex.inno.lovestar.client.core.defer.ClientChannel
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment
import com.ralnebex.inno.lovestar.client.core.util.Strings
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig
import com.ralnebex.lovestar.channel.AndroidChannel
import com.ralnebex.lovestar.http.MemCacheManager
import com.ralnebex.lovestar.mainview.swipeback.ActivityLifecycleHelper
import com.ralnebex.lovestar.messagepush.LoveStarPushManager
import com.ralnebex.lovestar.modules.cat.socket.CatEventProxy
import com.ralnebex.lovestar.modules.cat.socket.CatLogicManager
import com.ralnebex.lovestar.modules.feed.core.ScreenTouchEventProxy
import com.ralnebex.lovestar.modules.feed.core.ScreenTouchLogicManager
import com.ralnebex.lovestar.modules.statistics.StatisticsEventSendManager
import com.ralnebex.lovestar.modules.statistics.StatisticsManager
import com.ralnebex.lovestar.modules.utils.AutoRefreshTokenBasedOnExpireTimeHelper
import com.ralnebex.lovestar.service.MessageService
import com.ralnebex.lovestar.service.PushService
import com.ralnebex.lovestar.share.ShareManager
import com.ralnebex.lovestar.utils.AndroidKeyValueCache
import com.ralnebex.lovestar.utils.ApplicationStatusManager
import com.ralnebex.lovestar.utils.GroundDetector
import com.ralnebex.lovestar.utils.glide.loader.loader.ImageLoader

class LoveStarApplication : ContextUtils() {

    /**
     * Both objects are created lazily on first use and then reused. The same listener instance is
     * added to GroundDetector and read by the receiver through inForeground, and the same receiver
     * instance is unregistered and registered again.
     */
    private val appInitConfigurationCompleteReceiver by lazy { AppInitConfigurationCompleteBroadcastReceiver() }
    private val groundDetectorListener by lazy { GroundDetectorListener() }

    /**
     * Public so other code can reach the helper that onCreate registers for activity lifecycle
     * callbacks.
     */
    val activityLifecycleHelper by lazy { ActivityLifecycleHelper() }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // be loaded by the setup code that follows.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // getCurrentProcessName returns null when no running process has this pid. In any process
        // whose name does not match PROCESS_NAME, ignoring case, all setup below is skipped.
        if (Strings.equalsIgnoreCase(getCurrentProcessName(this), PROCESS_NAME)) {
            LbConfig.setNetworkEnvironment(NetworkEnvironment.RELEASE)
            initThirdPartyPlatformSDK()
            checkAndResetEnvironment()
            // The receiver and the ground listener are registered before AppInitStart.start(), so
            // the completion broadcast and later transitions are already observed.
            registerInitCompleteBroadcaster()
            registerActivityLifecycleCallbacks(activityLifecycleHelper)
            initGroundDetector()
            AppInitStart.start()
        }
    }

    private fun registerInitCompleteBroadcaster() {
        // This action must stay identical to the one used when re-registering in
        // onEnteredForeground.
        val intentFilter = IntentFilter("com.ralnebex.lovestarbankAPP_INIT_CONFIGURATION_COMPLETE")
        LiaoBroadcastManager.getInstance().registerReceiver(appInitConfigurationCompleteReceiver, intentFilter)
    }

    private fun initThirdPartyPlatformSDK() {
        ShareManager.initMobSDK(this)
        ImageLoader.init(this)
        initAdvert()
        MMKV.initialize(this)
        initGIO()
        AutoLayoutUserConfig.baseWidthDensity(375)
    }

    private fun initGroundDetector() {
        GroundDetector.get().run {
            // The application is handed to the detector before the listener is added.
            this.setApplication(ContextUtils.getApplication())
            this.addListener(groundDetectorListener)
        }
    }

    private inner class GroundDetectorListener : GroundDetector.Listener {

        /**
         * Holds the last transition seen. It is set before the init check, so it stays current
         * while transitions are held back, and the completion receiver reads it to decide whether
         * to replay onEnteredForeground.
         */
        var inForeground = false

        override fun onEnteredForeground() {
            inForeground = true
            // While initialization is incomplete, entering the foreground only removes and re-adds
            // the completion receiver under the same action and returns. Status and event posting
            // wait for the receiver's replay.
            if (!AppInitStart.whetherCompleteInitializationAction) {
                val intentFilter = IntentFilter("com.ralnebex.lovestarbankAPP_INIT_CONFIGURATION_COMPLETE")
                LiaoBroadcastManager.getInstance().unregisterReceiver(appInitConfigurationCompleteReceiver)
                LiaoBroadcastManager.getInstance().registerReceiver(appInitConfigurationCompleteReceiver, intentFilter)
                return
            }
            SockLog.log("did enter foreground")
            // Once initialization is complete, the transition is logged, passed to
            // ApplicationStatusManager, stored in AppStatusFacade and posted as an event, in that
            // order; onEnteredBackground mirrors this.
            ApplicationStatusManager.getIns().onEnteredForeground()
            AppStatusFacade.setStatus(AppStatusType.FOREGROUND)
            SystemEventManager.postAppEnteredForegroundEvent()
        }

        override fun onEnteredBackground() {
            inForeground = false
            // While initialization is pending, going to the background keeps the receiver, so a
            // completion broadcast is also handled while in the background.
            if (!AppInitStart.whetherCompleteInitializationAction) {
                return
            }
            SockLog.log("did enter background")
            ApplicationStatusManager.getIns().onEnteredBackground()
            AppStatusFacade.setStatus(AppStatusType.BACKGROUND)
            SystemEventManager.postAppEnteredBackgroundEvent()
        }
    }

    private fun getCurrentProcessName(context: Context): String? {
        // Scans the running app processes for the entry whose pid equals this process's pid and
        // returns its name, or null when none matches.
        val pid = android.os.Process.myPid()
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // On low memory the app requests garbage collection and empties both Glide's memory cache
        // and the MemCacheManager cache.
        System.gc()
        Glide.get(this).clearMemory()
        MemCacheManager.get().clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Glide decides how much to drop from the trim level it is given.
        Glide.get(this).trimMemory(level)
    }

    /**
     * Runs on each completion broadcast. The client channel is registered before the message and
     * push services start, and each event proxy starts observing before its logic manager is
     * initialized.
     */
    private fun registerEventWhenAppConfigInitComplete() {
        registerChannelIfNeed()

        MessageService.actionStartService(getSharedContext())
        PushService.actionStartService(getSharedContext())

        LoveStarPushManager.get().registerPush()

        AutoRefreshTokenBasedOnExpireTimeHelper.registerObserveStartApp()

        ScreenTouchEventProxy.observerEvent()
        ScreenTouchLogicManager.init()

        CatEventProxy.observerEvent()
        CatLogicManager.init()

        StatisticsManager.registerObserverStartApp()
        StatisticsEventSendManager.registerObserverStartApp()
    }

    private fun registerChannelIfNeed() {
        // Registration is skipped when a channel is already registered. The registered object
        // reads AndroidChannel on every call, so the id (converted with toString) and the name are
        // fetched fresh each time.
        if (!DeviceUtilFacade.isClientChannelRegistered()) {
            DeviceUtilFacade.registerClientChannel(object : ClientChannel {
                override fun getChannelId(): String {
                    return AndroidChannel.getInstance().channelId.toString()
                }

                override fun getChannelName(): String {
                    return AndroidChannel.getInstance().channelName
                }
            })
        }
    }

    private fun initAdvert() {
        // The ad SDK is initialized during main-process onCreate with multi-process support on and
        // debug off.
        TTAdSdk.init(
            this,
            TTAdConfig.Builder()
                .appId(ADVERT_APP_ID)
                .useTextureView(false)
                .appName("恋爱星球")
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(false)
                .directDownloadNetworkType(4, 3)
                .supportMultiProcess(true)
                .build()
        )
    }

    /**
     * Handles the completion broadcast by running the post-init registration first and only then
     * checking inForeground.
     */
    private inner class AppInitConfigurationCompleteBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            registerEventWhenAppConfigInitComplete()
            // Replays the foreground transition that returned early while initialization was
            // pending, so status and event are posted once setup is done while in the foreground.
            if (groundDetectorListener.inForeground) {
                groundDetectorListener.onEnteredForeground()
            }
        }
    }

    private fun initGIO(){
        // Statistics setup is delegated to GrowingIOUtils, with the application as the context.
        GrowingIOUtils.initStatistics(this)
    }

    // Non-release builds may switch to the environment stored in the key-value cache
    private fun checkAndResetEnvironment() {
        if (LbConfig.getNetworkEnvironment() != NetworkEnvironment.RELEASE){
            when(AndroidKeyValueCache.get().decodeString("ENVIRONMENT","ENVIRONMENT_NOSET")){
                "ENVIRONMENT_TEST" -> LbConfig.setNetworkEnvironment(NetworkEnvironment.TEST)
                "ENVIRONMENT_DEV" -> LbConfig.setNetworkEnvironment(NetworkEnvironment.DEVELOPMENT)
            }
        }
    }

    /**
     * PROCESS_NAME is compared, ignoring case, with the current process name in onCreate.
     * ADVERT_APP_ID is passed to the ad SDK config.
     */
    companion object {
        private const val ADVERT_APP_ID = "YOUR_ADVERT_APP_ID"
        private const val PROCESS_NAME = "com.ralnebex.lovestar"
    }
}
