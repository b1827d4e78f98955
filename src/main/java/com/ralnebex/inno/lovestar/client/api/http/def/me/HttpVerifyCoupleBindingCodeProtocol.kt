/*
 * Holds the path, request key and result codes for checking a couple binding code.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

/**
 * Description:
 * 验证绑定码是否正确
 */
object HttpVerifyCoupleBindingCodeProtocol {

    const val URL = "v1/cpl/vinvtdcd"

    object Outbound {
        const val CODE = "cd"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENTS = 5
        /**
         * Here 40003 means too many tries, while other protocols use 40003 for something else.
         */
        const val VERIFY_TOO_MANY_TIMES = 40003
        const val ILLEGAL_BINDING_CODE = 40001
        const val CODE_NOT_VALID = 40002
    }

}
