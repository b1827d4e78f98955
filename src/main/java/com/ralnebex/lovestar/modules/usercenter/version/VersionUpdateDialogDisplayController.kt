/*
 * Turns the result of a new-version check into feedback for the user. checkShowVersionUpdateDialog
 * picks a handler from the response status: optional and mandatory upgrades both use
 * VersionUpdateDialog and differ only in whether it can be dismissed. The force-load case builds
 * an MDDialog from button texts and a URL sent by the server. Each download button ends in
 * startDownload, which passes the URL to DownloadApkService. The object keeps no state between
 * calls.
 */
package com.ralnebex.lovestar.modules.usercenter.version

import android.content.Intent
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.HttpInboundCheckNewVersionPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.common.base.BaseSimpleActivity
import com.ralnebex.lovestar.common.utils.shortToast
import com.ralnebex.lovestar.common.utils.strings
import com.ralnebex.lovestar.common.widget.dialog.MDDialog
import com.ralnebex.lovestar.common.widget.dialog.ext.lifecycleOwner

object VersionUpdateDialogDisplayController {
    fun checkShowVersionUpdateDialog(
        activity: BaseSimpleActivity,
        data: HttpInboundCheckNewVersionPacketData
    ) {
        // Any status other than the four named ones gets the same toast as NO_UPGRADE, so an
        // unrecognized status never opens a dialog.
        when (data.status) {
            AppVersionStatus.COULD_UPGRADE -> {
                showCouldUpgradeDialog(
                    activity,
                    data
                )
            }
            AppVersionStatus.MUST_UPGRADE -> {
                showMustUpgradeDialog(
                    activity,
                    data
                )
            }
            AppVersionStatus.NO_UPGRADE -> {
                showNoUpgradeDialog()
            }
            AppVersionStatus.FORCE_LOAD -> {
                showForceUpdateDialog(
                    activity,
                    data
                )
            }
            else -> {
                showNoUpgradeDialog()
            }
        }
    }

    private fun showCouldUpgradeDialog(
        activity: BaseSimpleActivity,
        data: HttpInboundCheckNewVersionPacketData
    ) {
        val newVersion = data.newVersion
        val message = data.message
        val downloadUrl = data.downloadUrl

        VersionUpdateDialog(activity).apply {
            // Back press, an outside tap and the close button can each dismiss this dialog, which
            // is what keeps the upgrade optional.
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            showCloseButton(true)
            title(strings(R.string.dialog_version_update_title, newVersion))
            message(message)
            showCloseButton(true)
            addPositiveButtonListener {
                startDownload(
                    activity,
                    downloadUrl
                )
            }
            addShowListener { }
            lifecycleOwner(activity)
            show()
        }
    }

    private fun showMustUpgradeDialog(
        activity: BaseSimpleActivity,
        data: HttpInboundCheckNewVersionPacketData
    ) {

        val newVersion = data.newVersion
        val message = data.message
        val downloadUrl = data.downloadUrl

        VersionUpdateDialog(activity).apply {
            // Back press, outside taps and the close button are all turned off here, so none of
            // these ways to dismiss the dialog stays open, unlike the optional case.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            showCloseButton(false)
            title(strings(R.string.dialog_version_update_title, newVersion))
            message(message)
            showCloseButton(false)
            addShowListener { }
            addPositiveButtonListener {
                startDownload(
                    activity,
                    downloadUrl
                )
            }
            lifecycleOwner(activity)
            show()
        }
    }

    private fun showForceUpdateDialog(
        activity: BaseSimpleActivity,
        data: HttpInboundCheckNewVersionPacketData
    ) {
        val newVersion = data.newVersion
        val forceLoadNegativeButtonText = data.forceLoadNegativeButtonText
        val forceLoadPositiveButtonText = data.forceLoadPositiveButtonText
        val forceLoadPositiveButtonUrl = data.forceLoadPositiveButtonUrl
        // If the server sends neither button text, the method returns without showing anything, so
        // the dialog never appears without a button. For example, a null negative text and an
        // empty positive text show nothing.
        if (forceLoadNegativeButtonText.isNullOrEmpty() && forceLoadPositiveButtonText.isNullOrEmpty()) {
            return
        }
        MDDialog(activity).apply {
            cornerRadius(10f)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            title(strings(R.string.dialog_version_force_update_title))
            // The body shows the newVersion value itself, not the server message used by the other
            // dialogs.
            message(newVersion)
            if (!forceLoadNegativeButtonText.isNullOrEmpty()) {
                negativeButton(forceLoadNegativeButtonText) {
                }
            }
            // Each button is added only when its text is non-empty, so the dialog has one or two
            // buttons. A null URL is passed on as "", which startDownload ignores.
            if (!forceLoadPositiveButtonText.isNullOrEmpty()) {
                positiveButton(
                    forceLoadPositiveButtonText
                ) { startDownload(activity, forceLoadPositiveButtonUrl ?: "") }
            }
            onShow { }
            preShow()
            show()
        }
    }

    private fun showNoUpgradeDialog() {
        shortToast(strings(R.string.http_no_update_version))
    }

    /**
     * Returns without doing anything for a null or empty URL. Otherwise it starts
     * DownloadApkService with the URL under the "DOWNLOAD_APK_URL" extra, and the service has to
     * read it by that same key.
     */
    private fun startDownload(activity: BaseSimpleActivity, apkUrl: String?) {
        if (apkUrl.isNullOrEmpty()) {
            return
        }
        val intent = Intent(activity, DownloadApkService::class.java)
        intent.putExtra("DOWNLOAD_APK_URL", apkUrl)
        activity.startService(intent)
    }
}
