/*
 * Binds one connection's events to its own filter chain. The constructor builds the chain and
 * installs the handler as its tail, the fire methods send this session down the chain's inbound
 * path, and write sends outbound data back through the chain to the subclass's doWrite.
 */
package com.ralnebex.inno.lovestar.client.core.connection;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

/**
 * <p>IO会话
 */
public abstract class IoSession {

    private final IoFilterChain filterChain;

    /**
     * Setting the handler here gives the chain its head and tail before any other code, such as
     * IoSessionInitializer, adds filters.
     */
    public IoSession(IoHandler handler) {
        super();
        this.filterChain = Toolbox.getInstance().getCreator().createIoFilterChain();
        this.filterChain.setIoHandler(handler);
    }

    public void fireClose() {
        this.filterChain.fireClose(this);
    }

    public void fireClosedByRemote() {
        this.filterChain.fireClosedByRemote(this);
    }

    public void fireConnectError(String detail, int actionWhenError) {
        this.filterChain.fireConnectError(this, detail, actionWhenError);
    }

    public void fireConnectFailed() {
        this.filterChain.fireConnectFailed(this);
    }

    public void fireConnected() {
        this.filterChain.fireConnected(this);
    }

    public void fireConnecting() {
        this.filterChain.fireConnecting(this);
    }

    public void fireInvalidServer(String domain) {
        this.filterChain.fireInvalidServer(this, domain);
    }

    public void fireMessageReceived(String message) {
        // 当对接收到的字符串消息来说，只有非空消息才值得观察
        if (!Strings.isNullOrEmpty(message)) {
            this.filterChain.fireMessageReceived(this, message);
        }
    }

    public IoFilterChain getFilterChain() {
        return filterChain;
    }

    /**
     * Called by the chain's head filter with the final String, after every filter has handled the
     * write.
     */
    public abstract void doWrite(String s);

    public void write(Object message) {
        // 从最后的过滤器开始
        this.filterChain.fireFilterWrite(this, message);
    }
}
