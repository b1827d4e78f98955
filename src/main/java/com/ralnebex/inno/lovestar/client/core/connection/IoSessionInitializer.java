/*
 * Fills a session's filter chain with the protocol filters supplied by the global
 * ProtocolProcessor, and runs as a Command. Each add goes before the tail, so the order is head,
 * codec, appVersion, responseRequiredPacket, authentication, signature, parser, tail. Received
 * messages pass codec first and parser last before reaching the handler, while writes pass through
 * them in reverse and leave through codec.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandlers;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolCodecFilter;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolProcessor;

/**
 * IO Session初始化器
 */
public final class IoSessionInitializer implements Command {

    protected final IoSession session;

    IoSessionInitializer(IoSession session) {
        super();
        this.session = session;
    }

    @Override
    public void execute() {
        final ProtocolProcessor protocolProcessor = ProtocolHandlers.globalHandler().getProtocolProcessor();

        // 过滤器链
        IoFilterChain filterChain = this.session.getFilterChain();
        filterChain.add("codec", new ProtocolCodecFilter(protocolProcessor.createPacketCodecFactory()));
        filterChain.add("appVersion", protocolProcessor.createAppVersionFilter());
        filterChain.add("responseRequiredPacket", protocolProcessor.createResponseRequiredPacketFilter());
        filterChain.add("authentication", protocolProcessor.createAuthenticationFilter());
        filterChain.add("signature", protocolProcessor.createSignatureParserFilter());
        filterChain.add("parser", protocolProcessor.createProtocolParserFilter());
    }

}
