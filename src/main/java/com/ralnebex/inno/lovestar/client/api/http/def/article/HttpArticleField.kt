/*
 * Holds article key strings as plain constants, not grouped into Outbound or Inbound, so the
 * object does not say which direction each key travels. Being const val, each value is inlined
 * into callers at compile time, so changing one needs those callers rebuilt.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpArticleField {

    const val ELITE_REPLY = "rply"
    const val CAN_NOT_BLACK_LIST = "cnb"
    const val DISPLAY_MODE = "dsplymd"
    const val DESCRIPTION = "desc"
    const val VIDEO_URL = "vd"
    const val THUMBNAIL = "bpp"
    const val VIDEO_SHOT = "vds"
    const val ARTICLE_TYPE = "actp"
    const val DURATION = "dur"
    /**
     * The key string equals ARTICLE_CATEGORY_ID in HttpGetArticleCategoryProtocol.Inbound and in
     * HttpGetArticleListByCategoryProtocol.Outbound.
     */
    const val ARTICLE_CATEGORY_ID = "artclctgryid"

    // 图文篇数量
    const val IMAGE_COUNT = "cntntcnt"
    // 图文篇size
    const val SIZE = "sz"
    // 列表id
    const val LIST_ID = "lid"
}
