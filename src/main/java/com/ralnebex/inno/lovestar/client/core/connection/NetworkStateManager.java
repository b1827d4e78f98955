/*
 * Holds one process-wide network state and, on each change, runs the caller's Command and then
 * tells the registered listeners. setState always stores the new state and the time of the call.
 * It skips the command and the listeners when the change is the first one from TYPE_UNKNOWN while
 * a Connection is already connected. It also skips them when the state repeats within a second of
 * the previous call.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

import com.ralnebex.inno.client.common.base.utils.Command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Manages the state of the network connection.
 */
public final class NetworkStateManager {
    /**
     * In milliseconds: a setState call with an unchanged state that comes within this gap of the
     * previous setState call is dropped.
     */
    private static final long DUPLICATE_TOLERANCE = 1000L;

    /**
     * Holder idiom: the instance is built when get first touches this class, and
     * class-initialization locking makes that happen once.
     */
    private static final class InstanceHolder {
        public static final NetworkStateManager INSTANCE = new NetworkStateManager();
    }

    private final Collection<NetworkListener> listeners =
            Collections.synchronizedCollection(new ArrayList<NetworkListener>());
    private NetworkState state = NetworkState.TYPE_UNKNOWN;
    /**
     * Time of the last setState call, whether it was skipped or not. Starting at 0 means the first
     * call is never within tolerance.
     */
    private long timestamp = 0L;

    private NetworkStateManager() {
    }

    public static NetworkStateManager get() {
        return InstanceHolder.INSTANCE;
    }

    public void addListener(final NetworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns true if the network is connected.
     *
     * @return true if the network is connected.
     */
    public boolean isNetworkConnected() {
        return !isNetworkDisconnected();
    }

    /**
     * Returns true if the network is not connected.
     *
     * @return true if the network is not connected.
     */
    public boolean isNetworkDisconnected() {
        // Only TYPE_NOT_CONNECTED counts as disconnected; TYPE_UNKNOWN, TYPE_WIFI and TYPE_DATA
        // all count as connected.
        return state == NetworkState.TYPE_NOT_CONNECTED;
    }

    public void removeListener(final NetworkListener listener) {
        listeners.remove(listener);
    }

    public void setState(final NetworkState newState, final Command command) {
        final long lastTimestamp = System.currentTimeMillis();
        final NetworkState oldState = this.state;
        this.state = newState;
        try {
            if (wasInitialStateAndAlreadyConnected(oldState)) {
                // Do nothing
            } else if (isDuplicateEvent(lastTimestamp, oldState)) {
                // Do nothing
            } else {
                command.execute();
                notifyListeners(oldState, newState);
            }
        } finally {
            // Set in finally, so it is updated even for skipped calls or when the command throws.
            // Example: WIFI at 5000 ms, WIFI again at 5400 (dropped, 400 < 1000), then WIFI at
            // 6200 (800 after 5400, dropped too). Repeats keep being dropped while they arrive
            // less than a second apart.
            this.timestamp = lastTimestamp;
        }
    }

    private boolean isDuplicateEvent(final long lastTimestamp, final NetworkState oldState) {
        // this.state already holds the new state here, so this compares the new state with the old
        // one.
        return withinTolerance(lastTimestamp) && this.state == oldState;
    }

    private void notifyListeners(final NetworkState oldState, final NetworkState newState) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback.
        for (final NetworkListener listener : new ArrayList<NetworkListener>(listeners)) {
            listener.onNetworkChanged(oldState, newState);
        }
    }

    private boolean wasInitialStateAndAlreadyConnected(final NetworkState oldState) {
        return oldState == NetworkState.TYPE_UNKNOWN && Connection.get() != null && Connection.get().isConnected();
    }

    private boolean withinTolerance(final long lastTimestamp) {
        return (lastTimestamp - this.timestamp) < DUPLICATE_TOLERANCE;
    }
}
