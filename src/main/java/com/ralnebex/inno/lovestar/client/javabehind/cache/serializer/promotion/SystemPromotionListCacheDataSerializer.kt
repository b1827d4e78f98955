/*
 * Stores a SystemPromotion in the cache as a JSON string and restores it. Writing is done here
 * field by field, with enum-like fields saved as their value. Reading is delegated entirely to
 * PromotionSystemListParser, so the keys written in serialize are the ones that parser receives.
 */
package com.ralnebex.inno.lovestar.client.javabehind.cache.serializer.promotion

import com.ralnebex.inno.client.common.json.JsonBuilder
import com.ralnebex.inno.client.common.json.JsonException
import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.lovestar.client.javabehind.model.promotion.SystemPromotion
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.promotion.PromotionSystemListParser

/**
 * 系统推广列表序列化器
 */
object SystemPromotionListCacheDataSerializer {

    /**
     * 将JSON字符串反序列化为[SystemPromotion]对象
     * @param rawData 待解析的JSON字符串
     * @return 解析而来的[SystemPromotion]对象
     */
    fun deserialize(rawData: String): SystemPromotion? {
        // promotion stays null when creating the object or parsing raises JsonException. The
        // exception is printed and not rethrown, so callers must handle a null result.
        var promotion: SystemPromotion? = null
        try {
            val content = JsonFactory.createJsonObject(rawData)
            promotion = PromotionSystemListParser.parse(content)
        } catch (e: JsonException) {
            e.printStackTrace()
        }
        return promotion
    }

    /**
     * 将[SystemPromotion]对象序列化为String格式
     * @param promotion 待序列化的[SystemPromotion]对象
     * @return 转换后的String
     */
    fun serialize(promotion: SystemPromotion): String {
        // eventType, adType, advertiserType, splashShowType and directionType are stored through
        // their value property, not as the objects themselves.
        val json = JsonBuilder()
            .append("id", promotion.id)
            .append("ttl", promotion.title)
            .append("etp", promotion.eventType.value)
            .append("atp", promotion.adType.value)
            .append("aid", promotion.advertiserType.value)
            .append("tmstp", promotion.timeStamp)
            .append("pllofftmstp", promotion.expiredTime)
            .append("vpshw", promotion.isVipShow)
            .append("shwstyl", promotion.splashShowType.value)
            .append("url", promotion.linkUrl)
            .append("imgurl", promotion.imageUrl)
            .append("cntntimgurl", promotion.bigImageUrl)
            .append("thr", promotion.isEnableThreeDaysShow)
            .append("httprfr", promotion.httpRefer)
            .append("gmavtrurl", promotion.gameAvatar)
            .append("dwnldallw", promotion.isEnableDownload)
            .append("jmptp", promotion.directionType.value)
        // The three mini-program keys are added before build only when miniProgram is non-null;
        // otherwise the output has none of them.
        val miniProgram = promotion.miniProgram
        if (miniProgram != null) {
            json.append("mnprgrmappid", miniProgram.appId)
            json.append("mnprgrmid", miniProgram.miniProgramId)
            json.append("mnprgrmpth", miniProgram.miniProgramPath)
        }
        return json.build().toString()
    }
}
