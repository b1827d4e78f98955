/*
 * Holds the endpoint path, response key and result codes for fetching the cursor at which the
 * checklist red dot sits. The request sends no field keys.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.checklist

object HttpGetChecklistRedDotCursorProtocol {
    /** 获取红点位置游标 */
    const val URL = "lvlst/gtrdcsr"

    object Inbound {
        /** 游标 Cursor */
        const val CURSOR = "rdcsr"
    }

    /**
     * Unlike the other checklist protocols, this one also lists failure, illegal argument and
     * duplicate request codes; 40003 keeps the same meaning across all of them.
     */
    object Result {
        /**
         * 0 Operation completed successfully.
         */
        const val SUCCEED = 0

        /**
         * 1 Operation failed.
         */
        const val FAILED = 1

        /**
         * 5 Illegal argument.
         */
        const val ILLEGAL_ARGUMENT = 5

        /**
         * 6 Duplicated request.
         */
        const val DUPLICATED_REQUEST = 6

        /**
         * 40003 未绑定情侣
         */
        const val INVALID_RELATIONSHIP = 40003
    }
}
