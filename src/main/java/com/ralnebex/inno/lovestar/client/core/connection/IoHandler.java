package com.ralnebex.inno.lovestar.client.core.connection;

/**
 * <p>{@link IoHandler} 定义会话期间发生了什么让 {@link IoFilterChain}. {@link IoHandler} 总是被过滤链的最后一个
 * {@link IoFilter} {@link IoSession}. 事件调用顺序如下:
 * <ul>
 * <li>{@link #onConnecting(IoSession)}</li>
 * <li>{@link #onConnected(IoSession)}</li>
 * <li>{@link #onMessageReceived(IoSession, Object)}</li>
 * <li>{@link #onClosedByRemote(IoSession)}</li>
 * <li>{@link #onClose(IoSession)}</li>
 * </ul>
 */
public interface IoHandler {
    /**
     * Invoked when an associated {@link IoSession} is closed by local side.
     */
    void onClose(IoSession session);

    /**
     * Invoked when an associated {@link IoSession} is disconnected by remote side.
     */
    void onClosedByRemote(IoSession session);

    /**
     * Invoked when an associated {@link IoSession} happens error when connecting.
     */
    void onConnectError(IoSession session, String detail, int actionWhenError);

    /**
     * Invoked when an associated {@link IoSession} fails to connect.
     */
    void onConnectFailed(IoSession session);

    /**
     * Invoked when an associated {@link IoSession} is connected successfully.
     */
    void onConnected(IoSession session);

    /**
     * Invoked when an associated {@link IoSession} is connecting.
     */
    void onConnecting(IoSession session);

    /**
     * Invoked when an associated {@link IoSession} is connected to an invalid server.
     */
    void onInvalidServer(IoSession session, String domain);

    /**
     * Invoked when an associated {@link IoSession} receives a message.
     */
    void onMessageReceived(IoSession session, Object message);
}
