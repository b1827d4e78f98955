/*
 * Names the path, the request keys, and the result codes for editing the user's profile, such as
 * the nickname and avatar.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.me

internal object HttpEditMyInfoProtocol {

    const val URL = "v1/usr/edt"

    object Outbound {

        const val NICKNAME = "unk"

        const val AVATAR_URL_EX_PFX = "avtr"

    }

    internal object Result {

        const val SUCCEED = 0
        const val CONTAINS_ILLEGAL_KEYWORD = 201
        const val ILLEGAL_ARGUMENT = 5
        const val ILLEGAL_NICKNAME = 2002
        const val ILLEGAL_DESCRIPTION = 2029

    }

}
