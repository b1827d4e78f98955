/*
 * Names the path and result codes for the account-removal request. It defines no request or
 * response keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpCheckRemoveMyAccountProtocol {

    const val URL = "v1/usr/dlt"

    internal object Result {

        const val SUCCEED = 0
        const val EMPTY_ARGUMENT = 5
        const val EDIT_MOBILE_NUMBER_IN_TWO_WEEK = 2080
        const val ONLY_CAN_REMOVE_ON_COMMON_EQUIPMENT = 2081

    }

}
