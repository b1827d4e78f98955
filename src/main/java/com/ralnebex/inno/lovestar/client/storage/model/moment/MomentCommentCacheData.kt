/*
 * Describes the read-only fields of one cached comment on a moment, including a flag marking it as
 * new.
 */
package com.ralnebex.inno.lovestar.client.storage.model.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.MomentCommentContent

public interface MomentCommentCacheData {
    public val id: Long
    public val senderId: Long
    public val timestamp: Long
    public val isNew: Boolean
    public val content: MomentCommentContent
}
