/*
 * Holds the keys for one membership record: membership and fee types, start, end and creation
 * times, and a new flag.
 */
package com.ralnebex.inno.lovestar.client.api.common.def.`object`.fund

object MembershipRecordObject {
    const val MEMBERSHIP_TYPE = "tp"
    const val FEE_TYPE = "ftp"
    const val START_TIME = "st"
    const val END_TIME = "et"
    const val CREATE_TIME = "ct"
    const val IS_NEW = "in"

}
