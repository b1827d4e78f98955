/*
 * Shows short toasts through one shared slot, cancelling any toast still on screen so a new
 * message replaces the old one instead of queueing behind it; empty text is ignored.
 */
package com.ralnebex.lovestar.share.utils

import android.content.Context
import android.widget.Toast

import com.growingio.android.sdk.autoburry.VdsAgent

object ToastKt {
    private var currentShowingToast: Toast? = null
    fun short(context: Context, text: String) {
        if (text.isNotEmpty()) {
            currentShowingToast?.cancel()
            // The application context is used because the toast is held in a static field that
            // outlives any activity.
            currentShowingToast = Toast.makeText(context.applicationContext, "", Toast.LENGTH_SHORT)
            currentShowingToast?.setText(text)
            currentShowingToast?.let {
                it.show()
                VdsAgent.showToast(it)
            }
        }
    }
}
