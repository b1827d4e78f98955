// Stands in for GrowingIO's analytics Configuration: keeps the settings, sends nothing.
package com.growingio.android.sdk.collection;

public class Configuration {
    String channel;
    boolean trackAllFragments;

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
