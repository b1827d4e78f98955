/*
 * Listener told when a call dialog closes, set through addDialogDismissListener.
 */
package com.ralnebex.lovestar.modules.feed.ui.controller

interface DialogDismissCallback {
    /**
     * 弹窗关闭
     */
    fun onDismiss()
}
