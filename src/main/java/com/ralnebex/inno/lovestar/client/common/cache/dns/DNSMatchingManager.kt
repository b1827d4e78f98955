/*
 * Starts the HTTP DNS domain IP request once: the synchronized method sets the flag only after the
 * request returns, so later calls do nothing and a throw allows a retry.
 */
package com.ralnebex.inno.lovestar.client.common.cache.dns

import com.ralnebex.inno.lovestar.client.common.defer.Creators
import com.ralnebex.inno.lovestar.client.common.protocol.http.packet.base.AbstractHttpProtocolPacket

object DNSMatchingManager {
    private var isRequested = false
    @Synchronized
    fun requestHttpDNS(packet: AbstractHttpProtocolPacket) {
        if (!isRequested) {
            Creators.get().httpdns.requestDomainIps()
            isRequested = true
        }
    }

}
