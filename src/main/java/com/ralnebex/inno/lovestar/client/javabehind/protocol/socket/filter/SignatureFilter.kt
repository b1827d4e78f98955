/*
 * Adds user signatures to every outgoing socket message before passing it to the next filter. The
 * message's first key leads to the packet data. If that data holds a receiver id, the receiver's
 * signature from UserAgent is added. If it holds a sender id, the current user's signature from
 * MeAgent is added. Any failure is logged, and the message is still forwarded.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.filter

import com.google.common.base.Strings
import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.client.common.json.getLongOrNotSet
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterAdapter
import com.ralnebex.inno.lovestar.client.core.connection.IoSession
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.javabehind.agent.MeAgent
import com.ralnebex.inno.lovestar.client.javabehind.agent.UserAgent

class SignatureFilter : IoFilterAdapter() {

    override fun filterWrite(nextFilter: IoFilter.NextFilter, session: IoSession, message: Any) {
        tryToWriteSignature(nextFilter, session, message)
    }

    private fun tryToWriteSignature(nextFilter: IoFilter.NextFilter, session: IoSession, document: Any?) {
        try {
            writeSignature(document as JsonObject)
        } catch (e: Exception) {
            Logger.log(e)
        } finally {
            // Forwarding happens in finally, so a message that is not a JsonObject, or one with no
            // keys, still reaches the next filter after its exception is logged.
            nextFilter.filterWrite(session, document)
        }
    }

    /**
     * 在数据包对象中设置发送者和接收者的签名。
     *
     * 从数据包中获取发送者和接收者的用户编号，若编号已设置且对应签名不为空，则将签名写入数据包。
     *
     * @param json 数据包对象。
     */
    private fun writeSignature(json: JsonObject) {
        // Only the first key that keys() returns is read, so a message is expected to hold a
        // single top-level entry.
        val key = json.keys().next()
        val packetData = JsonParser.getJsonObject(json, key)
        val receiverId = getLongOrNotSet(packetData, RECEIVER_USER_ID)
        val senderId = getLongOrNotSet(packetData, SENDER_USER_ID)

        // A receiver id of -1 skips the receiver signature. A null or empty signature is never
        // written.
        if (receiverId != USER_ID_NOT_SET) {
            UserAgent.getSignature(receiverId)?.let { signature ->
                if (!Strings.isNullOrEmpty(signature)) {
                    packetData.put(RECEIVER_SIGNATURE, signature)
                }
            }
        }

        // The sender id is only checked against -1. The signature comes from MeAgent, not from a
        // lookup by that id.
        if (senderId != USER_ID_NOT_SET) {
            MeAgent.getSignature()?.let { signature ->
                if (!Strings.isNullOrEmpty(signature)) {
                    packetData.put(SENDER_SIGNATURE, signature)
                }
            }
        }
    }

    companion object {
        private const val SENDER_SIGNATURE = "msusig"
        private const val RECEIVER_SIGNATURE = "mstusig"
        private const val SENDER_USER_ID = "msuid"
        private const val RECEIVER_USER_ID = "mstuid"
        private const val USER_ID_NOT_SET = -1L
    }
}
