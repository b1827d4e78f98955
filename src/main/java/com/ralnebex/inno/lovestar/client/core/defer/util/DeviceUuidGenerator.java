/*
 * Platform-supplied hook that returns a uuid string identifying the current device.
 */
package com.ralnebex.inno.lovestar.client.core.defer.util;

public interface DeviceUuidGenerator {

    String getDeviceUuid();
}
