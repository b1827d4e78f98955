/*
 * Describes one posted moment with its sender, time, location, content and comments.
 */
package com.ralnebex.inno.lovestar.client.core.model.moment

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl
import com.ralnebex.inno.lovestar.client.core.model.user.UserDisplayInfo

/**
 * commentCount is mutable and held separately from commentList.
 */
class Moment(
        id: Long,
        val sender: UserDisplayInfo,
        val timestamp: Long,
        val location: String,
        val content: MomentContent,
        var commentCount: Int,
        val commentList: List<MomentComment>
) : IdContainerImpl(id), Comparable<Moment> {
    /**
     * Orders newest first. A timestamp of 200 against 100 returns -1, so 200 sorts ahead. Equal
     * timestamps return 0 whatever the ids.
     */
    override fun compareTo(other: Moment): Int {
        return when {
            timestamp == other.timestamp -> 0
            timestamp > other.timestamp -> -1
            else -> 1
        }
    }
}
