/*
 * Immutable reply snippet holding the replier's nickName and userId plus the text, identified
 * through IdContainerImpl.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

import com.ralnebex.inno.lovestar.client.core.model.base.IdContainerImpl

class ArticleEliteReply(
    id: Long,
    val nickName: String,
    val userId: Long,
    val reply: String
) : IdContainerImpl(id)
