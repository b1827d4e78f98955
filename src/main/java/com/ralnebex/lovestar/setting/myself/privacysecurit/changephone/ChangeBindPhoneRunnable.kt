/*
 * Sends a change-mobile request through MiscFacade when run, built from the captcha activity's
 * country code, phone and typed verification code, with a ChangeBindPhoneCallback tied to this
 * runnable.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit.changephone

import android.widget.EditText
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundChangeMobilePacketData
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade
import com.ralnebex.lovestar.R

internal class ChangeBindPhoneRunnable(activity: ChangeBindCaptchaActivity) : Runnable {
    private val activity = activity
    /**
     * Everything is read when run executes, so the request carries the code typed by then, not at
     * construction.
     */
    override fun run() {
        // Sends the new mobile number together with the entered verification code
        MiscFacade.sendChangeMobileRequest(
            ChangeBindPhoneCallback(this),
            HttpOutboundChangeMobilePacketData(
                MobileNumberImpl(activity.countryCode, activity.phone),
                activity.findViewById<EditText>(R.id.etVerification).text.toString()
            )
        )
    }
}
