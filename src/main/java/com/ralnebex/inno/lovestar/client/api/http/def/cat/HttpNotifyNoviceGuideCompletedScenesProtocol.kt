/*
 * Holds the endpoint path and the request key that reports which novice guide scenes the user has
 * completed.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpNotifyNoviceGuideCompletedScenesProtocol {
    /**
     * 通知后端，用户完成了哪些新手引导
     */
    const val URL = "v1/cpl/ang"
    object Outbound{
        /**
         * 新手引导完成的 场景
         */
        const val TYPE = "type"
    }
}
