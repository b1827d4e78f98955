/*
 * Holds only the endpoint path for recalling the cat; no field keys are defined.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.cat

object HttpRecallCatProtocol {
    /** 召回小猫 */
    const val URL = "v1/cpl/rcllct"
}
