/*
 * Holds the path, the background URL key and result codes for editing moment settings.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 编辑朋友圈的设置
 */
object HttpEditMomentSettingsProtocol {

    const val URL = "mmnt/es"

    object Outbound {
        /**
         * This uses the same key string as HttpGetMomentListProtocol.Inbound.BACKGROUND_URL.
         */
        const val BACKGROUND_URL = "bckgrnd"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val PERMISSION_DENIED = 8
    }

}
