package com.ralnebex.inno.lovestar.client.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * a tag to describe an outbound packet class for client socket channel writer.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SocketOutboundPacket {
    // ~ Methods
    // ================================================================================================

    /**
     * socket url for the packet.
     *
     * @return the url
     */
    String value();
}
