/*
 * Keeps the profile activity for a pending rationale and asks for the storage permissions again
 * when the user chooses to proceed.
 */
package com.ralnebex.lovestar.modules.profile

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class UpdateProfileActivityStoragePermissionRequest(target: UpdateProfileActivity) : PermissionRequest {
    /**
     * The reference is weak, so a pending request does not keep a closed activity alive, and
     * proceed then does nothing.
     */
    private val weakTarget: WeakReference<UpdateProfileActivity> = WeakReference(target);

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // same request code as the dispatcher's storage request
        ActivityCompat.requestPermissions(target, PERMISSION_STORAGE, 2)
    }

    override fun cancel() {
        // do nothing
    }
}
