/*
 * Gives IoFilter a pass-through base: each callback hands its event and arguments unchanged to the
 * next filter, so a subclass overrides only the events it handles. An override that skips the
 * matching next call stops that event from reaching the filters after it.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * Abstract implementation of the {@linkplain IoFilter} interface which supplies all the method
 * stubs.
 *
 **/
public abstract class IoFilterAdapter implements IoFilter {
    // ~ Methods
    // ================================================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void filterWrite(NextFilter next, IoSession session, Object message) {
        // An outgoing message is passed along as is; a subclass that replaces it here changes what
        // every later filter receives.
        next.filterWrite(session, message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClose(NextFilter next, IoSession session) {
        // Kept apart from onClosedByRemote so filters can tell a close by the user from one by the
        // remote side.
        next.onClose(session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClosedByRemote(NextFilter next, IoSession session) {
        next.onClosedByRemote(session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectError(NextFilter next, IoSession session, String host, int socketPort) {
        // The socketPort argument goes on as the next filter's port argument.
        next.onConnectError(session, host, socketPort);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnectFailed(NextFilter next, IoSession session) {
        next.onConnectFailed(session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnected(NextFilter next, IoSession session) {
        next.onConnected(session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConnecting(NextFilter next, IoSession session) {
        next.onConnecting(session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInvalidServer(NextFilter next, IoSession session, String server) {
        next.onInvalidServer(session, server);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMessageReceived(NextFilter next, IoSession session, Object message) {
        next.onMessageReceived(session, message);
    }

}
