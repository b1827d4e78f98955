/*
 * Defines the path, the response keys and the success code for loading the article category list.
 * Each entry in the list is read with the id, name and flag keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 读取图文篇分类
 */

object HttpGetArticleCategoryProtocol {
    const val URL = "artcl/gtartclctgry"

    object Inbound {
        // 图文篇分类列表
        const val ARTICLE_CATEGORY_LIST = "lst"

        // 图文篇分类id
        const val ARTICLE_CATEGORY_ID = "artclctgryid"

        // 图文篇分类名称
        const val ARTICLE_CATEGORY_NAME = "nm"

        // 是否显示在终端
        const val IS_SHOW = "isshw"

        // 客户端是否可增加分类(客户端请求时使用,如果为1则显示增加分类按钮（+）,否则无)
        const val IS_CAN_ADD = "clntcnadd"
    }

    /**
     * Only the success value is named, so any other code has no constant in this object.
     */
    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0
    }
}
