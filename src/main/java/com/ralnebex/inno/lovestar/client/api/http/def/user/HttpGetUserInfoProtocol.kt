/*
 * Defines the path and request keys for fetching another user's info by id with a signature, and
 * the result codes the server can send back.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.user

object HttpGetUserInfoProtocol {

    /**
     * Unlike the other protocol paths, this one has no "v1/" prefix.
     */
    const val URL = "usr/i"

    object Outbound {
        /**
         *  等待查询用户Id
         */
        const val RF_USER_ID = "tuid"

        /**
         * 签名
         */
        const val OF_SIGNATURE = "tsig"
    }

    object Result {

        /**
         * 未检测出错误
         */
        const val SUCCEED = 0

        /**
         * 参数不正确
         */
        const val ILLEGAL_ARGUMENT = 5

        /**
         * 用户不存在
         */
        const val USER_NOT_EXIST = 2001

        /**
         * 不合法的签名
         */
        const val ILLEGAL_SIGNATURE = 2023

        /**
         * 请求发起人和ID主人没有关系
         */
        const val NO_RELATIONSHIP = 2024
    }

}
