/*
 * Default factory for the socket client's protocol pieces. Each create method builds a new filter,
 * packet, parser, codec factory, logger or adapter on every call, while getRsaCryptoImpl hands
 * back whatever JavaRsaCryptoImpl.get() supplies. Most methods are final, so a subclass can
 * replace only the HTML unescaper, the protocol logger and the XML parser adapter. Packets are
 * encoded through a JSON codec factory.
 */
package com.ralnebex.inno.lovestar.client.common.defer;

import com.ralnebex.inno.lovestar.client.common.protocol.socket.SocketProtocolParser;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.filter.AppVersionFilter;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.filter.AuthenticationFilter;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.filter.ProtocolParserFilter;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.outbound.SocketOutboundAuthenticationPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.outbound.SocketOutboundPingPacket;
import com.ralnebex.inno.lovestar.client.common.rsa.JavaRsaCryptoImpl;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterChain;
import com.ralnebex.inno.lovestar.client.core.defer.DeferObjectCreator;
import com.ralnebex.inno.lovestar.client.core.html.HtmlUnescaperDef;
import com.ralnebex.inno.lovestar.client.core.json.JsonPacketCodecFactory;
import com.ralnebex.inno.lovestar.client.core.log.ConsoleLogger;
import com.ralnebex.inno.lovestar.client.core.log.ProtocolLogger;
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.PacketCodecFactory;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolParser;
import com.ralnebex.inno.lovestar.client.core.rsa.RsaCryptoDef;
import com.ralnebex.inno.lovestar.client.core.xml.XmlParserAdapter;
import com.ralnebex.inno.lovestar.client.core.xml.XmlParserDef;

public abstract class AbsDeferObjectCreator implements DeferObjectCreator {

    /**
     * The filters from createAppVersionFilter, createAuthenticationFilter and
     * createProtocolParserFilter are built separately from the IoFilterChain that
     * createIoFilterChain returns, and this class does not add them to it.
     */
    @Override
    public final IoFilter createAppVersionFilter() {
        return new AppVersionFilter();
    }

    @Override
    public final IoFilter createAuthenticationFilter() {
        return new AuthenticationFilter();
    }

    /**
     * Init and authentication share one packet type: each call returns a new
     * SocketOutboundAuthenticationPacket.
     */
    @Override
    public final AbstractSocketOutboundPacket createClientInitPacket() {
        return new SocketOutboundAuthenticationPacket();
    }

    @Override
    public final AbstractSocketOutboundPacket createClientPingPacket() {
        return new SocketOutboundPingPacket();
    }

    @Override
    public HtmlUnescaperDef createHtmlUnescaper() {
        // The default unescaper is the identity, so entities such as "&amp;" come back unchanged.
        return s -> s;
    }

    @Override
    public final IoFilterChain createIoFilterChain() {
        return new IoFilterChain();
    }

    @Override
    public final PacketCodecFactory createPacketCodecFactory() {
        return new JsonPacketCodecFactory();
    }

    /**
     * Overridable; by default protocol logging goes to a ConsoleLogger, with a new one created on
     * each call.
     */
    @Override
    public ProtocolLogger createProtocolLogger() {
        return new ConsoleLogger();
    }

    @Override
    public final IoFilter createProtocolParserFilter() {
        return new ProtocolParserFilter();
    }

    @Override
    public XmlParserDef createXmlParserAdapter() {
        return new XmlParserAdapter();
    }

    /**
     * Returns a new SocketProtocolParser; because the method is final, subclasses cannot swap it.
     */
    @Override
    public final ProtocolParser createXmlProtocolParser() {
        return new SocketProtocolParser();
    }

    /**
     * Unlike the create methods, this constructs nothing itself; it delegates to
     * JavaRsaCryptoImpl.get().
     */
    @Override
    public final RsaCryptoDef getRsaCryptoImpl() {
        return JavaRsaCryptoImpl.get();
    }
}
