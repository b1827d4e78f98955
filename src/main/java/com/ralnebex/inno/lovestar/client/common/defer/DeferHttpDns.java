/*
 * Hook, registered through Creators, whose one method asks for domain IP addresses.
 */
package com.ralnebex.inno.lovestar.client.common.defer;

public interface DeferHttpDns {
     void requestDomainIps();
}
