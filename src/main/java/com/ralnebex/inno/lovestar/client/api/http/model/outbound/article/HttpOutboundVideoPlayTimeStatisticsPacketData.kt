/*
 * Batches video play statistics, and the list is stored by reference, not copied.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

class HttpOutboundVideoPlayTimeStatisticsPacketData(val videoPlayStatisticModels: MutableList<VideoPlayStatisticModel>) {
    /**
     * Each entry holds the article, type and author ids, the play and video times, and a hash.
     */
    class VideoPlayStatisticModel(
        val articleId: Long,
        val articleType: ArticleType,
        val authorId: Long,
        val playTime: Int,
        val videoTime: Int,
        val hash: String
    )
}
