/*
 * Registers inbound packet classes under the name given by their SocketInboundPacket annotation.
 * The name is lower-cased to match the case-insensitive lookup in the base registry.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket;

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket;
import com.ralnebex.inno.lovestar.client.core.annotation.SocketInboundPacket;
import com.ralnebex.inno.lovestar.client.core.util.ReflectUtil;

public final class SocketServerPackageCollection extends AbstractServerPackageCollection {
    @Override
    public void registerServerPackage(Class<? extends AbsSocketInboundPacket> packet) {
        SocketInboundPacket annotation = ReflectUtil.getAnnotation(packet, SocketInboundPacket.class);
        // For duplicate names the last registered class wins, because HashMap.put overwrites the
        // earlier entry.
        AbstractServerPackageCollection.serverPackages.put(annotation.value().toLowerCase(), packet);
    }
}
