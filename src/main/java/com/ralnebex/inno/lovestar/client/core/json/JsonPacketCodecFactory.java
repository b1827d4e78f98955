/*
 * Supplies the JSON packet encoder and decoder. Both are built once in a static initializer, so
 * every factory instance hands out the same shared pair. Because they are shared across sessions,
 * neither keeps fields of its own.
 */
package com.ralnebex.inno.lovestar.client.core.json;

import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketCodecFactory;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketDecoder;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketEncoder;

/**
 * Json Packet Codec Factory
 */
public final class JsonPacketCodecFactory implements PacketCodecFactory {

    private final static PacketEncoder encoder;

    private final static PacketDecoder decoder;

    static {
        encoder = new JsonPacketEncoder();
        decoder = new JsonPacketDecoder();
    }

    public PacketDecoder getDecoder() {
        return decoder;
    }

    public PacketEncoder getEncoder() {
        return encoder;
    }
}
