package com.ralnebex.lovestar.common.utils

import android.view.Gravity
import android.widget.Toast
import com.lanvevo.android.cache.ContextUtils
import com.ralnebex.lovestar.common.widget.CustomToast

/** Short toasts from anywhere, on the application context; a new one replaces the one showing. */
object ToastKt {

    private var currentToast: Toast? = null

    private var currentCenterToast: CustomToast? = null

    fun short(text: String) {
        if (text.isEmpty()) {
            return
        }
        currentToast?.cancel()
        currentToast = Toast.makeText(ContextUtils.getSharedContext(), text, Toast.LENGTH_SHORT).apply { show() }
    }

    fun shortWithCenter(text: String) {
        if (text.isEmpty()) {
            return
        }
        currentCenterToast?.cancel()
        currentCenterToast = CustomToast.makeToast(ContextUtils.getSharedContext(), text, Gravity.CENTER, true)
            .apply { show() }
    }
}
