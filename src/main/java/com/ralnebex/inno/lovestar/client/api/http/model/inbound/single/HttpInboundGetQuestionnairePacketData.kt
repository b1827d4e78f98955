/*
 * Holds the parsed questionnaire reply: submission and pairing flags, the questions, and the
 * user's profile fields.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.inbound.single

import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData
import com.ralnebex.inno.lovestar.client.core.model.user.Gender

class HttpInboundGetQuestionnairePacketData: HttpInboundPacketData() {

    var isSubmittedBefore = false
    var questionList: List<Question> = emptyList()
    var isPairingInProgress = false
    /**
     * JvmName makes Java callers use couldBindToday() instead of getCouldBindToday(); the value
     * stays true until set.
     */
    @get:JvmName("couldBindToday")
    var couldBindToday = true
    var gender: Gender? = null
    var sexOrientation: Gender? = null
    var birthday: Long? = null


    class Question(val id: Int, val text: String, val choiceA: String, val choiceB: String)

}
