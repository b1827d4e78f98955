/*
 * Holds article and author ids with the only mutable field, readCount.
 */
package com.ralnebex.inno.lovestar.client.api.common.model.article

class ReadArticleData(
    
    val articleId: Long,
    
    val authorId: Long,
    
    /**
     * 阅读次数
     */
    var readCount: Int
)
