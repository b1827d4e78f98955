/*
 * Handed to the phone state rationale. proceed asks the system again under code 1, but only while
 * the weakly held activity still exists. cancel does nothing.
 */
package com.ralnebex.lovestar.modules.splash

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class SplashActivityPhoneStageOkPermissionRequest(target: SplashActivity) : PermissionRequest {
    private val weakTarget: WeakReference<SplashActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // 1 is the phone state request code of the dispatcher
        ActivityCompat.requestPermissions(target, PERMISSION_PHONESTAGEOK, 1)
    }

    override fun cancel() {
    }
}
