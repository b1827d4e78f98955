/*
 * Splash permission checks. Each WithPermissionCheck function runs the action at once when its
 * permissions are held. Otherwise it shows the rationale with a request object if the system asks
 * for one, or requests the permissions under its own code. The activity has to forward results to
 * onRequestPermissionsResult. There, a grant runs the matching action. A denial with no rationale
 * left counts as never ask again, and any other denial does nothing.
 */
@file:JvmName("SplashActivityPermissionsDispatcher")

package com.ralnebex.lovestar.modules.splash

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * These codes pick the branch in onRequestPermissionsResult and are repeated as literals in the
 * two request classes, so all three places have to stay in step.
 */
private const val REQUEST_STORAGEOK = 0

private const val REQUEST_PHONESTAGEOK = 1

internal val PERMISSION_STORAGEOK = arrayOf("android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE")

internal val PERMISSION_PHONESTAGEOK = arrayOf("android.permission.READ_PHONE_STATE")

fun SplashActivity.storageOkWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STORAGEOK)) {
        storageOk()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STORAGEOK)) {
            showRationaleForStoragePermission(SplashActivityStorageOkPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_STORAGEOK, REQUEST_STORAGEOK)
        }
    }
}

fun SplashActivity.phoneStageOkWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_PHONESTAGEOK)) {
        phoneStageOk()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PHONESTAGEOK)) {
            showRationaleForPhoneState(SplashActivityPhoneStageOkPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_PHONESTAGEOK, REQUEST_PHONESTAGEOK)
        }
    }
}

fun SplashActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STORAGEOK -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                storageOk()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STORAGEOK)) {
                onStoragePermissionNeverAskAgain()
            }
        }
        REQUEST_PHONESTAGEOK -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                phoneStageOk()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_PHONESTAGEOK)) {
                onPhoneStatePermissionNeverAskAgain()
            }
        }
    }
}
