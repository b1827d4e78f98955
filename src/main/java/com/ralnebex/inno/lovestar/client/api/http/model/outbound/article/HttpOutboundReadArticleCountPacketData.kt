/*
 * Wraps the caller's mutable ReadArticleData list without copying it, so later edits to that list
 * show through dataList.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.api.common.model.article.ReadArticleData

class HttpOutboundReadArticleCountPacketData(val  dataList: MutableList<ReadArticleData>)
