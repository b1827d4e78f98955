/*
 * Holds the path, captcha key and result codes for deleting the signed-in account.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

/**
 * Description:
 * 删除我的账户
 */
object RemoveMyAccountProtocol {

    const val URL = "usr/da"

    object Outbound {
        const val CAPTCHA = "c"
    }

    object Result {
        const val SUCCEED = 0
        const val EMPTY_ARGUMENT = 5
        const val USER_NOT_EXIST = 2001
        const val ILLEGAL_MOBILE_NUMBER = 2005
        const val INVALID_CAPTCHA = 2009
        const val EDIT_MOBILE_NUMBER_IN_TWO_WEEK = 2080
        const val ONLY_CAN_REMOVE_ON_COMMON_EQUIPMENT = 2081
        /**
         * This code is listed last and out of numeric order, which has no effect because each
         * constant is referenced by name.
         */
        const val CAPTCHA_TRY_TOO_MANY_TIMES = 104
    }

}
