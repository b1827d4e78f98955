/*
 * Outbound filter that inspects each written message before passing it on. When the message's
 * first key is one of the packet names a subclass declares as needing a response, it posts an
 * event through SystemEventManager, and then the write continues.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket.filter;

import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.common.event.manager.SystemEventManager;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterAdapter;
import com.ralnebex.inno.lovestar.client.core.connection.IoSession;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.Set;

public abstract class AbsRequestRequiredPacketFilter extends IoFilterAdapter {
    @Override
    public final void filterWrite(
        IoFilter.NextFilter nextFilter,
        IoSession session,
        Object message
    ) {
        // Detection is best effort: a message that is not a JsonObject, or one with no keys,
        // throws, is logged, and the write still proceeds.
        try {
            String packetName = ((JsonObject) message).keys().next();
            // The comparison is case-sensitive, unlike the lower-cased inbound lookup, so names
            // returned by subclasses must match the key exactly.
            if (this.getResponseRequiredPackets().contains(packetName)) {
                SystemEventManager.INSTANCE.postResponseRequiredPacketSentEvent(packetName);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            // Placed in finally so the message always reaches the next filter, even if detection
            // or the event post fails.
            nextFilter.filterWrite(session, message);
        }
    }

    /**
     * Supplied by subclasses and consulted on every write.
     */
    protected abstract Set<String> getResponseRequiredPackets();
}
