/*
 * Turns an inbound JSON message into a packet object. The message's first key names the packet
 * type, and the matching class is looked up in the shared registry. The class is then instantiated
 * reflectively, filled by its own parse method and handed to the callback. In the code shown,
 * parsing and the callback run directly inside parseMessageAsync.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket;

import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolParser;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ServerPacketDef;
import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.core.util.ReflectUtil;

import java.util.Iterator;

public final class SocketProtocolParser implements ProtocolParser {
    @Override
    public void parseMessageAsync(Object messageJson, Callback<ServerPacketDef> callbackAction) {
        Class<? extends AbsSocketInboundPacket> parser = AbstractServerPackageCollection.getServerPackageParser(this.getProtocolName(messageJson));
        // Messages whose type is not registered are dropped with no callback and no log entry.
        if (parser != null) {
            try {
                ServerPacketDef packet = ReflectUtil.newInstance(parser);
                packet.parse(messageJson);
                callbackAction.execute(packet);
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Uses the first key the JsonObject iterator yields, lower-cased. The cast runs outside the
     * caller's try block, so a non-JsonObject message throws to the caller.
     */
    private String getProtocolName(Object json) {
        Iterator<String> keys = ((JsonObject) json).keys();
        return keys.hasNext() ? keys.next().toLowerCase() : "";
    }
}
