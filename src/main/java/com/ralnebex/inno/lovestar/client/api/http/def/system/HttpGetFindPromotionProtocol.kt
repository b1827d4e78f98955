/*
 * Endpoint for the discover page's promotions, requested with a cursor and the platform. The
 * response holds navigation and official promotions plus an end flag, with success and failure
 * codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

/**
 * 获取“发现”页面的活动界面内容
 */
object HttpGetFindPromotionProtocol {

    const val URL = "e/fndevnt"

    object Outbound {

        const val CURSOR = "csr"

        const val PLATFORM = "dvc"

    }

    object Inbound {

        const val NAVIGATION_PROMOTION = "nvevnt"

        const val OFFICIAL_PROMOTION = "offclevnt"

        const val IS_END = "ise"

    }

    object Result {

        const val SUCCEED = 0

        const val FAILED = 1//获取失败

    }

}
