/*
 * Turns questionnaire submission data into a JsonObject. The sexOrientation value is always
 * written, while the answer list, coordinate, gender and birthday are each added only when
 * non-null. The public serialize passes the answer list to a private overload, which builds one
 * JSON object per answer.
 */
package com.ralnebex.inno.lovestar.client.api.http.serializer.single

import com.ralnebex.inno.client.common.json.JsonArray
import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.single.HttpOutboundSubmitQuestionnairePacketData
import com.ralnebex.inno.lovestar.client.core.json.JSONUtil

object HttpOutboundSubmitQuestionnairePacketDataSerializer {

    @JvmStatic
    fun serialize(data: HttpOutboundSubmitQuestionnairePacketData): JsonObject {
        val builder = JsonBuilder()
            .append("sxornttn", data.sexOrientation.value)
        data.answerList?.let {
            builder.append("qa", serialize(it))
        }
        // Longitude and latitude come from the same coordinate, so the object has either both keys
        // or neither.
        data.coordinate?.let {
            builder.append("lng", it.longitude)
            .append("lat", it.latitude)
        }
        data.gender?.let {
            builder.append("sx", it.value)
        }
        data.birthday?.let {
            builder.append("brth", it)
        }
        return builder.build()
    }

    private fun serialize(answerList: List<HttpOutboundSubmitQuestionnairePacketData.Answer>): JsonArray {
        val jsonArray = JSONUtil.createJsonArray()
        // Answers keep their list order, and an empty list still yields an empty array under qa.
        for (answer in answerList) {
            val jsonObject = JsonBuilder()
                .append("qid", answer.id)
                .append("answr", answer.choice)
                .build()
            jsonArray.put(jsonObject)
        }
        return jsonArray
    }
}
