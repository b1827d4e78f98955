package com.ralnebex.inno.lovestar.client.api.http.def.single

/**
 * Defines the endpoint path, the reply keys for the question list and profile fields, and the
 * result codes.
 */
object HttpGetQuestionnaireProtocol {
    const val URL = "sngl/gi"

    object Inbound {
        const val QUESTIONS = "qstnl"
        /**
         * BIRTHDAY, GENDER and SEX_ORIENTATION share their strings with
         * HttpSubmitQuestionnaireProtocol.Outbound, so a change to one set should also go to the
         * other.
         */
        const val BIRTHDAY = "brth"
        const val GENDER = "sx"
        const val SEX_ORIENTATION = "sxornttn"
        const val PAIRING_IN_PROGRESS = "ismtchng"

        object Question {
            /**
             * ID uses the same "qid" key as HttpSubmitQuestionnaireProtocol.Outbound.Answer.ID.
             */
            const val ID = "qid"
            const val TEXT = "txt"
            const val CHOICE_A = "answra"
            const val CHOICE_B = "answrb"
            const val SUBMITTED_BEFORE = "hvans"
            const val COULD_BIND_TODAY = "cnbnd"
        }
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENT = 5
        const val ALREADY_BOUND = 40002
    }
}
