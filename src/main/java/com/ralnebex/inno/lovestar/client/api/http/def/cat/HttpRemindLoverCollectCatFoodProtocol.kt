/*
 * Holds only the endpoint path for reminding the lover to collect cat food.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpRemindLoverCollectCatFoodProtocol {
    /**
     * 提醒对方收取猫猫粮
     */
    const val URL = "v1/cpl/rmdgctfd"
}
