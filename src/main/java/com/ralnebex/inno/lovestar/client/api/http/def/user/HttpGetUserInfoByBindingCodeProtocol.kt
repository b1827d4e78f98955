/*
 * Defines the endpoint path, the single request key and the numeric result codes for looking up a
 * user by a binding code.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.user

object HttpGetUserInfoByBindingCodeProtocol {

    const val URL = "v1/cpl/guibinvtdcd"

    object Outbound {
        /**
         * binding code
         */
        const val CODE = "cd"
    }

    /**
     * Codes are plain ints: 0 is success, 5 is a general argument error, and 40001 to 40003 cover
     * binding-code failures.
     */
    object Result {

        /**
         * 未检测出错误
         */
        const val SUCCEED: Int = 0

        /**
         * 无法解析binding code
         */
        const val ILLEGAL_BINDING_CODE = 40001

        /**
         * 用户已绑定
         */
        const val USER_ALREADY_BOUND = 40002

        /**
         * 已经使用过错误的binding code访问多次
         */
        const val REQUEST_WITH_INVALID_BINDING_CODE_TOO_MANY_TIMES = 40003

        /**
         * 参数不正确
         */
        const val ILLEGAL_ARGUMENT = 5
    }

}
