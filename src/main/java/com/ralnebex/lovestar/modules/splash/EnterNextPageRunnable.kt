package com.ralnebex.lovestar.modules.splash

import android.app.Activity
import android.content.Intent
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lovestar.modules.login.LoginActivity
import com.ralnebex.lovestar.unlock.StartAppDirectActionHelper
import com.ralnebex.lovestar.unlock.StartAppIntentData
import com.ralnebex.lovestar.utils.Definition

/**
 * Leaves the splash: a logged-in user goes on to the main page with the launch data (invite link
 * and push payloads), anyone else to the login page.
 */
class EnterNextPageRunnable(private val splash: Activity) : Runnable {

    override fun run() {
        if (splash.isFinishing) {
            return
        }
        if (Me.get().isLoggedIn) {
            val intent = splash.intent
            val intentData = StartAppIntentData()
            intentData.inviteLink = intent.data
            intentData.miuiPushMsg = intent.getSerializableExtra("key_message")
            intentData.oppoPushMsg = intent.getBundleExtra(Definition.OPPO_PUSH_BUNDLE_KEY)
            StartAppDirectActionHelper.get().dispatchAction(splash, intentData)
        } else {
            splash.startActivity(Intent(splash, LoginActivity::class.java))
            splash.finish()
        }
    }
}
