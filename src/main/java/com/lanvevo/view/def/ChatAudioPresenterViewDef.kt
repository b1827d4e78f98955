/*
 * View calls for an audio network error and a connecting state.
 */
package com.lanvevo.view.def

interface ChatAudioPresenterViewDef {
    fun showNetworkErrorTip()
    fun showAudioConnectingView()
}
