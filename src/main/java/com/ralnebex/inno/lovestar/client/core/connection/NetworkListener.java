package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * Registered through NetworkStateManager.addListener and called after the state change's command
 * has run.
 */
public interface NetworkListener {

    /**
     * Called when network state changed.
     *
     * @param oldState old state
     * @param newState new state
     */
    void onNetworkChanged(final NetworkState oldState, final NetworkState newState);

}
