/*
 * Holds a shared static registry from lower-cased packet type names to inbound packet classes.
 * Subclasses fill it through registerServerPackage, and parsers look classes up by name.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket;

import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.AbsSocketInboundPacket;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractServerPackageCollection {
    /**
     * Shared by all subclasses. Keys must be stored lower-cased because every lookup lower-cases
     * the requested type.
     */
    static final Map<String, Class<? extends AbsSocketInboundPacket>> serverPackages = new HashMap<>();

    public abstract void registerServerPackage(Class<? extends AbsSocketInboundPacket> packet);

    public static Class<? extends AbsSocketInboundPacket> getServerPackageParser(String type) {
        // Case-insensitive lookup that returns null for an unregistered type.
        return AbstractServerPackageCollection.serverPackages.get(type.toLowerCase());
    }
}
