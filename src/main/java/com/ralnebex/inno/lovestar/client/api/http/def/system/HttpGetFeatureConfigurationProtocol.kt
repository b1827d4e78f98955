/*
 * Endpoint for the current version's feature configuration: the response gives a full-feature flag
 * and an interval, with success and failure codes.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

/**
 * 获取当前版本的功能配置
 */
object HttpGetFeatureConfigurationProtocol {

    const val URL = "sys/gffvc"

    object Inbound {

        const val FULL_FEATURED = "is"

        const val INTERVAL = "intrvl"

    }

    object Result {

        const val SUCCEED = 0

        const val FAILED = 1//获取失败

    }

}
