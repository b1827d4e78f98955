/*
 * Value holder for starting a session: other side's uid, interval, title, total time.
 */
package com.ralnebex.lovestar.modules.feed.core

data class StartKissConfig(
    val otherSideUid: Long, val requestInterval: Int,
    val title: String, val totalFeedingTime: Int
)
