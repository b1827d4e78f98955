package com.ralnebex.inno.lovestar.client.javabehind;

import com.google.common.collect.ImmutableCollection;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.StorageDBHelper;
import com.lanvevo.android.defer.AndroidDeferObjectCreator;
import com.lanvevo.android.utils.EmojiUtilImpl;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.client.common.base.utils.DeviceUuidGeneratorProxy;
import com.ralnebex.inno.client.common.base.utils.EmptyCancellableFuture;
import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.lovestar.client.common.datamodel.RequestParameter;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication;
import com.ralnebex.inno.lovestar.client.common.rsa.JavaRsaCryptoImpl;
import com.ralnebex.inno.lovestar.client.core.connection.Connection;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.ServerAddress;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;
import com.ralnebex.inno.lovestar.client.core.defer.ClientChannel;
import com.ralnebex.inno.lovestar.client.core.defer.UuidGenerator;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.javabehind.cache.database.StorageManager;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbMobileApplication;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.JbMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.RuntimeEnvironment;

/**
 * The client layer wired as AndroidSupport wires it (the program's own creator, so storage is
 * AndroidSqliteStorage on StorageDBHelper), with the server's two ends played by the test: HTTP
 * answers come from {@link #reply}, and socket frames written by the client land in
 * {@link #socketWrites} while {@link #push} delivers frames from the server.
 */
public final class JbTestRig {

    /** The answer the HTTP end gives to one url path. */
    public interface Server {
        String answer(String urlPath, String requestData);
    }

    public static final long ME = 1001L;
    public static final long PARTNER = 2002L;

    private static JbTestRig instance;

    public final List<String> httpPaths = new CopyOnWriteArrayList<>();
    public final List<String> socketWrites = new CopyOnWriteArrayList<>();
    public Server reply = (path, data) -> ok("{}");

    private SocketListener socketListener;
    private NioSocket socket;
    private volatile boolean connected;
    private final AtomicLong uuids = new AtomicLong();

    private JbTestRig() {
    }

    /** Started once per class loader: the client keeps its wiring in statics, as the app does. */
    public static synchronized JbTestRig get() {
        if (instance == null) {
            instance = new JbTestRig();
            instance.start();
        }
        instance.clear();
        return instance;
    }

    private void start() {
        ContextUtils.setApplication(RuntimeEnvironment.getApplication());
        LbClientSettings.get().setDeviceType(DeviceType.ANDROID);
        LbClientSettings.get().setAppVersion("1.0.0");
        DeviceUtilFacade.INSTANCE.registerDeferObjectCreator(new AndroidDeferObjectCreator());
        DeviceUtilFacade.INSTANCE.registerUrlAccess((url, observer, params) -> {
            String path = url.substring(url.indexOf("://") + 3);
            path = path.substring(path.indexOf('/') + 1);
            httpPaths.add(path);
            String data = "";
            for (RequestParameter p : params) {
                if (p.getParameterKey().equals("data")) {
                    data = p.getParameterValue();
                }
            }
            observer.onData(answer(path, data));
            return EmptyCancellableFuture.INSTANCE;
        });
        DeviceUtilFacade.INSTANCE.registerSocketFactory(listener -> {
            socketListener = listener;
            socket = new NioSocket() {
                @Override
                public void close() {
                    connected = false;
                }

                @Override
                public void connect(ImmutableCollection<ServerAddress> addresses) {
                    connected = true;
                    socketListener.onConnected(this);
                }

                @Override
                public void write(byte[] data) {
                    socketWrites.add(new String(data, StandardCharsets.UTF_8));
                }
            };
            return socket;
        });
        DeviceUtilFacade.INSTANCE.registerUuidGenerator(new UuidGenerator() {
            @Override
            public String getUuid() {
                return "uuid-" + uuids.incrementAndGet();
            }

            @Override
            public boolean isNull() {
                return false;
            }
        });
        DeviceUtilFacade.INSTANCE.registerClientChannel(new ClientChannel() {
            @Override
            public String getChannelId() {
                return "1";
            }

            @Override
            public String getChannelName() {
                return "test";
            }
        });
        DeviceUtilFacade.INSTANCE.registerEmojiUtil(new EmojiUtilImpl());
        DeviceUuidGeneratorProxy.INSTANCE.setGenerator(() -> "device-1");
        DeviceUtilFacade.INSTANCE.registerProtocolDataProcessTaskExecutor(Runnable::run);
        LbMobileApplication.INSTANCE.registerGlobalListener();
        LbMobileApplication.INSTANCE.initGlobalData();
    }

    private void clear() {
        if (socket != null) {
            Connection.get().close();
        }
        JbMessageListener.INSTANCE.clearMemoryCaches();
        StorageManager.INSTANCE.reset();
        StorageDBHelper.get().deleteDatabase();
        Authentication.get().invalidateSequence();
        httpPaths.clear();
        socketWrites.clear();
        reply = (path, data) -> ok("{}");
    }

    /** A server answer with status OK around the given data node. */
    public static String ok(String data) {
        return "{\"status\":\"OK\",\"data\":" + data + "}";
    }

    /** One frame from the server, as the socket hands it to the client. */
    public void push(String frame) throws InterruptedException {
        if (!await(() -> connected)) {
            throw new AssertionError("the client never connected its socket");
        }
        socketListener.onText(socket, frame);
    }

    /** Logs ME in through the login request; the socket server list names one server. */
    public void login() {
        MiscFacade.INSTANCE.sendLoginProtocolPacket(null,
                new LbHttpOutboundLoginPacketData(new MobileNumberImpl(86, "13800000000"), "1234", "android", "test", DeviceType.ANDROID, "", "", ""));
    }

    /** The login and server-list answers; the server list is asked for on the client's own thread. */
    private String answer(String path, String data) {
        if (path.equals("v1/usr/lgn")) {
            return ok("{\"uid\":" + ME + ",\"atk\":\"access-1\",\"rtk\":\"refresh-1\",\"exprdin\":86400000,"
                    + "\"ct\":" + System.currentTimeMillis() + ",\"unk\":\"me\"}");
        }
        if (path.equals("v1/srv/gsi")) {
            return ok("{\"skt\":[{\"h\":\"server.test\",\"p\":9000}]}");
        }
        return reply.answer(path, data);
    }

    /** The AUTH reply the server gives for a good token, with the session sequence it hands out. */
    public void authenticate(long sequence) throws InterruptedException {
        String encrypted = JavaRsaCryptoImpl.get().encrypt(Long.toString(sequence), Authentication.HASH_KEY);
        push("{\"auth\":{\"r\":\"0\",\"msqsid\":\"" + encrypted + "\",\"ct\":\"" + System.currentTimeMillis() + "\"}}");
    }

    /**
     * Waits up to five seconds for the condition: HTTP requests and the socket connect run on
     * the client's own threads, as in the app.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** The body of the last frame written under the given code, waiting a little for it, or null. */
    public JsonObject awaitWritten(String code) throws Exception {
        await(() -> {
            try {
                return lastWritten(code) != null;
            } catch (JsonException e) {
                return false;
            }
        });
        return lastWritten(code);
    }

    /** The body of the last frame written under the given code, or null. */
    public JsonObject lastWritten(String code) throws JsonException {
        for (int i = socketWrites.size() - 1; i >= 0; i--) {
            JsonObject frame = JsonFactory.createJsonObject(socketWrites.get(i));
            String key = frame.keys().next();
            if (key.equals(code)) {
                return frame.getJsonObject(key);
            }
        }
        return null;
    }
}
