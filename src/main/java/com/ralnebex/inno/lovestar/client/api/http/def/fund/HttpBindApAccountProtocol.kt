/*
 * Binds or unbinds a payment account. The request type and account type enums give the integers
 * sent under the outbound keys, and the Result codes report why the server refused. This object is
 * public, while its sibling protocol objects are internal.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.fund

object HttpBindApAccountProtocol {

    const val URL = "csh/bndalpy"

    object Outbound {
        const val REQUEST_TYPE = "tp" // 1 绑定、2 解绑
        const val ACCOUNT_TYPE = "actp" // 1 userId、2 email/phone
        const val AP_ACCOUNT = "alpyaccnt"

        /**
         * Each entry's value is the integer sent under REQUEST_TYPE, for example UNBIND sends 2.
         */
        enum class RequestType(val value: Int) {
            BIND(1),
            UNBIND(2),
        }

        /**
         * Each entry's value is the integer sent under ACCOUNT_TYPE.
         */
        enum class AccountType(val value: Int) {
            USER_ID(1),
            EMAIL_PHONE_NUMBER(2),
        }
    }

    /**
     * 0 and 1 are the general outcomes, and the 5xxxx codes report the account-specific refusals.
     */
    object Result {
        const val SUCCEED = 0
        const val FAILURE = 1

        const val ILLEGAL_ARGUMENT = 5
        const val NOT_BOUND = 40003

        /** 已经绑定 或者 已经解绑 */
        const val ALREADY_BOUND_OR_UNBOUND = 50001

        /** 无效账号 */
        const val INVALID_ACCOUNT = 50023

        /** 他人已绑定此支付宝账号 */
        const val ALREADY_BOUND_WITH_OTHER_USER = 50014
        const val INVALID_ACCOUNT_TYPE = 50024
    }
}
