/*
 * Singleton that forwards device UUID requests to a registered generator and returns an empty
 * string until one is set.
 */
package com.ralnebex.inno.lovestar.client.common.defer;

import com.ralnebex.inno.lovestar.client.core.defer.util.DeviceUuidGenerator;

public final class DeviceUuidGeneratorProxy {
    private DeviceUuidGenerator generator;

    private DeviceUuidGeneratorProxy() {}

    public static DeviceUuidGeneratorProxy get() {
        return InstanceHolder.INSTANCE;
    }

    public String getDeviceUuid() {
        // Reads the field once, so a concurrent setGenerator(null) after the check cannot cause a
        // NullPointerException.
        DeviceUuidGenerator generator = this.generator;
        return generator == null ? "" : generator.getDeviceUuid();
    }

    public boolean isGeneratorRegistered() {
        return generator != null;
    }

    public void setGenerator(DeviceUuidGenerator generator) {
        this.generator = generator;
    }

    /**
     * The JVM creates INSTANCE once, on the first get() call.
     */
    private static class InstanceHolder {
        public static final DeviceUuidGeneratorProxy INSTANCE
            = new DeviceUuidGeneratorProxy();
    }
}
