/*
 * Holds the endpoint path and the single request field key for renaming the cat.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpEditCatNicknameProtocol {
    /** 修改小猫昵称 */
    const val URL = "v1/cpl/edtct"

    object Outbound {
        /** 小猫昵称 */
        const val NICKNAME = "unk"
    }
}
