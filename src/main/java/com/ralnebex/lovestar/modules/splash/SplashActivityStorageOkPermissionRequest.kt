/*
 * Handed to the storage rationale. The weak reference lets the activity be collected; after that,
 * proceed returns without asking. cancel never does anything.
 */
package com.ralnebex.lovestar.modules.splash

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class SplashActivityStorageOkPermissionRequest(target: SplashActivity) : PermissionRequest {
    private val weakTarget: WeakReference<SplashActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // 0 is the storage request code of the dispatcher
        ActivityCompat.requestPermissions(target, PERMISSION_STORAGEOK, 0)
    }

    override fun cancel() {
    }
}
