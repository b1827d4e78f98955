package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

import android.content.Intent
import com.lanvevo.android.utils.UiHandlers
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.lovestar.R
import com.ralnebex.lovestar.utils.LoadingProgressDialog
import com.ralnebex.lovestar.utils.ToastUtil
import com.ralnebex.lovestar.utils.ViewUtils

/**
 * The answer to the change of the bound phone. On success the phone screen (PrivacyBindPhoneActivity)
 * is shown again, reading the new number; a wrong or expired code leaves the code screen open to
 * type it again. A failed connection sends the same change once more.
 */
internal class ChangeBindPhoneCallback(private val runnable: ChangeBindPhoneRunnable) : HttpCallback {

    private var retried = false

    override fun execute(httpInboundData: HttpInboundPacketData) {
        if (httpInboundData.result < 0 && !retried) {
            retried = true
            runnable.run()
            return
        }
        UiHandlers.post {
            LoadingProgressDialog.hide()
            val activity = ViewUtils.getCurrentActivity() ?: return@post
            if (httpInboundData.result == 0) {
                ToastUtil.show(activity, R.string.change_bind_phone_success)
                val intent = Intent(activity, PrivacyBindPhoneActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                activity.startActivity(intent)
                activity.finish()
            } else {
                ToastUtil.show(activity, R.string.change_bind_phone_failed)
            }
        }
    }
}
