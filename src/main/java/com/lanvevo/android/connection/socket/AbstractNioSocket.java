/*
 * Runs a non-blocking TCP client that starts a connect to every given server and keeps the first
 * one that completes. connect() posts a task to a DispatchQueue. The task sets the state to
 * CONNECTING and registers each channel for OP_CONNECT on a new Selector. It then waits within a
 * shared 15-second budget. Once one channel connects, the others are cancelled and closed, and the
 * same thread loops on the selector: it drains the write queue and calls the subclass's
 * receiveData until the state leaves CONNECTING/CONNECTED or the channel closes. write() may run
 * on any thread; it enqueues a buffer and sets OP_WRITE under a lock that is shared with the
 * selector thread's removal of that op.
 */
package com.lanvevo.android.connection.socket;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableCollection;
import com.lanvevo.android.messenger.DispatchQueue;
import com.lanvevo.android.utils.Bytes;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.ServerAddress;
import com.ralnebex.inno.lovestar.client.core.connection.SockLog;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;
import com.ralnebex.inno.lovestar.client.core.util.Exceptions;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractNioSocket implements NioSocket {

    /**
     * Total milliseconds for all connect attempts of one task together, not per server; each
     * select that returns keys subtracts its elapsed time.
     */
    private static final long TIMEOUT_OF_CONNECTION = 15000;
    private static final String THREAD_NAME_PREFIX = "ChatNioSocket";

    private final SocketListener listener;

    private final AtomicInteger handlerId = new AtomicInteger();
    /**
     * Highest task id cancelled by a close() from another thread; a task whose id is at or below
     * it returns before connecting.
     */
    private volatile int closedHandlerId;
    /**
     * Thread running the current connect task; close() compares against it to tell a self-close
     * from an outside one.
     */
    private volatile Thread socketThread;
    private final DispatchQueue socketDispatchQueue;

    /**
     * Every channel opened by configureChannel, winners and losers alike, so cleanAllChannel can
     * close those still open.
     */
    private volatile List<SocketChannel> openSocketChannelList;
    /**
     * Outgoing buffers in send order; a partly written buffer is pushed back to the front so order
     * is kept.
     */
    private final BlockingDeque<ByteBuffer> queue = new LinkedBlockingDeque<>();
    /**
     * Guards enqueue-plus-OP_WRITE in write() against the queue-empty check and OP_WRITE removal
     * on the selector thread, so a buffer cannot be left queued with the op cleared.
     */
    private final Object queueSelectorSynchronizer = new Object();

    private volatile State state = State.NOT_STARTED;
    /**
     * The winning channel, set only by processConnect; null until a connect completes.
     */
    private SocketChannel channel;
    /**
     * Replaced by a new Selector at the start of every connect task.
     */
    private Selector selector;

    /**
     * @param listener an instance of {@link SocketListener} could to notify socket events
     */
    public AbstractNioSocket(SocketListener listener) {
        // A null listener fails here with NullPointerException instead of at the first event.
        this.listener = Preconditions.checkNotNull(listener);

        socketDispatchQueue = new DispatchQueue(THREAD_NAME_PREFIX);
        openSocketChannelList = new ArrayList<>();
    }

    protected void cleanup() {
        // CLOSED_LOCALLY is kept so handleClosed can still tell a local close from a remote one;
        // any other state becomes NOT_STARTED, which ends both selector loops at their next
        // condition check.
        if (state != State.CLOSED_LOCALLY) {
            setState(State.NOT_STARTED);
        }

        if (selector != null) {
            try {
                // Interrupts a select() blocked with no timeout, so the loop wakes up, sees the
                // new state and exits.
                selector.wakeup();
            } catch (Exception e) {
                SockLog.log(Exceptions.getStackTrace(e));
            }
        }


        // Channel and selector closing is posted to the socket's dispatch queue and does not run
        // on the caller's thread.
        socketDispatchQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanAllChannel();

                    if (selector != null) {
                        SockLog.log(wrapLogWithRemoteAddress("closing selector"));
                        selector.close();
                    }
                } catch (Throwable t) {
                    SockLog.warn(wrapLogWithRemoteAddress(Exceptions.getStackTrace(t)));
                }
            }
        });
    }

    private void closeChannel(SelectableChannel channel) {
        if (channel != null) {
            try {
                // Removal by identity and the break right after it keep the for-each from
                // iterating the list after it was modified.
                for (SocketChannel socketChannel : openSocketChannelList) {
                    if (socketChannel == channel) {
                        openSocketChannelList.remove(socketChannel);
                        break;
                    }
                }
                channel.close();
            } catch (Exception e) {
                SockLog.warn(wrapLogWithRemoteAddress("clean connect channel: " + Exceptions.getStackTrace(e)));
            }
        }
    }

    @Override
    public void close() {
        SockLog.log(wrapLogWithRemoteAddress("closing locally"));
        // Set before cleanup() so cleanup leaves this state in place and handleClosed skips
        // onClosedByRemote.
        setState(State.CLOSED_LOCALLY);
        // A close from the socket's own thread, as the listener's at the end of a task, ends that
        // task only; one from elsewhere also stops the connects still queued.
        if (Thread.currentThread() != socketThread) {
            closedHandlerId = handlerId.get();
        }
        cleanup();
    }

    @Override
    public void connect(final ImmutableCollection<ServerAddress> servers) {
        // The state only turns CONNECTING once the posted task runs, so this guard sees tasks that
        // have already started.
        if (!isConnectable()) {
            SockLog.log("The socket is already connecting or connected, ignore connect request");
            return;
        }

        // Labels log lines and lets the task see a close() issued after this call.
        final int id = handlerId.incrementAndGet();

        socketDispatchQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                SockLog.log(wrapLogWithRemoteAddress(String.format(Locale.ENGLISH, "[task %d] starting task", id)));

                // Recorded before the close check, so a close() from the listener during this task
                // counts as a self-close.
                socketThread = Thread.currentThread();
                // Example: connect() calls got ids 3 and 4, then close() from another thread
                // stored 4; both tasks return here if they had not started yet.
                if (closedHandlerId >= id) {
                    SockLog.log(String.format(Locale.ENGLISH, "[task %d] closed before start, not connecting", id));
                    return;
                }

                try {
                    // A listener failure in onConnecting is only logged; the connect attempts
                    // still go ahead.
                    handleConnecting(AbstractNioSocket.this);
                } catch (Throwable t) {
                    SockLog.warn(wrapLogWithRemoteAddress(
                            String.format(Locale.ENGLISH, "[task %d] connecting: %s", id, Exceptions.getStackTrace(t))));
                }

                try {
                    handleSocketEvents(servers);
                } finally {
                    // reset the state once the task ends so a new connect request is accepted
                    setState(State.NOT_STARTED);
                    SockLog.log(wrapLogWithRemoteAddress(
                            String.format(Locale.ENGLISH, "[task %d] stopping task", id)));
                }
            }
        });
    }

    /**
     * Write bytes to a channel, the data will be stored in the write buffer until it drained.
     *
     * @param bytes the bytes that needs to write to the channel
     */
    @Override
    public void write(byte[] bytes) {
        if (bytes == null) {
            SockLog.warn(wrapLogWithRemoteAddress("Writing error, bytes is null"));
            return;
        }

        // Writes before a connect completes, or after the channel closes, are dropped instead of
        // queued.
        if (channel == null || !channel.isConnected()) {
            SockLog.log(wrapLogWithRemoteAddress("not connected, data discarded"));
            return;
        }

        try {
            byte[] processedBytes = processOutgoingBytes(bytes);

            SockLog.log(wrapLogWithRemoteAddress("Processed byte length: " + processedBytes.length));
            // processedBytes.length above throws on a null result; that is caught below and
            // logged, so a null also drops the message.
            if (Bytes.nullOrEmpty(processedBytes)) {
                SockLog.warn(wrapLogWithRemoteAddress("Error occurred while processing outgoing data, null or empty bytes after processing, message discarded"));
                return;
            }

            ByteBuffer byteBuffer = toByteBuffer(processedBytes);

            // Adding and setting OP_WRITE together under the lock pairs with
            // removeWriteOpIfNoMoreData, so the op stays set while data is queued.
            synchronized (queueSelectorSynchronizer) {
                queue.add(byteBuffer);
                notifyWrite();
            }
        } catch (Exception e) {
            SockLog.warn(wrapLogWithRemoteAddress(Exceptions.getStackTrace(e)));
        }

        // Logs the caller's unprocessed bytes using the platform default charset, even when
        // queuing failed above.
        SockLog.log(wrapLogWithRemoteAddress("[O] " + new String(bytes)));
    }

    /**
     * @param channel the {@link SocketChannel} to config
     * @throws IOException The underlying implementation may choose to throw {@link IOException}
     */
    protected void configureChannel(SocketChannel channel) throws IOException {
        // Non-blocking mode is required before the channel can be registered with a Selector.
        channel.configureBlocking(false);

        channel.socket().setKeepAlive(true);
        channel.socket().setReuseAddress(true);
        channel.socket().setSoLinger(false, 0);
        channel.socket().setSoTimeout(0);
        // turn off Nagle algorithm (nodelay)
        channel.socket().setTcpNoDelay(true);

        // Registered before connect() is attempted, so a channel whose connect throws is still
        // closed later by cleanAllChannel.
        openSocketChannelList.add(channel);
    }

    protected void handleClosed(NioSocket instance) {
        // Drops writes still queued so none can go out on a later connection.
        queue.clear();
        try {
            if (state != State.CLOSED_LOCALLY) {
                SockLog.log(wrapLogWithRemoteAddress("notifyClosed loudly"));
                // Fires only when close() was not called locally; onClosed below fires even if
                // this listener call throws.
                listener.onClosedByRemote(instance);
            }
        } finally {
            this.listener.onClosed(instance);
        }
    }

    protected void handleConnectFailed(NioSocket instance) {
        this.listener.onConnectFailed(instance);
    }

    protected void onConnectError(String host, int port) {
        this.listener.onConnectError(host, port);
    }

    protected void handleConnected(NioSocket instance) {
        SockLog.log(wrapLogWithRemoteAddress("triggerConnected()"));
        setState(State.CONNECTED);
        // Anything queued before the connection existed is discarded; the listener is notified
        // last, so writes made from onConnected are kept.
        queue.clear();

        this.listener.onConnected(instance);
    }

    protected void handleConnecting(NioSocket instance) {
        setState(State.CONNECTING);
        this.listener.onConnecting(instance);
    }

    protected void handleDataReceived(NioSocket instance, byte[] bytes) {
        try {
            byte[] processedBytes = processIncomingBytes(bytes);

            if (Bytes.nullOrEmpty(processedBytes)) {
                SockLog.warn(wrapLogWithRemoteAddress("Error occurred while receiving data, null or empty after processed."));
                return;
            }

            // Logging has its own try so a logging failure still reaches onData through finally.
            try {
                SockLog.log(wrapLogWithRemoteAddress("[I]" + " " + new String(processedBytes)));
            } catch (Exception e) {
                SockLog.warn(wrapLogWithRemoteAddress(Exceptions.getStackTrace(e)));
            } finally {
                listener.onData(instance, processedBytes);
            }
        } catch (Exception e) {
            String data = "";
            if (bytes != null) {
                for (byte aByte : bytes) {
                    // Integer.toHexString sign-extends negative bytes, e.g. {0x0A, -1} gives
                    // "a|ffffffff|".
                    data += Integer.toHexString(aByte) + "|";
                }
            }
            SockLog.warn(wrapLogWithRemoteAddress("The error for handle received bytes: " + data));
            SockLog.warn(wrapLogWithRemoteAddress(Exceptions.getStackTrace(e)));
        }
    }

    private void handleInvalidServer(NioSocket instance, String host) {
        // getCurrentServerAddress returns null when no channel is connected, in which case the
        // listener is not told.
        if (Strings.isNullOrEmpty(host)) {
            return;
        }

        this.listener.onInvalidServer(instance, host);
    }

    protected void readBuffer(ByteBuffer readBuffer) {
        // Passes the whole backing array and ignores position and limit, so the buffer must be
        // array-backed and sized to the data it holds.
        handleDataReceived(this, readBuffer.array());
    }

    protected void readChannel(ByteBuffer readBuffer) throws IOException {
        // A result of -1 means end-of-stream. Throwing unwinds the read loop into
        // handleSocketEvents; cleanup already set NOT_STARTED, so no connect failure is reported,
        // and handleClosed reports onClosedByRemote unless close() was called.
        if (channel.read(readBuffer) < 0) {
            cleanup();
            throw new SocketException("The channel has reached end-of-stream");
        }
    }

    protected String wrapLogWithRemoteAddress(String message) {
        String serverAddress = getCurrentServerAddress();

        if (Strings.isNullOrEmpty(serverAddress)) {
            return String.format("[unknown remote]-%s", message);
        } else {
            return String.format("[%s]-%s", serverAddress, message);
        }
    }

    private String getCurrentServerAddress() {
        String remoteAddress = null;

        if (channel != null &&
                channel.socket() != null &&
                channel.socket().getRemoteSocketAddress() != null) {
            SocketAddress socketAddress = channel.socket().getRemoteSocketAddress();
            if (socketAddress != null) {
                // The text is the SocketAddress toString, not a bare host name;
                // handleInvalidServer passes it on as such.
                remoteAddress = socketAddress.toString();
            }
        }

        return remoteAddress;
    }

    private void addInterestOp(SelectionKey key, int ops) {
        // Adds bits without clearing others, e.g. OP_READ (1) | OP_WRITE (4) gives 5.
        key.interestOps(ops | key.interestOps());
    }

    private void doWrite() {
        while (!queue.isEmpty()) {
            ByteBuffer byteBuffer = queue.poll();
            // Another thread may empty the deque between the isEmpty check and poll, so a null is
            // skipped.
            if (byteBuffer == null) {
                continue;
            }

            SockLog.log(wrapLogWithRemoteAddress("Sending bytes, length: " + byteBuffer.remaining()));

            int written;
            try {
                int remaining = byteBuffer.remaining();
                written = channel.write(byteBuffer);

                // Example: 100 bytes remaining and write returns 60 leaves 40; the buffer goes
                // back to the front and the loop stops, and OP_WRITE stays set so the next
                // writable select resumes it.
                if (written < remaining) {
                    queue.addFirst(byteBuffer);
                    SockLog.warn(wrapLogWithRemoteAddress(String.format(Locale.ENGLISH, "written: %d, remaining: %d, remainingAfter: %d",
                            written, remaining, byteBuffer.remaining())));
                    break;
                }
            } catch (IOException e) {
                // An I/O failure ends the connection; buffers left in the queue are cleared later
                // by handleClosed.
                cleanup();
                SockLog.warn(wrapLogWithRemoteAddress(Exceptions.getStackTrace(e)));
                return;
            } catch (Throwable e) {
                // Any other failure drops only the current buffer, and the loop goes on with the
                // next one.
                SockLog.warn(wrapLogWithRemoteAddress(Exceptions.getStackTrace(e)));
            }
        }
    }

    private void handleSocketEvents(ImmutableCollection<ServerAddress> servers) {
        try {
            if (!issueMultiConnections(servers)) {
                // With no connect issued, the finally block below still runs cleanup and
                // handleClosed, but no onConnectFailed is sent.
                return;
            }

            long timeout = TIMEOUT_OF_CONNECTION;
            // Exits when no keys remain, the budget is spent, or cleanup or close changed the
            // state.
            while (!(selector.keys().isEmpty() || timeout <= 0 || !isConnectionState())) {
                long before = System.currentTimeMillis();
                if (selector.select(timeout) > 0) {
                    // Example: a select that returns after 4000 ms with a failed connect leaves
                    // 11000 ms for the next select.
                    timeout -= System.currentTimeMillis() - before;

                    if (processConnectKeys(selector.selectedKeys())) {
                        break;
                    }
                } else {
                    // A zero result in another state comes from a wakeup such as cleanup's;
                    // continue lets the loop condition end it. While still CONNECTING, a zero
                    // result is treated as the timeout.
                    if (state != State.CONNECTING) {
                        continue;
                    }

                    // connection timed out
                    SockLog.error(wrapLogWithRemoteAddress("connection timed out"));
                    for (SelectionKey selectionKey : selector.keys()) {
                        selectionKey.cancel();
                        closeChannel(selectionKey.channel());
                    }

                    break;
                }
            }

            // Reached when every attempt failed, timed out or the keys ran out while still
            // CONNECTING.
            if ((channel == null || !channel.isConnected()) && state == State.CONNECTING) {
                handleConnectFailed(this);
            }

            if (channel != null && channel.isConnected()) {
                handleSocketReadWriteEvents();
            }

            if (channel == null || !channel.isOpen()) {
                SockLog.error(wrapLogWithRemoteAddress("channel closed"));
            }
        } catch (InvalidServerException e) {
            SockLog.warn(wrapLogWithRemoteAddress("handleSocketEvents: " + Exceptions.getStackTrace(e)));

            //  tell upper layer if the server is invalid
            handleInvalidServer(this, getCurrentServerAddress());
        } catch (Throwable e) {
            SockLog.warn(wrapLogWithRemoteAddress("handleSocketEvents: " + Exceptions.getStackTrace(e)));

            if (state == State.CONNECTING) {
                handleConnectFailed(this);
            }
        } finally {
            // Runs for every outcome of this method, so the listener always gets onClosed once the
            // task gets this far.
            cleanup();
            handleClosed(this);
        }
    }

    private void handleSocketReadWriteEvents() throws Exception {
        // select() below has no timeout; cleanup's wakeup is what lets a close end this loop.
        // Thread.interrupted also clears the interrupt flag.
        while (!Thread.interrupted() && channel.isOpen() && isConnectionState()) {
            if (selector.select() > 0) {
                processSelectedKeys(selector.selectedKeys());
            }
        }
    }

    private boolean isConnectable() {
        return (state != State.CONNECTING && state != State.CONNECTED);
    }

    private boolean isConnectionState() {
        return (state == State.CONNECTING || state == State.CONNECTED);
    }

    /**
     * @param servers the {@link ServerAddress} collection, a connection is issued to each of the servers.
     */
    private boolean issueMultiConnections(ImmutableCollection<ServerAddress> servers) throws IOException {
        // A new selector per task; the one from a previous task is closed by the cleanup queued on
        // the dispatch queue.
        selector = Selector.open();
        boolean result = false;

        for (ServerAddress server : servers) {
            SockLog.log(String.format(Locale.ENGLISH, "Connecting to %s:%d", server.getHost(), server.getPort()));
            try {
                SocketChannel socketChannel = SocketChannel.open();
                configureChannel(socketChannel);
                // In non-blocking mode this usually returns before the connection completes;
                // completion is reported through OP_CONNECT.
                socketChannel.connect(new InetSocketAddress(server.getHost(), server.getPort()));
                socketChannel.register(selector, SelectionKey.OP_CONNECT);

                // True once at least one server was registered; an empty collection or all-failing
                // servers give false.
                result = true;
            } catch (Exception ex) {
                SockLog.warn(Exceptions.getStackTrace(ex));

                // One failing server only reports onConnectError; the loop still tries the
                // remaining servers.
                onConnectError(server.getHost(), server.getPort());
            }
        }

        return result;
    }

    private void notifyWrite() {
        // Must be called with queueSelectorSynchronizer held, after channel has been set by a
        // connect.
        addInterestOp(channel.keyFor(selector), SelectionKey.OP_WRITE);
        selector.wakeup();
    }

    private void cleanAllChannel() {
        if (channel != null) {
            // closeChannel also removes it from the list, so the loop below does not close it
            // again.
            closeChannel(channel);
        }

        if (!openSocketChannelList.isEmpty()) {
            for (SocketChannel socketChannel : openSocketChannelList) {
                try {
                    socketChannel.close();
                } catch (IOException e) {
                    SockLog.warn(wrapLogWithRemoteAddress("clean all connect channel: " + Exceptions.getStackTrace(e)));
                }
            }

            openSocketChannelList.clear();
        }
    }

    private boolean processConnect(SelectionKey key) throws Exception {
        SocketChannel ch = (SocketChannel) key.channel();
        try {
            if (ch.finishConnect()) {
                // The first channel to finish wins; the other channels are cancelled and closed
                // here, pending or not.
                for (SelectionKey selectionKey : selector.keys()) {
                    if (selectionKey != key) {
                        selectionKey.cancel();
                        closeChannel(selectionKey.channel());
                    }
                }

                channel = ch;
                // XOR clears OP_CONNECT (8 ^ 8 = 0), then OP_READ is added, giving interest 1.
                removeInterestOp(key, SelectionKey.OP_CONNECT);
                addInterestOp(key, SelectionKey.OP_READ);

                handleConnected(this);
                return true;
            }
        } catch (Exception e) {
            SockLog.warn(wrapLogWithRemoteAddress("processConnect: " + Exceptions.getStackTrace(e)));
        }

        // A false result or an exception such as a refused connection cancels this key; its
        // channel stays in openSocketChannelList until cleanAllChannel.
        key.cancel();
        return false;
    }

    private boolean processConnectKeys(Set<SelectionKey> selectedKeys) throws Exception {
        Iterator<SelectionKey> iterator = selectedKeys.iterator();
        while (iterator.hasNext()) {
            SelectionKey key = iterator.next();
            // Selected keys are not removed by the Selector itself, so each key is removed here or
            // it would be reported again.
            iterator.remove();

            if (key.isValid() && key.isConnectable() && processConnect(key)) {
                // Clears the keys still selected after a win; processConnect already cancelled
                // their channels, and cancel is harmless to repeat.
                while (iterator.hasNext()) {
                    iterator.next().cancel();
                    iterator.remove();
                }

                return true;
            }
        }

        return false;
    }

    private void processRead() throws IOException {
        receiveData();
    }

    private void processSelectedKey(SelectionKey key) throws Exception {
        if (!key.isValid()) {
            return;
        }

        // Within one readiness event, queued writes are sent before the read.
        if (key.isWritable()) {
            processWrite(key);
        }

        if (key.isReadable()) {
            processRead();
        }
    }

    private void processSelectedKeys(Set<SelectionKey> selectedKeys) throws Exception {
        Iterator<SelectionKey> iterator = selectedKeys.iterator();
        while (iterator.hasNext()) {
            SelectionKey key = iterator.next();
            iterator.remove();
            processSelectedKey(key);
        }
    }

    private void processWrite(SelectionKey key) {
        try {
            doWrite();
        } finally {
            // Runs even if doWrite throws, so OP_WRITE is not left set with nothing queued.
            removeWriteOpIfNoMoreData(key);
        }
    }

    private void removeInterestOp(SelectionKey key, int ops) {
        // XOR flips the given bits, so callers pass only bits that are currently set: OP_CONNECT
        // after a connect, and OP_WRITE after a writable event.
        key.interestOps(ops ^ key.interestOps());
    }

    private void removeWriteOpIfNoMoreData(SelectionKey key) {
        synchronized (queueSelectorSynchronizer) {
            // Checked under the same lock as write(), so a buffer enqueued concurrently keeps
            // OP_WRITE set.
            if (queue.isEmpty()) {
                removeInterestOp(key, SelectionKey.OP_WRITE);
            }
        }
    }

    private void setState(State state) {
        SockLog.log("AbstractNioSocket (" + this + ") is changing state from " + this.state + " to " + state);
        // Volatile field, read by write(), close() and the selector thread without locking.
        this.state = state;
    }

    /**
     * Convert bytes to ByteBuffer
     *
     * @param bytes equivalents of the ByteBuffer
     * @return that ByteBuffer
     */
    private ByteBuffer toByteBuffer(byte[] bytes) {
        // The buffer is backed by the given array, starting at position 0 and with its limit at
        // the array length.
        return ByteBuffer.wrap(bytes);
    }

    /**
     * This method called when receiving messages. The raw data can be further processed with this method, such as
     * decryption, decompression.
     * Exceptions thrown by this method must be caught!
     *
     * @param dataBytes the raw bytes
     * @return the processed data. returning a null or empty {@code byte[]} will discard the data after calling this method.
     * @throws Exception try catch that.
     */
    protected byte[] processIncomingBytes(byte[] dataBytes) throws Exception {
        // Default passes bytes through unchanged; exceptions thrown by overrides are caught and
        // logged by handleDataReceived.
        return dataBytes;
    }

    /**
     * Exceptions thrown by this method must be caught!
     *
     * @param dataBytes payload bytes
     * @throws Exception could throw an exception.
     */
    protected byte[] processOutgoingBytes(byte[] dataBytes) throws Exception {
        // Default passes bytes through unchanged; exceptions thrown by overrides are caught in
        // write() and the message is dropped.
        return dataBytes;
    }

    /**
     * Called on the selector thread when the channel is readable; readChannel and readBuffer are
     * the helpers this class provides for it.
     */
    protected abstract void receiveData() throws IOException;

    /**
     * Moves NOT_STARTED to CONNECTING when a task starts, then to CONNECTED on the first finished
     * connect; close() sets CLOSED_LOCALLY, cleanup resets other states to NOT_STARTED, and each
     * task ends at NOT_STARTED.
     */
    private enum State {
        /**
         * Indicates that the channel has not been started.
         */
        NOT_STARTED,

        /**
         * Indicates that the channel is connecting.
         */
        CONNECTING,

        /**
         * Indicates that the connection was successfully established.
         */
        CONNECTED,

        /**
         * Indicates that the connection was closed by client.
         */
        CLOSED_LOCALLY
    }
}
