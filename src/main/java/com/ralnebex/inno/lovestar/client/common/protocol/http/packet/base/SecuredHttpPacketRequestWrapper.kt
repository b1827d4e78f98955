/*
 * Wraps a secured packet so that running it sends the packet's request, unless the packet is null
 * or cancel came first.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base

class SecuredHttpPacketRequestWrapper(private val protocolPacket: AbstractSecuredHttpProtocolPacket?) :
    CancellableRunner {
    /**
     * Volatile so a cancel from another thread is seen by the worker thread that calls run.
     */
    @Volatile
    private var isCancel = false

    override fun run() {
        protocolPacket?.takeIf { !isCancel }?.realSendRequest()
    }

    override fun cancel() {
        isCancel = true
    }
}
