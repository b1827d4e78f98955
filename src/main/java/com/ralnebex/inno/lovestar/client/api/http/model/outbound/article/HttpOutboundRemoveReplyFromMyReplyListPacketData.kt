/*
 * Identifies a reply by article, author and reply ids, all of them nullable.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

class HttpOutboundRemoveReplyFromMyReplyListPacketData(val articleId: Long?, val authorId: Long?, val replyId: Long?)
