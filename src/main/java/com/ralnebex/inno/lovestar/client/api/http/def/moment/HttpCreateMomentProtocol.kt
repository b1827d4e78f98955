/*
 * Holds the path, request keys, response keys and result codes for posting a new moment.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.moment

/**
 * Description:
 * 发表动态
 */
object HttpCreateMomentProtocol {

    const val URL = "mmnt/iss"

    object Outbound {
        const val CONTENT = "mmntc"
        const val UUID = "uuid"
        const val LOCATION = "lctn"
        const val TIMESTAMP = "tmstp"
    }

    object Inbound {
        /**
         * This uses the same key string as Outbound.TIMESTAMP, so both directions share one field
         * name.
         */
        const val TIMESTAMP = "tmstp"
        const val MOMENT_ID = "mmntid"
    }

    object Result {
        const val SUCCEED = 0
        const val ILLEGAL_ARGUMENT = 5
        const val INVALID_RELATIONSHIP = 40003
        const val DUPLICATED_REQUEST = 6
        const val PERMISSION_DENIED = 8
        const val TEXT_TOO_LONG = 30001
        const val LOCATION_TEXT_TOO_LONG = 30004
        /**
         * This code sits in the 100000 range, like NOT_MEMBER in HttpSetStartupImageProtocol.
         */
        const val IMAGE_COUNT_LIMIT_EXCEEDED = 100004
    }

}
