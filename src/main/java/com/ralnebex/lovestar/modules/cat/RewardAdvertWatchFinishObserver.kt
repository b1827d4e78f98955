/*
 * Singleton observer of an HTTP response packet that shows a short toast only when the operation
 * did not succeed.
 */
package com.ralnebex.lovestar.modules.cat

import androidx.lifecycle.Observer
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.lovestar.common.utils.ToastKt

object RewardAdvertWatchFinishObserver : Observer<HttpInboundPacketData> {
    override fun onChanged(it: HttpInboundPacketData?) {
        // A null packet throws on the non-null assertion.
        if (!it!!.isOperationSuccessful) {
            ToastKt.short_("广告验证失败")
        }
    }
}
