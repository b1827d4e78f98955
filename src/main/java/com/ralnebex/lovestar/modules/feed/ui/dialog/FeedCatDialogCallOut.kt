/*
 * Outgoing variant: silent, no answer button, volume keys untouched, and a different status text.
 */
package com.ralnebex.lovestar.modules.feed.ui.dialog

import android.content.Context

/**
 * 呼出电话
 */
class FeedCatDialogCallOut(context: Context) : FeedCatDialogCallIn(context) {

    override fun isVolumeKeyMute() = false

    override fun getSubDes() = "喊Ta一起来喂猫"

    override fun getAnswerButtonVisibility() = false

    override fun isNeedVibrate() = false
}
