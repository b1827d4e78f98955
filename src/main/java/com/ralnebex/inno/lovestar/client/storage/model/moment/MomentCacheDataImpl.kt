/*
 * Implements MomentCacheData by storing each constructor argument unchanged; the constructor takes
 * commentCount before the comment list, unlike the interface, so check positional calls.
 */
package com.ralnebex.inno.lovestar.client.storage.model.moment

import com.ralnebex.inno.lovestar.client.core.model.moment.MomentContent

public class MomentCacheDataImpl(
    override val id: Long,
    override val senderId: Long,
    override val timestamp: Long,
    override val location: String,
    override val content: MomentContent,
    override val commentCount: Int,
    override val commentCacheDataList: List<MomentCommentCacheData>
) : MomentCacheData
