/*
 * Holds a title and description with a timestamp, and reports them as expired once server time is
 * more than one full day past that timestamp.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.common

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil

class UrlMetadata(val title: String, val desc: String, val timestamp: Long) {

    /**
     * The comparison is strict, so a difference of exactly 86,400,000 ms is not yet expired.
     */
    val isExpired: Boolean
        get() = CoreUtil.getServerTimestamp() - timestamp > MILLISECONDS_A_DAY

    companion object {
        private const val MILLISECONDS_A_DAY = 24 * 60 * 60 * 1000
    }
}
