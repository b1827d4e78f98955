/*
 * Immutable pair of a Long comment id and the comment text.
 */
package com.ralnebex.inno.lovestar.client.javabehind.model.promotion

class PromotionComment(val commentId: Long, val comment: String)
