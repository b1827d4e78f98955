/*
 * Carries the id of an edited article, which is 0 when nothing has been assigned.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.article

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData

class HttpInboundEditArticlePacketData: HttpInboundPacketData() {

    /**
     * 编辑的文章id
     */
    var editedArticleId: Long = 0L
}
