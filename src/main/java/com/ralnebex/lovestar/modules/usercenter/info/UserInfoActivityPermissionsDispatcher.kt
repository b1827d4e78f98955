/*
 * Runs callMatisse only once the camera permission is granted. Before that it either asks the
 * system or shows a rationale, and it handles the answer under request code 3.
 */
@file:JvmName("UserInfoActivityPermissionsDispatcher")

package com.ralnebex.lovestar.modules.usercenter.info

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils


private const val REQUEST_CALLMATISSE = 3

internal val PERMISSION_CALLMATISSE = arrayOf("android.permission.CAMERA")

fun UserInfoActivity.callMatisseWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CALLMATISSE)) {
        callMatisse()
    } else when {
        // When the user has denied before, showWhy gets a request object whose proceed asks again
        // under the same code.
        PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CALLMATISSE) ->
            showWhy(UserInfoActivityCallMatissePermissionRequest(this))
        else -> ActivityCompat.requestPermissions(this, PERMISSION_CALLMATISSE, REQUEST_CALLMATISSE)
    }
}

fun UserInfoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CALLMATISSE -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> callMatisse()
                // A denial while a rationale could still be shown does nothing, and other request
                // codes are ignored.
                !PermissionUtils.shouldShowRequestPermissionRationale(this,
                        *PERMISSION_CALLMATISSE) -> onStoragePermissionNeverAskAgain()
            }
        }
    }
}
