/*
 * Holds the device UUID sent when logging out another device.
 */
package com.ralnebex.inno.lovestar.client.api.http.model.outbound.system

class LogoutOtherDeviceRequestData(val deviceUuid: String)
