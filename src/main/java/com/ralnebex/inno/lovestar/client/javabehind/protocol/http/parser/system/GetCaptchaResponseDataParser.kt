/*
 * Reads two flags from a captcha response payload into the response data object: "hr" becomes
 * isHasRegistered and "hl" becomes isHasLoggedIn.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.http.parser.system

import com.ralnebex.inno.client.common.json.JsonFactory
import com.ralnebex.inno.client.common.json.getBooleanOrFalse
import com.ralnebex.inno.lovestar.client.core.json.HttpResponseDataParser
import com.ralnebex.inno.lovestar.client.javabehind.protocol.http.model.inbound.system.GetCaptchaResponseData

object GetCaptchaResponseDataParser {
    /**
     * <pre>
     * {
     * "hl": true,
     * "hr": true
     * }
    </pre> *
     */
    @JvmStatic
    fun parse(rawJson: String, data: GetCaptchaResponseData) {
        val jsonObject = HttpResponseDataParser.getDataObject(JsonFactory.createJsonObject(rawJson))
        // Both flags are assigned on every call with no has check, so values from an earlier parse
        // are always overwritten.
        data.isHasRegistered = getBooleanOrFalse(jsonObject, "hr")
        data.isHasLoggedIn = getBooleanOrFalse(jsonObject, "hl")
    }
}
