/*
 * Builds a ServerSystemConfigDataImpl from a JSON object by reading the "let" and "imgsz" keys, so
 * parse never returns NullServerSystemConfigData.
 */
package com.ralnebex.inno.lovestar.client.baseapi.common.parser

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.getIntegerOrNotSet
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigData
import com.ralnebex.inno.lovestar.client.baseapi.common.model.system.ServerSystemConfigDataImpl

object ServerSystemConfigDataParser {

    /**
     * When a key is absent, the field gets whatever getLongOrNotSet or getIntegerOrNotSet returns
     * for an unset value, and isNull still stays false.
     */
    @JvmStatic
    fun parse(jsonObject: JsonObject): ServerSystemConfigData =
        ServerSystemConfigDataImpl(
            getLongOrNotSet(jsonObject, LOGGING_END_TIME),
            getIntegerOrNotSet(jsonObject, COMPRESS_IMAGE_SIZE)
        )

    private const val LOGGING_END_TIME = "let"

    private const val COMPRESS_IMAGE_SIZE = "imgsz"

}
