/*
 * Pending dialog event of type SCREEN_TOUCH carrying the loverId that checkPendingDialog posts.
 */
package com.ralnebex.lovestar.modules.feed.core

class ScreenTouchPendingDialogEvent(val loverId: Long) : AbsPendingDialogEvent() {


    override fun dialogType(): DialogType {
        return DialogType.SCREEN_TOUCH
    }
}
