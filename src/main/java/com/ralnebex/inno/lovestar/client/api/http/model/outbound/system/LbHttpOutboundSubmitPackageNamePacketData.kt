/*
 * Holds the list of package names sent in a package-name submission request.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

class LbHttpOutboundSubmitPackageNamePacketData(
  val packageName: List<String>
)
