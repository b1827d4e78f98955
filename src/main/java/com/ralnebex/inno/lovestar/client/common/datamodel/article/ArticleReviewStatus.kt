/*
 * Maps integer review codes to statuses. from returns the matching constant or UNKNOWN (-1), so an
 * unlisted code such as 5 never throws.
 */
package com.ralnebex.inno.lovestar.client.common.datamodel.article

enum class ArticleReviewStatus(val value: Int) {
    UNKNOWN(-1),
    NOT_REVIEW(0), //审核中
    ALREADY_REVIEW(1),//已通过
    BE_REJECT(2);//被驳回

    companion object {
        fun from(value: Int): ArticleReviewStatus {
            values().forEach {
                if (it.value == value) return it
            }
            return UNKNOWN
        }
    }
}
