/*
 * Defines the endpoint path, the request key and the response keys for looking up the partner
 * waiting to bind by a hash code, plus its result codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.user

object HttpGetUserInfoByHashCodeProtocol {

    const val URL = "v1/cpl/guibhsh"

    object Outbound {
        /**
         *  等待绑定的对方用户id的哈希值
         */
        const val HASH_CODE = "hsh"
    }

    /**
     * The binding code comes back under "cd", the same key the binding-code lookup sends as its
     * request field.
     */
    object Inbound {
        /**
         * 用户id
         */
        const val USER_ID = "uid"

        /**
         * 头像
         */
        const val AVATAR = "avtr"

        /**
         * 用户昵称
         */
        const val NICKNAME = "unk"

        /**
         * binding code
         */
        const val BINDING_CODE = "cd"
    }

    /**
     * 40001 to 40003 use the same numbers as the binding-code lookup's result codes.
     */
    object Result {

        /**
         * 未检测出错误
         */
        const val SUCCEED: Int = 0

        /**
         * 参数不正确
         */
        const val ILLEGAL_ARGUMENT: Int = 5

        /**
         * 无法解析hash code
         */
        const val ILLEGAL_BINDING_CODE = 40001

        /**
         * 用户已绑定
         */
        const val USER_ALREADY_BOUND = 40002

        /**
         * 已经使用过错误的hash code访问多次
         */
        const val REQUEST_WITH_INVALID_HASH_CODE_TOO_MANY_TIMES = 40003
    }

}
