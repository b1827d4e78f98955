/*
 * Supplies the socket implementation: each factory call builds a new
 * SnappyEncryptedPayloadNioSocket bound to the given listener.
 */
package com.lanvevo.android.connection.socket;

import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocketFactory;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;

public class AndroidNioSocketFactory implements NioSocketFactory {
    @Override
    public NioSocket factory(SocketListener listener) {
        return new SnappyEncryptedPayloadNioSocket(listener);
    }
}
