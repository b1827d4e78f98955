/*
 * Immutable holder pairing a category id and name with its isShow and isCanAdd flags.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

class ArticleCategory(
    val categoryId: Long,
    val categoryName: String,
    val isShow: Boolean,
    val isCanAdd: Boolean,
)
