/*
 * Path, keys and result codes for reporting a badge count when the app moves between background
 * and foreground.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http.def

object HttpUpdateBadgeProtocol {

    /**
     * URI
     */
    const val URL = "mb/ub"

    object Outbound {

        /**
         * 更新类型：1 切换到后台前（退出程序），2 从后台切换到前台
         */
        const val TYPE = "tp"

        /**
         * 数量
         */
        const val COUNT = "num"

    }

    /**
     * Update type
     */
    enum class UpdateType(val value: Int) {
        /**
         * Send value: BACKGROUND is 1 and FOREGROUND is 2, matching the TYPE comment, while their
         * ordinals are 0 and 1.
         */
        BACKGROUND(1), FOREGROUND(2)
    }

    object Result {

        const val SUCCEED = 0

        const val ILLEGAL_ARGUMENT = 5

    }

}
