/*
 * Pass-through filter that, on writes, adds the current authentication sequence key to outgoing
 * JSON messages once a session is authenticated. Close and receive events are forwarded unchanged,
 * and every written message reaches the next filter.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.filter

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterAdapter
import com.ralnebex.inno.lovestar.client.core.connection.IoSession
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Strings

class AuthenticationFilter : IoFilterAdapter() {
    override fun onClose(nextFilter: IoFilter.NextFilter, session: IoSession) {
        nextFilter.onClose(session)
    }

    override fun onMessageReceived(nextFilter: IoFilter.NextFilter, session: IoSession, message: Any) {
        nextFilter.onMessageReceived(session, message)
    }

    override fun filterWrite(nextFilter: IoFilter.NextFilter, session: IoSession, message: Any) {
        try {
            val auth = Authentication.get()
            // This return still runs the finally block, so while the sequence is 0 messages go out
            // unmodified rather than being dropped.
            if (auth.sequence == 0L) {
                return
            }
            val document = message as JsonObject
            val parentKey = document.keys().next()
            // Only authenticated, non-Auth messages are tagged: {"Chat":{...}} gets "msqid" inside
            // Chat, while a root of "Auth" is left alone.
            if (auth.isAuthenticated
                    && !Strings.equalCommands(parentKey, "Auth")) {
                JsonParser.getJsonObject(document, parentKey).put("msqid", auth.sequenceKey)
            }
        } catch (e: Exception) {
            Logger.log(e)
        } finally {
            // Forwarding sits in finally so cast or lookup failures are logged without blocking
            // the write.
            nextFilter.filterWrite(session, message)
        }
    }
}
