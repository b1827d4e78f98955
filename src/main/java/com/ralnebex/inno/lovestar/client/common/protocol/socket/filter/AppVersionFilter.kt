/*
 * Outbound filter that stamps the configured app version into each JSON message before forwarding
 * it. The message is always passed on to the next filter, even if stamping fails.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.filter

import com.ralnebex.inno.client.common.json.JsonObject
import com.ralnebex.inno.client.common.json.JsonParser
import com.ralnebex.inno.lovestar.client.common.factory.UtilityFactory
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterAdapter
import com.ralnebex.inno.lovestar.client.core.connection.IoSession
import com.ralnebex.inno.lovestar.client.core.log.Logger
import com.ralnebex.inno.lovestar.client.core.util.Strings

class AppVersionFilter : IoFilterAdapter() {
    override fun filterWrite(nextFilter: IoFilter.NextFilter, session: IoSession, message: Any) {
        tryToWriteAppVersion(nextFilter, session, message)
    }

    private fun tryToWriteAppVersion(nextFilter: IoFilter.NextFilter, session: IoSession, document: Any) {
        try {
            writeAppVersion(document as JsonObject)
        } catch (e: Exception) {
            Logger.log(e)
        } finally {
            // The finally block forwards the message even when stamping throws, for example on a
            // ClassCastException for a non-JsonObject message, which is only logged.
            nextFilter.filterWrite(session, document)
        }
    }

    private fun writeAppVersion(json: JsonObject) {
        val appVer = UtilityFactory.getClientSettings().appVersion
        if (!Strings.isNullOrEmpty(appVer) && json != null) {
            // The first key is taken as the root element, so for {"Login":{...}} the "ver" field
            // is added inside the Login object, not beside it.
            val parentKey = json.keys().next()
            JsonParser.getJsonObject(json, parentKey).put(FIELD_NAME_APP_VERSION, appVer)
        }
    }

    companion object {
        private const val FIELD_NAME_APP_VERSION = "ver"
    }
}
