package com.ralnebex.inno.lovestar.client.core.defer;

/**
 * A channel which is used for distribution. For example, a distribution 'baidu' is a channel.
 */
public interface ClientChannel {

    /**
     * Both values are read from the implementation; the core does not check them.
     */
    String getChannelId();

    String getChannelName();
}
