/*
 * Supplies this client's socket pieces to the shared deferred-creation framework: the
 * response-required and signature packet filters, a SocketConnection, and LbConfig's server
 * cluster.
 */
package com.ralnebex.inno.lovestar.client.javabehind.defer

import com.ralnebex.inno.lovestar.client.common.defer.AbsDeferObjectCreator
import com.ralnebex.inno.lovestar.client.core.connection.Connection
import com.ralnebex.inno.lovestar.client.core.connection.IoFilter
import com.ralnebex.inno.lovestar.client.core.model.network.HttpServerCluster
import com.ralnebex.inno.lovestar.client.javabehind.connection.SocketConnection
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.filter.ResponseRequiredPacketFilter
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.filter.SignatureFilter

abstract class LbAbstractDeferObjectCreator : AbsDeferObjectCreator() {

    override fun createResponseRequiredPacketFilter(): IoFilter {
        return ResponseRequiredPacketFilter()
    }

    override fun createSignatureFilter(): IoFilter {
        return SignatureFilter()
    }

    /**
     * Each call builds a new SocketConnection, and with it a new socket.
     */
    override fun getConnection(): Connection {
        return SocketConnection()
    }

    /**
     * Read on each call, so environment changes and the lovestar.server property take effect
     * without recreating this creator.
     */
    override fun getServerCluster(): HttpServerCluster {
        return LbConfig.serverCluster
    }
}
