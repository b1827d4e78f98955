/*
 * Questionnaire submission payload with optional answers, location, gender and birthday, and a
 * required sexOrientation.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.single

import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

class HttpOutboundSubmitQuestionnairePacketData(
    val answerList: List<Answer>?,

    val coordinate: Coordinate?,

    val sexOrientation: Gender,

    val gender: Gender?,

    val birthday: Long?
) {
    /**
     * Each answer pairs a question id with a single-character choice.
     */
    class Answer(
        /**
         * 题目的ID
         */
        val id: Int,
        /**
         * 选项
         */
        val choice: Char,
    )
}
