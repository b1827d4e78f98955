package com.ralnebex.inno.lovestar.client.api.http.model.outbound.article

/**
 * 通过分类id 获取当分类的文章信息
 */
class HttpOutboundGetArticleByCategoryPacketData(
        /**
         * 分类id
         */
        val categoryId: Long,
        /**
         * 是否详情列表
         */
        val isDetail: Boolean,
        /**
         * 翻页参数
         */
        val cursor: Long?,
        /**
         * 推荐时序
         */
        val version: Long?,
        /**
         * 数据库加载时序
         */
        val dbCursor: Long?
)
