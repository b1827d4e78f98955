/*
 * Holds the id and name keys for one interest entry.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.me

object RawInterest {
    //兴趣id
    const val INTEREST_ID = "id"
    //兴趣类型名称
    const val INTEREST_NAME = "nm"
}
