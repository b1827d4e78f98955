/*
 * Runs app startup in a fixed order. First it installs the presenter view proxy and the global
 * audio and finger-kiss managers on the calling thread. It then queues background work that loads
 * sounds, starts the startup controller and sets up the parts that depend on the database. If the
 * database needs an upgrade, that setup waits until onUpgradeDatabaseFinish, which unregisters
 * this object and queues the setup again. Setup ends by raising the completion flag, then
 * broadcasting completion on the UI thread and queuing the base service protocol request.
 */
package com.ralnebex.lovestar.modules.application

import android.content.Intent

import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.broadcast.LiaoBroadcastManager
import com.lanvevo.android.utils.ApplicationStartUpController
import com.lanvevo.android.utils.UiHandlers
import com.lanvevo.audio.AudioTalkGlobalManager
import com.lanvevo.core.PresentationCreators
import com.lanvevo.fingerkiss.FingerKissGlobalManager
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbMobileApplication
import com.ralnebex.inno.lovestar.client.javabehind.facade.MobileFacade
import com.ralnebex.lovestar.audio.def.AndroidAudioSessionCreator
import com.ralnebex.lovestar.audio.def.AudioTalkViewDefImpl
import com.ralnebex.lovestar.chat.shake.RecordHintManager
import com.ralnebex.lovestar.common.utils.getAndroidId
import com.ralnebex.lovestar.io.IOController
import com.ralnebex.lovestar.kiss.def.FingerKissViewDefImpl
import com.ralnebex.lovestar.modules.statistics.StatisticsManager
import com.ralnebex.lovestar.threading.ViewUpdateProxy
import java.lang.reflect.Proxy

object AppInitStart: ApplicationStartUpController.ApplicationStartUpControllerCallback {
    /**
     * Volatile because the flag is written on the background task and may be read from other
     * threads. Only initAppDependentDatabase sets it, and it never resets.
     */
    @Volatile
    var whetherCompleteInitializationAction = false
        private set

    fun start() {
        initPresentation()
        IOController.get().queueExecuteJavaBehindTask {
            RecordHintManager.initSoundPool()
            // With no upgrade pending, startup() and the database-dependent setup run one after
            // the other inside this same queued task.
            if (!ApplicationStartUpController.get().isNeedUpgradeDatabase) {
                ApplicationStartUpController.get().startup()
                initAppDependentDatabase()
            } else {
                // wait for onUpgradeDatabaseFinish before initializing
                ApplicationStartUpController.get().addObserver(this)
                // Because the observer is registered before startup(), a finish notice raised
                // during or after startup still reaches this object.
                ApplicationStartUpController.get().startup()
            }
        }
    }

    /**
     * Presenters hand their views calls through a proxy that runs them on the UI thread, so the
     * creator is set before the first presenter, the global call managers, is made.
     */
    private fun initPresentation() {
        PresentationCreators.get().setViewProxyCreator { realView ->
            val interfaces = LinkedHashSet<Class<*>>()
            // javaClass.interfaces lists only the interfaces a class declares itself, so the loop
            // climbs through every superclass. For example, a view implementing Y whose parent
            // implements X yields [Y, X]. The LinkedHashSet drops repeats, which
            // Proxy.newProxyInstance would reject.
            var type: Class<*>? = realView.javaClass
            while (type != null) {
                interfaces.addAll(type.interfaces)
                type = type.superclass
            }
            Proxy.newProxyInstance(realView.javaClass.classLoader, interfaces.toTypedArray(), ViewUpdateProxy(realView))
        }
        PresentationCreators.get().setAudioSessionCreator(AndroidAudioSessionCreator())
        AudioTalkGlobalManager.initStart(AudioTalkViewDefImpl())
        FingerKissGlobalManager.initStart(FingerKissViewDefImpl())
    }

    override fun onUpgradeDatabaseFinish() {
        // Unregistering first means the setup is queued once, even if the controller notifies
        // again.
        ApplicationStartUpController.get().removeObserver(this)
        IOController.get().queueExecuteJavaBehindTask { this.initAppDependentDatabase() }
    }

    private fun initAppDependentDatabase() {
        StatisticsManager.setANDROID_ID(ContextUtils.getSharedContext().getAndroidId())
        MobileFacade.checkNeedUpgradeDatabaseAndWriteCurrentVersionIfNotAvailable()
        // Set after the version check and before the broadcast, so receivers of the completion
        // broadcast already see it true.
        whetherCompleteInitializationAction = true
        UiHandlers.post {
            val intent = Intent()
            intent.setAction("com.ralnebex.lovestarbankAPP_INIT_CONFIGURATION_COMPLETE")
            LiaoBroadcastManager.getInstance().sendBroadcast(intent)
            // The protocol request is queued only after the completion broadcast has been sent on
            // the UI thread.
            IOController.get().queueExecuteJavaBehindTask { LbMobileApplication.requestBaseServiceProtocol() }
        }
    }
}
