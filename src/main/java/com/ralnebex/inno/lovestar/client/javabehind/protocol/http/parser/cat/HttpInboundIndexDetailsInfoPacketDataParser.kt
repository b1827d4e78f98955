/*
 * Builds the index details packet from one response. The data object's "cpl" object supplies both
 * the couple-binding info and the cat info, and its "ng" object supplies the novice-guide
 * completion flags. parse reads the data object once and passes the work to three private
 * builders. Each builder turns one JSON object into one nested value type of
 * HttpInboundIndexDetailsInfoPacketData. The builders share no state and can run in any order, and
 * parse sets the three packet fields without returning anything.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.cat

import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getIntegerOrZero
import com.ralnebex.inno.client.common.json.getLong
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.cat.HttpInboundIndexDetailsInfoPacketData

object HttpInboundIndexDetailsInfoPacketDataParser {
    @JvmStatic
    @Throws(JsonException::class)
    fun parse(rawData: String, data: HttpInboundIndexDetailsInfoPacketData) {
        val jsonObject = HttpResponseDataParser.getDataObject(rawData)
        // The same "cpl" object feeds two builders, because the couple fields and the cat fields
        // sit side by side in one JSON object.
        val coupleJsonObject = JsonParser.getJsonObject(jsonObject, "cpl")
        data.coupleBoundInfo = getCoupleBoundInfoData(coupleJsonObject)
        data.informationAboutCat = getCatInfoData(coupleJsonObject)
        val noviceGuideJsonObject = JsonParser.getJsonObject(jsonObject, "ng")
        data.noviceGuideCompleteStatus = getNoviceGuideCompleteStatusData(noviceGuideJsonObject)
    }

    private fun getCoupleBoundInfoData(coupleJsonObject: JsonObject): HttpInboundIndexDetailsInfoPacketData.CoupleBoundInfo {
        // The status code goes through getIntegerOrNotSet before BoundStatus.from, so an absent
        // "bndstts" reaches from() as that helper's not-set value instead of throwing.
        val boundStatus =
            HttpInboundIndexDetailsInfoPacketData.BoundStatus.from(
                coupleJsonObject.getIntegerOrNotSet(
                    "bndstts"
                )
            )
        val intCoupleTime = coupleJsonObject.getLong("intcplt")
        val bndt = coupleJsonObject.getLong("bndt")
        val headImg = JsonParser.getString(coupleJsonObject, "unk")
        val avtr = JsonParser.getString(coupleJsonObject, "avtr")
        val coupleUid = coupleJsonObject.getLong("uid")
        // The arguments are positional and must match the CoupleBoundInfo constructor order. bndt
        // is passed last even though it is read second.
        return HttpInboundIndexDetailsInfoPacketData.CoupleBoundInfo(
            boundStatus,
            intCoupleTime,
            headImg,
            avtr,
            coupleUid,
            bndt
        )
    }

    private fun getCatInfoData(jsonObject: JsonObject): HttpInboundIndexDetailsInfoPacketData.InfoAboutCat {
        // CatStatus follows the same not-set path as the bound status when "ctstts" is missing.
        val catStatus =
            HttpInboundIndexDetailsInfoPacketData.CatStatus.from(jsonObject.getIntegerOrNotSet("ctstts"))
        val catName = JsonParser.getString(jsonObject, "ctnm")
        // The feed counts for the user's cat and the partner's cat both read as 0 when absent.
        val myCatFed = jsonObject.getIntegerOrZero("myctfds")
        val coupleCatFed = jsonObject.getIntegerOrZero("cplctfds")
        return HttpInboundIndexDetailsInfoPacketData.InfoAboutCat(
            catStatus,
            catName,
            myCatFed,
            coupleCatFed
        )
    }

    private fun getNoviceGuideCompleteStatusData(jsonObject: JsonObject): HttpInboundIndexDetailsInfoPacketData.DifferentScenesNoviceGuideCompleteStatus {
        // Each flag defaults to false when absent, so an empty "ng" object yields four false
        // values.
        val didGuideComplete = jsonObject.getBooleanOrFalse("gcf")
        val didFirstGuideComplete = jsonObject.getBooleanOrFalse("fc")
        val isSelectedStyle = jsonObject.getBooleanOrFalse("st")
        val didShowFirstCatDialogue = jsonObject.getBooleanOrFalse("bsw")
        return HttpInboundIndexDetailsInfoPacketData.DifferentScenesNoviceGuideCompleteStatus(
            didGuideComplete,
            didFirstGuideComplete,
            isSelectedStyle,
            didShowFirstCatDialogue
        )
    }
}
