/*
 * Holds the hash string for a normal upload request, with the device type defaulting to 1.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.upload

class HttpGetNormalUploadRequestData(
  val hshString: String,
  val deviceType: Int = 1
)
