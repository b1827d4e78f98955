/*
 * Binds the core Connection abstraction to a SmartSocket-based NioSocket: connect and close go to
 * the socket, and the socket's listener callbacks are turned back into the Connection's connected
 * flag and fire events. Outgoing strings are written as bytes, and incoming text and binary frames
 * both surface as received message strings. The session is fixed to SocketSession at construction.
 */
package com.ralnebex.inno.lovestar.client.javabehind.connection

import com.google.common.collect.ImmutableCollection
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.connection.NioSocket
import com.ralnebex.inno.lovestar.client.core.connection.ServerAddress
import com.ralnebex.inno.lovestar.client.core.connection.SmartSocket
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener
import com.ralnebex.inno.lovestar.client.core.connection.SocketListenerAdapter

class SocketConnection : Connection() {

    private val socket: NioSocket = createSocket()

    init {
        // Runs after socket is created, since property initializers and init blocks run in
        // declaration order.
        session = SocketSession
    }

    override fun doConnect(servers: ImmutableCollection<ServerAddress?>) {
        fireConnecting()
        socket.connect(servers)
    }

    override fun close() {
        socket.close()
    }

    fun writeData(data: String) {
        socket.write(data.toByteArray())
    }

    private fun createSocket(): NioSocket {
        val listener: SocketListener = object : SocketListenerAdapter() {
            override fun onConnected(s: NioSocket) {
                setConnected(true)
                fireConnected()
            }

            override fun onConnectFailed(s: NioSocket) {
                setConnected(false)
                fireConnectFailed()
            }

            // Unlike the failure and close callbacks, connection errors and invalid servers leave
            // the connected flag unchanged.
            override fun onConnectError(host: String, port: Int) {
                fireConnectError(host, port)
            }

            override fun onInvalidServer(socket: NioSocket, server: String) {
                fireInvalidServer(server)
            }

            override fun onClosedByRemote(s: NioSocket) {
                setConnected(false)
                fireClosedByRemote()
            }

            override fun onClosed(s: NioSocket) {
                setConnected(false)
                fireClose()
            }

            override fun onText(s: NioSocket, text: String) {
                fireMessageReceived(text)
            }

            override fun onData(s: NioSocket, data: ByteArray) {
                // Binary frames are decoded as UTF-8, the Kotlin default, matching how writeData
                // encodes outgoing text.
                fireMessageReceived(String(data))
            }
        }

        return SmartSocket(listener)
    }
}
