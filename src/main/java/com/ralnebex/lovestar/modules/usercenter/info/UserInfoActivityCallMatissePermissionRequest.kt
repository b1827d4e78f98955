/*
 * Lets a rationale screen resume the camera permission request for UserInfoActivity at a later
 * point.
 */
package com.ralnebex.lovestar.modules.usercenter.info

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class UserInfoActivityCallMatissePermissionRequest(target: UserInfoActivity) : PermissionRequest {
  /**
   * Held weakly so a pending rationale does not keep the activity alive; proceed does nothing once
   * the activity has been collected.
   */
  private val weakTarget: WeakReference<UserInfoActivity> = WeakReference(target)

  override fun proceed() {
      weakTarget.get()?.let { target ->
          // 3 is the camera request code used by the dispatcher
          ActivityCompat.requestPermissions(target, PERMISSION_CALLMATISSE, 3)
      }
  }

  override fun cancel() {
  }
}
