/*
 * Concrete subclass of AbstractProtocolHandler that also implements ProtocolHandler, adding no
 * members.
 */
package com.lanvevo.android.commons;

import com.ralnebex.inno.lovestar.client.common.protocol.handlers.AbstractProtocolHandler;
import com.ralnebex.inno.lovestar.client.core.protocol.handler.ProtocolHandler;

public class ProtocolHandlerImpl extends AbstractProtocolHandler implements ProtocolHandler {

}
