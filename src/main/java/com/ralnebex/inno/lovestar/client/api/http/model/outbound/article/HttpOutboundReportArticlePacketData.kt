/*
 * Describes a report against an article or a comment, with a ReportReason, optional custom text
 * and an optional article id and type.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

import com.ralnebex.inno.lovestar.client.api.common.model.report.ReportReason
import com.ralnebex.inno.lovestar.client.core.model.article.ArticleType

class HttpOutboundReportArticlePacketData(
    val id: Long,
    val uid: Long,
    val type: ReportArticleType,
    val reason: ReportReason,
    val articleId: Long?,
    val customReason: String?,
    val articleType: ArticleType?,
) {
    enum class ReportArticleType(val value: Int) {
        ARTICLE(0),
        COMMENT(1);

        companion object {
            /**
             * Scans values() in order, and any unmatched code falls back to ARTICLE, so from(7)
             * returns the same result as from(0).
             */
            fun from(value: Int): ReportArticleType {
                for (type in values()) {
                    if (type.value == value) {
                        return type
                    }
                }
                return ARTICLE
            }
        }
    }
}
