/*
 * Wraps the GrowingIO analytics SDK. initStatistics starts it with every fragment tracked and the
 * app's channel name attached. registerUserId and cleanUserId then set or clear the user id on the
 * running GrowingIO instance.
 */
package com.ralnebex.lovestar.modules.application

import android.app.Application

import com.growingio.android.sdk.collection.Configuration
import com.growingio.android.sdk.collection.GrowingIO
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lovestar.channel.AndroidChannel

/**
 * GrowingIO统计工具类
 */
class GrowingIOUtils private constructor() {
    companion object {
        fun initStatistics(application: Application) {
            val configuration = Configuration()
                    .trackAllFragments()
                    .setChannel(AndroidChannel.getInstance().channelName)

            GrowingIO.startWithConfiguration(application,configuration)
        }

        fun registerUserId(){
            // When no one is logged in, nothing is sent, and any user id set earlier stays in
            // place.
            if (Me.get().isLoggedIn) {
                GrowingIO.getInstance().setUserId(Me.get().userId.toString())
            }
        }

        fun cleanUserId(){
            GrowingIO.getInstance().clearUserId()
        }
    }
}
