/*
 * Screen that shows the bound phone number and opens ChangeBindPhoneActivity from its button. The
 * number is read from Me on a background task while a loading spinner covers the page. If no
 * number is stored yet, the page asks the server for the user's info, ignores the reply, and
 * leaves the text as it is. The read runs on create and again on each new intent.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade
import com.ralnebex.inno.lovestar.client.javabehind.model.Me
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.io.IOController
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack
import com.ralnebex.lovestar.utils.LoadingProgressDialog

class PrivacyBindPhoneActivity : ShanLiaoActivityWithBack() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_bind_phone)
        getPrivacyGetBindPhone()
        findViewById<Button>(R.id.btChangeBindPhone).setOnClickListener {
            startActivity(Intent(this, ChangeBindPhoneActivity::class.java))
        }
    }


    // A changed number brings this page back (clear top, single top) here: read the number anew.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getPrivacyGetBindPhone()
    }

    override fun getTitleString(): String = getString(R.string.bind_phone)

    private fun getPrivacyGetBindPhone() {
        // The spinner is shown on the calling (UI) thread before the task is queued, so it covers
        // the whole background read.
        LoadingProgressDialog.show(context)
        IOController.get().queueExecuteJavaBehindTask {
            // Me is read on the background task, not on the UI thread.
            val mobileNumber = Me.get().mobileNumber
            // The load ends here on both paths below, so the spinner goes.
            runOnUiThread { LoadingProgressDialog.hide(this@PrivacyBindPhoneActivity) }
            if (mobileNumber == null) {
                // The reply goes to NoOpHttpCallback, so nothing here redraws the text when the
                // info arrives.
                MeFacade.sendGetMyInfo(NoOpHttpCallback)
                return@queueExecuteJavaBehindTask
            }
            // The number is taken out on the background thread, and only the plain string is
            // handed to the UI thread.
            val number = mobileNumber.number
            runOnUiThread { setPhoneText(number) }
        }
    }

    private fun setPhoneText(phoneNumber: String) {
        // An empty number leaves whatever text the TextView already shows.
        if (phoneNumber.isEmpty()) return
        findViewById<TextView>(R.id.tvBindPhone).text = phoneNumber
    }
}
