/*
 * Holds the client's device type, UNKNOWN until set; the volatile field makes each set visible to
 * readers on other threads.
 */
package com.ralnebex.inno.lovestar.client.core.model.system;

public class CrClientSettings {

    private volatile DeviceType deviceType = DeviceType.UNKNOWN;

    public final DeviceType getDeviceType() {
        return this.deviceType;
    }

    public final void setDeviceType(final DeviceType deviceType) {
        this.deviceType = deviceType;
    }

}
