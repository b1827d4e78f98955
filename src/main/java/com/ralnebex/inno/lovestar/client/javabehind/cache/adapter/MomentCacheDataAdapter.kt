/*
 * Presents a Moment as MomentCacheData for storage, wrapping each of its comments in a
 * MomentCommentCacheDataAdapter and reducing the sender to its id.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.adapter

import com.ralnebex.inno.lovestar.client.core.model.moment.Moment
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCacheData
import com.ralnebex.inno.lovestar.client.storage.model.moment.MomentCommentCacheData

class MomentCacheDataAdapter(private val moment: Moment) : MomentCacheData {

    /**
     * Unlike commentCacheDataList, this and the other plain vals are read once at construction, so
     * later changes to the moment can leave commentCount out of step with the list.
     */
    override val commentCount = moment.commentCount

    // Built anew from the moment's current comments on every access
    override val commentCacheDataList: List<MomentCommentCacheData>
        get() = ArrayList<MomentCommentCacheData>().also { list ->
            moment.commentList.forEach { list.add(MomentCommentCacheDataAdapter(it)) }
        }

    override val content = moment.content

    override val id = moment.id

    override val location = moment.location

    override val senderId = moment.sender.id

    override val timestamp = moment.timestamp
}
