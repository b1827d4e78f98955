/*
 * Singleton failure callback that ignores its event string and shows a fixed short toast.
 */
package com.ralnebex.lovestar.modules.cat

import com.ralnebex.lovestar.common.utils.ToastKt

object NativeAdvertFailCallback : (String) -> Unit {
    override fun invoke(event: String) {
        ToastKt.short_("图文广告加载失败")
    }
}
