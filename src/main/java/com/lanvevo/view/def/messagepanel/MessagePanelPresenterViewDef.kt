/*
 * Callbacks a view implements: loading history notice, logout, logo title, refresh check, badge
 * count and token registration.
 */
package com.lanvevo.view.def.messagepanel

interface MessagePanelPresenterViewDef {
    fun showLoadingHistoryMessage()

    fun onLogoutSuccess()

    fun showLogoTitle()

    fun needRefreshData(): Boolean

    fun updateBadge(value: Int)

    fun registerDeviceTokenIfNeed(deviceTokenMap: Map<String, String>)
}
