/*
 * Runs the profile activity's storage action only after camera and external storage permissions
 * are granted. When they are missing, it first shows a rationale or asks the system. It then
 * finishes the flow in the result handler, matching on the request code.
 */
package com.ralnebex.lovestar.modules.profile

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_STORAGE = 2

internal val PERMISSION_STORAGE = arrayOf("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

fun UpdateProfileActivity.storageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STORAGE)) {
        storage()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STORAGE)) {
        // The activity shows the rationale and answers through the request object, which can
        // proceed or cancel.
        showRationaleForStoragePermission(UpdateProfileActivityStoragePermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_STORAGE, REQUEST_STORAGE)
    }
}

fun UpdateProfileActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STORAGE -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            storage()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STORAGE)) {
            onStoragePermissionNeverAskAgain()
        }
    }
}
