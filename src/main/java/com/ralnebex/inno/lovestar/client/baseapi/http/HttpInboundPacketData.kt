/*
 * Common response envelope. fromJson turns the "status" text into result through
 * HttpCommonResultCode and keeps the checksum and message text. toJson writes result as an integer
 * under "code", so its output does not use the same key as the input status.
 */
package com.ralnebex.inno.lovestar.client.baseapi.http

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.base.utils.CancellableFuture
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.core.json.EntityAssembler
import com.ralnebex.inno.lovestar.client.core.json.JSONEntityDesc

open class HttpInboundPacketData : JSONEntityDesc {

    /**
     * Starts at -1, which equals NETWORK_ERROR, so before fromJson runs isConnected and
     * isOperationSuccessful are both false.
     */
    var result: Int = -1

    private var checksum: String? = null

    private var tipMsgText: String? = null

    var cancellableFuture: CancellableFuture? = null

    val isOperationSuccessful get() = result == HttpCommonResultCode.SUCCESS

    /** False when the request never reached the server (no network, or not logged in). */
    val isConnected get() = result != HttpCommonResultCode.NETWORK_ERROR && result != HttpCommonResultCode.NOT_LOGGED_IN

    /** 40005: the couple still has money in the shared pool (the code the unbind screens check). */
    val isOperationFailedByMoneyPoolInProgress get() = result == 40005

    override fun fromJson(jsonObject: JsonObject) {
        // Any status text missing from codeMap ends up as FAILURE (1) in result.
        val string = JsonParser.getStringOrEmpty(jsonObject, STATUS)
        result = HttpCommonResultCode.getCode(string)
        checksum = JsonParser.getString(jsonObject, CHECKSUM_KEY)
        tipMsgText = JsonParser.getString(jsonObject, TIP_MSG_KEY)
    }

    override fun toJson(): JsonObject {
        val jsonObject = EntityAssembler.createJSONObject()
        EntityAssembler.putInt(RESPONSE_KEY, result, jsonObject)
        // Null checksum or message fields are left out of the output rather than written as empty.
        checksum?.let { EntityAssembler.putString(CHECKSUM_KEY, it, jsonObject) }
        tipMsgText?.let { EntityAssembler.putString(TIP_MSG_KEY, it, jsonObject) }
        return jsonObject
    }

    /**
     * Null and empty text both read as "", so callers get a string with no null check of their
     * own.
     */
    val tipMsg: String get() = if (Strings.isNullOrEmpty(tipMsgText)) "" else tipMsgText!!

    companion object {
        private const val RESPONSE_KEY = "code"
        private const val CHECKSUM_KEY = "sk"
        private const val TIP_MSG_KEY = "message"
        private const val STATUS = "status"
    }
}
