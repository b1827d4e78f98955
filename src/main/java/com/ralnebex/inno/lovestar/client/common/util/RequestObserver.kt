/*
 * Callbacks through which a network request reports failure, data or completion.
 */
package com.ralnebex.inno.lovestar.client.common.util

interface RequestObserver {
    fun onFailed(code: Int, message: String)
    fun onData(responseBody: String)
    fun onFinished(responseBody: String)
}
