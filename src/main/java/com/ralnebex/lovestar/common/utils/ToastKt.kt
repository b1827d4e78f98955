package com.ralnebex.lovestar.common.utils

import android.view.Gravity
import android.widget.Toast
import com.lanvevo.android.cache.ContextUtils

/**
 * Short toasts shown with the application context, so they work from any screen. A new toast
 * replaces the one still showing.
 */
object ToastKt {
    private var currentShowingToast: Toast? = null

    fun short(text: String) {
        com.ralnebex.lovestar.share.utils.ToastKt.short(ContextUtils.getSharedContext(), text)
    }

    fun short_(text: String?) {
        if (!text.isNullOrEmpty()) {
            short(text)
        }
    }

    fun shortWithCenter(text: String?) {
        if (text.isNullOrEmpty()) {
            return
        }
        currentShowingToast?.cancel()
        val toast = Toast.makeText(ContextUtils.getSharedContext(), text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
        currentShowingToast = toast
    }
}
