/*
 * Endpoint for the app rating prompt, whose response supplies a title and two button labels.
 * Result codes separate success, failure, already rated and no prompt needed.
 */
package com.ralnebex.inno.lovestar.client.api.http.def.system

object HttpAppEvaluateProtocol {

    const val URL = "usr/cmmnt"

    object Inbound {

        const val TITLE = "ttl"

        const val CONFIRM_BUTTON_TEXT = "cnfrmbttntxt"

        const val CANCEL_BUTTON_TEXT = "cnclbttntxt"

    }

    object Result {

        const val SUCCEED = 0

        const val NEED_NOT_EVALUATE = 2073//不需要

        const val FAILED = 1

        const val ALREADY_EVALUATE = 2072//已经评价过

    }

}
