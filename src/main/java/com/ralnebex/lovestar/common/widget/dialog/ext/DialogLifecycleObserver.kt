/*
 * Wraps a callback and runs it when an observed lifecycle reaches ON_DESTROY.
 */
package com.ralnebex.lovestar.common.widget.dialog.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class DialogLifecycleObserver(private val function: () -> Unit) :
    LifecycleObserver {
    /**
     * The lifecycle library calls this through the annotation, so nothing in code refers to it.
     */
    @Suppress("UNUSED")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        function.invoke()
    }
}
