/*
 * Defines the path, the request keys and the result codes for adding a user to the article
 * blacklist or removing one from it.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.article

/**
 * 编辑图文篇黑名单
 */

object HttpEditBlackProtocol {
    const val URL = "artcl/eb"

    /**
     * Only the TP value 0 is described, in the comment below. No other operation value has a
     * constant here.
     */
    object Outbound {
        // 要拉黑或白名单的用户id
        const val UID = "tuid"

        // 操作类型。如0就是加入黑名单
        const val TP = "tp"
    }

    /**
     * No FAILURE code is defined here. The codes 140014 to 140018 tell apart why a blacklist
     * change was refused.
     */
    object Result {
        // 标识校验通过。有这个字段就代表校验通过。没有就代表校验不通过
        const val SUCCEED = 0

        // 缺少关键参数值
        const val ILLEGAL_ARGUMENT = 5

        // 欲拉黑的用户已经在黑名单表中
        const val ALREADY_IN_BLACKLIST = 140015

        // 欲解除的用户已经不在黑名单表中
        const val ALREADY_NOT_IN_BLACKLIST = 140016

        // 官方用户不可拉黑
        const val CANNOT_BLACK_LIST_OFFICIAL = 140017

        // 不允许拉黑自己
        const val CANNOT_BLACK_LIST_MYSELF = 140018

        // 指定用户不存在
        const val NOT_EXIST = 140014
    }
}
