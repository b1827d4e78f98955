package com.ralnebex.inno.lovestar.client.api.http.def.single

/**
 * Defines the endpoint path, the outbound keys for the answer list, profile and location fields,
 * and the result codes.
 */
object HttpSubmitQuestionnaireProtocol {
    const val URL = "sngl/si"

    object Outbound {
        const val ANSWER_LIST = "qa"
        const val BIRTHDAY = "brth"
        const val GENDER = "sx"
        const val SEX_ORIENTATION = "sxornttn"
        const val LONGITUDE = "lng"
        const val LATITUDE = "lat"

        /**
         * Each entry under ANSWER_LIST is keyed by ID and CHOICE. ID uses the same "qid" key as
         * the Question keys in HttpGetQuestionnaireProtocol.
         */
        object Answer {
            const val ID = "qid"
            const val CHOICE = "answr"
        }
    }

    object Result {
        const val SUCCEED = 0
        const val FAILED = 1
        const val ILLEGAL_ARGUMENT = 5
        /**
         * ALREADY_BOUND is 40002, the same value as in HttpGetQuestionnaireProtocol.Result and
         * HttpCancelPairingProtocol.Result.
         */
        const val ALREADY_BOUND = 40002
        const val COULD_NOT_BOUND_TODAY = 130001
        const val CHOICES_NOT_AVAILABLE = 130002
        const val CHOICES_NOT_AVAILABLE_WITH_PERSONAL_INFO = 130006
    }
}
