/*
 * Shows an error screen whose message comes from an intent extra, choosing a network or data icon
 * by comparing that message with the network-error string, and offers a reload button that returns
 * to the launch activity through ExceptionUtil once a connection exists. onCreate must set the
 * layout before dealIntentData and setListener run, since both look up its views.
 */
package com.ralnebex.shanshui.exception

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lanvevo.android.cache.ContextUtils
import com.lanvevo.android.utils.NetworkChecker
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.utils.backgroundDrawable
import com.ralnebex.lovestar.common.utils.ToastKt
import com.ralnebex.lovestar.common.utils.setStatusBarColor
import com.ralnebex.lovestar.common.utils.setStatusBarTextColor
import com.ralnebex.lovestar.exception.ExceptionUtil

class ExceptionActivity : Activity() {

    private var content: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(this, ContextCompat.getColor(this, R.color.white))
        setStatusBarTextColor(window, true)
        setContentView(R.layout.activity_exception)
        dealIntentData()
        setListener()
    }

    private fun dealIntentData() {
        // Without this extra, content stays null and the text and icon keep their layout defaults.
        content = intent.getStringExtra(ExceptionUtil.EXCEPTION_CONTENT)
        content?.let {
            val exceptionText = findViewById<TextView>(R.id.icon_exception_text)
            exceptionText.text = it
            // Exact match against the shared context's string; any other message, even an empty
            // one, gets the data icon.
            if (it == ContextUtils.getSharedContext().getString(R.string.network_error_tips)) {
                findViewById<ImageView>(R.id.icon_exception).backgroundDrawable(R.drawable.icon_exception_network)
            } else {
                findViewById<ImageView>(R.id.icon_exception).backgroundDrawable(R.drawable.icon_exception_data)
            }
        }
    }

    private fun setListener() {
        findViewById<Button>(R.id.bt_reload).setOnClickListener {
            // When offline, only a toast is shown and the screen stays open.
            if (!NetworkChecker.isNetworkConnected()) {
                ToastKt.short_(resources.getString(R.string.toast_plscheckconnect))
                return@setOnClickListener
            }
            ExceptionUtil.backToLaunchActivity(this)
        }
    }
}
