/*
 * Describes the read-only shape of a cached moment: its sender, time, location and content, plus
 * its comments and a separate comment count.
 */
package com.ralnebex.inno.lovestar.client.storage.model.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent

public interface MomentCacheData {
    public val id: Long
    public val senderId: Long
    public val timestamp: Long
    public val location: String
    public val content: MomentContent
    public val commentCacheDataList: List<MomentCommentCacheData>
    public val commentCount: Int
}
