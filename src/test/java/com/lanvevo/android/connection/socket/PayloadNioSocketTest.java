/*
 * Drives PayloadNioSocket against a ServerSocket on the loopback address, feeding its listener
 * callbacks into queues and a latch that the tests wait on with ten-second limits. Frames on the
 * wire are a four-byte big-endian length followed by the body in both directions; bodies and
 * headers split across reads must still come out as whole frames, and a length over 10 MiB reports
 * the server as invalid. The last test has the listener reconnect on a remote close and close the
 * socket on every close, and checks that the reconnect still reaches the server.
 */
package com.lanvevo.android.connection.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.ImmutableList;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.ServerAddress;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The socket's wire format against a local peer: [4-byte big-endian body length][body]. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayloadNioSocketTest {

    /**
     * Each body the socket delivers through onData, in arrival order.
     */
    private final BlockingQueue<byte[]> data = new LinkedBlockingQueue<>();
    private final CountDownLatch connected = new CountDownLatch(1);
    private final BlockingQueue<String> invalidServers = new LinkedBlockingQueue<>();
    /**
     * Volatile so a hook set on the test thread is seen by whichever thread calls the listener.
     */
    private volatile Runnable onClosedByRemote = () -> {};
    private volatile Runnable onClosed = () -> {};

    private ServerSocket server;
    private PayloadNioSocket socket;

    private final SocketListener listener = new SocketListener() {
        @Override public void onClosed(NioSocket s) { onClosed.run(); }
        @Override public void onClosedByRemote(NioSocket s) { onClosedByRemote.run(); }
        @Override public void onConnectError(String detail, int actionWhenError) {}
        @Override public void onConnectFailed(NioSocket s) {}
        @Override public void onConnected(NioSocket s) { connected.countDown(); }
        @Override public void onConnecting(NioSocket s) {}
        @Override public void onData(NioSocket s, byte[] bytes) { data.add(bytes); }
        @Override public void onInvalidServer(NioSocket s, String domain) { invalidServers.add(domain); }
        @Override public void onText(NioSocket s, String text) {}
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port, and a backlog of 1 suffices because each test accepts one
        // connection at a time.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket = new PayloadNioSocket(listener);
        socket.connect(ImmutableList.of(new ServerAddress(server.getInetAddress().getHostAddress(), server.getLocalPort())));
    }

    @After
    public void tearDown() throws Exception {
        socket.close();
        server.close();
    }

    @Test
    public void framesAreLengthPrefixedBothWaysAndBodiesMayArriveInPieces() throws Exception {
        try (Socket peer = server.accept()) {
            assertTrue(connected.await(10, TimeUnit.SECONDS));

            byte[] hello = "{\"P\":{}}".getBytes(StandardCharsets.UTF_8);
            socket.write(hello);
            DataInputStream in = new DataInputStream(peer.getInputStream());
            // readInt reads the four-byte header big-endian, so it must equal the body length,
            // here 8 bytes for {"P":{}}.
            assertEquals(hello.length, in.readInt());
            byte[] body = new byte[hello.length];
            in.readFully(body);
            assertArrayEquals(hello, body);

            byte[] first = "{\"HSK\":{\"pbk\":\"abc\"}}".getBytes(StandardCharsets.UTF_8);
            byte[] second = "{\"PDMSG\":{}}".getBytes(StandardCharsets.UTF_8);
            OutputStream out = peer.getOutputStream();
            DataOutputStream frames = new DataOutputStream(out);
            frames.writeInt(first.length);
            // Only 5 bytes of the first body go out before a 100 ms pause, so the socket sees a
            // partial body; the second frame follows in the same write as the rest.
            frames.write(first, 0, 5);
            frames.flush();
            Thread.sleep(100);
            frames.write(first, 5, first.length - 5);
            frames.writeInt(second.length);
            frames.write(second);
            frames.flush();

            // Both frames must come out whole and in order, neither merged nor cut at the read
            // boundary.
            assertArrayEquals(first, data.poll(10, TimeUnit.SECONDS));
            assertArrayEquals(second, data.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void aLengthOverTenMebibytesMarksTheServerInvalid() throws Exception {
        try (Socket peer = server.accept()) {
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            DataOutputStream frames = new DataOutputStream(peer.getOutputStream());
            // 10 MiB plus one is 10,485,761 bytes; no body follows, so the header alone must
            // trigger onInvalidServer, whose domain includes the server's port.
            frames.writeInt(10 * 1024 * 1024 + 1);
            frames.flush();

            String invalid = invalidServers.poll(10, TimeUnit.SECONDS);
            assertNotNull(invalid);
            assertTrue(invalid.contains(String.valueOf(server.getLocalPort())));
        }
    }

    @Test
    public void aHeaderSplitAcrossReadsOnAFreshSocketStillFramesTheBody() throws Exception {
        try (Socket peer = server.accept()) {
            assertTrue(connected.await(10, TimeUnit.SECONDS));
            byte[] body = "{\"PDMSG\":{}}".getBytes(StandardCharsets.UTF_8);
            // ByteBuffer writes big-endian by default, matching the socket's header; only 2 of its
            // 4 bytes go out before the pause.
            byte[] header = ByteBuffer.allocate(4).putInt(body.length).array();
            OutputStream out = peer.getOutputStream();
            out.write(header, 0, 2);
            out.flush();
            Thread.sleep(100);
            out.write(header, 2, 2);
            out.write(body);
            out.flush();

            assertArrayEquals(body, data.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void aConnectAskedForOnARemoteCloseGoesAheadPastTheListenersCloseAtTheTasksEnd() throws Exception {
        // As the app's SmartSocket does: a remote close asks for a new connect, and every task's
        // end closes the socket.
        onClosedByRemote = () -> {
            // The hook resets itself first, so only the first remote close asks for a reconnect.
            onClosedByRemote = () -> {};
            socket.connect(ImmutableList.of(new ServerAddress(server.getInetAddress().getHostAddress(), server.getLocalPort())));
        };
        // Closing on every onClosed stands in for the task-end close; the test checks that this
        // close does not stop the connect requested just before it.
        onClosed = () -> socket.close();
        try (Socket peer = server.accept()) {
            assertTrue(connected.await(10, TimeUnit.SECONDS));
        }
        // Closing peer at the end of the try above is the remote close; the timeout makes accept
        // throw after 10 s instead of hanging if no reconnect arrives.
        server.setSoTimeout(10000);
        try (Socket again = server.accept()) {
            assertTrue(again.isConnected());
        }
    }
}
