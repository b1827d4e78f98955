package com.ralnebex.inno.lovestar.client.api.http.def.article

object HttpGetVideoListProtocol {
    const val URL = "artcl/gtvlst"

    /**
     * These are the same isend and lst keys used by the other article list responses.
     */
    object Inbound {
        /** isend boolean
         * 列表是否已经到头，也就是是否还能再加载更多视频 */
        const val IS_END = "isend"
        /** 视频列表 list<file>
         * 视频列表 列表格式图片列表格式一致 */
        const val VIDEO_LIST = "lst"
    }

    object Outbound {
        /** isdtl is_detail boolean
         * 是否为主视频详情 ，默认填false
         * 如果从主列表进入视频页面 isdtl 为true
         * 从视频详情进入获取相关视频的 为false */
        const val IS_DETAIL = "isdtl"
        /** 视频id 比如主视频id 或者详情视频页对应的id
         * 对于从列表进入和从相关视频进入有所区别*/
        const val VIDEO_ID = "id"
    }

    object Result {
        const val SUCCEED = 0
        /**
         * This has the same value as FAILED in HttpGetRelatedArticleListProtocol.
         */
        const val FAILURE = 1
    }
}
