/*
 * Builds the init and ping packets, the IO filters and the codec factory that a socket protocol
 * needs. Every request is handed to the DeferObjectCreator obtained from the Toolbox singleton, so
 * the creator decides which concrete objects are produced.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.json;

import com.ralnebex.inno.lovestar.client.core.connection.IoFilter;
import com.ralnebex.inno.lovestar.client.core.defer.DeferObjectCreator;
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketCodecFactory;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolProcessor;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

/**
 * Every factory method is final, so subclasses inherit this delegation unchanged and cannot swap
 * in their own packets or filters.
 */
public abstract class AbsSocketProtocolProcessor implements ProtocolProcessor {
    @Override
    public final AbstractSocketOutboundPacket createInitPacket() {
        return this.getCreator().createClientInitPacket();
    }

    @Override
    public final AbstractSocketOutboundPacket createPingPacket() {
        return this.getCreator().createClientPingPacket();
    }

    @Override
    public final IoFilter createAuthenticationFilter() {
        return this.getCreator().createAuthenticationFilter();
    }

    @Override
    public final IoFilter createAppVersionFilter() {
        return this.getCreator().createAppVersionFilter();
    }

    @Override
    public final IoFilter createSignatureParserFilter() {
        // The signature parser filter comes from the creator's createSignatureFilter; the two
        // names differ.
        return this.getCreator().createSignatureFilter();
    }

    @Override
    public final IoFilter createProtocolParserFilter() {
        return this.getCreator().createProtocolParserFilter();
    }

    @Override
    public final IoFilter createResponseRequiredPacketFilter() {
        return this.getCreator().createResponseRequiredPacketFilter();
    }

    @Override
    public final PacketCodecFactory createPacketCodecFactory() {
        return this.getCreator().createPacketCodecFactory();
    }

    /**
     * Looks the creator up on every call instead of caching it, so each factory method uses
     * whichever creator Toolbox holds at that moment.
     */
    private DeferObjectCreator getCreator() {
        return Toolbox.getInstance().getCreator();
    }
}
