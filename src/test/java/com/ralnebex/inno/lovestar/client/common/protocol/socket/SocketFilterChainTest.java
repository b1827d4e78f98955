/*
 * Builds an IoSession with its filters and checks what reaches the wire and what reaches the
 * handler. Dynamic proxies answer for the object creator, the message-listener factory and the
 * IoHandler. The session overrides doWrite to record each outgoing string. The outbound tests
 * write packets through the chain and parse the recorded text. The inbound test fires raw frames
 * and checks which packet the handler received and what the listener got. The authentication
 * sequence is held by Authentication.get(), so tearDown invalidates it after every test.
 */
package com.ralnebex.inno.lovestar.client.common.protocol.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnebex.inno.client.common.json.JsonBuilder;
import com.ralnebex.inno.client.common.json.JsonException;
import com.ralnebex.inno.client.common.json.JsonFactory;
import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.client.common.json.JsonParser;
import com.ralnebex.inno.common.libs.api.socket.SocketSwitchStatusProtocol;
import com.ralnebex.inno.lovestar.client.api.socket.model.inbound.system.SocketInboundAuthenticationPacketData;
import com.ralnebex.inno.lovestar.client.api.socket.model.outbound.user.SocketOutboundSwitchStatusPacketData;
import com.ralnebex.inno.lovestar.client.common.defer.Creators;
import com.ralnebex.inno.lovestar.client.common.defer.MidlayerUtilityFactory;
import com.ralnebex.inno.lovestar.client.common.event.listener.def.BaseMessageListener;
import com.ralnebex.inno.lovestar.client.common.event.manager.AbsMessageListenerManager;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.filter.AuthenticationFilter;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.filter.ProtocolParserFilter;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.inbound.SocketInboundAuthenticationPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.socket.packet.outbound.SocketOutboundSwitchStatusPacket;
import com.ralnebex.inno.lovestar.client.common.protocol.spi.Authentication;
import com.ralnebex.inno.lovestar.client.common.rsa.JavaRsaCryptoImpl;
import com.ralnebex.inno.lovestar.client.core.annotation.SocketOutboundPacket;
import com.ralnebex.inno.lovestar.client.core.connection.IoFilterChain;
import com.ralnebex.inno.lovestar.client.core.connection.IoHandler;
import com.ralnebex.inno.lovestar.client.core.connection.IoSession;
import com.ralnebex.inno.lovestar.client.core.defer.DeferObjectCreator;
import com.ralnebex.inno.lovestar.client.core.json.JsonPacketCodecFactory;
import com.ralnebex.inno.lovestar.client.core.protocol.socket.packet.outbound.AbstractSocketOutboundPacket;
import com.ralnebex.inno.lovestar.client.core.protocol.spi.ProtocolCodecFilter;
import com.ralnebex.inno.lovestar.client.core.util.Toolbox;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The socket session's filters as IoSessionInitializer lines them up (codec, authentication,
 * parser), between a session that records what it writes and a handler that records the packets.
 */
public class SocketFilterChainTest {

    /**
     * The annotation's value "AUTH" is the code the frame is written under; the sequence test
     * shows that a packet with this code gets no msqid key.
     */
    @SocketOutboundPacket("AUTH")
    static final class AuthPacket extends AbstractSocketOutboundPacket {
        @Override
        protected JsonObject getSerializedData() {
            return new JsonBuilder().append("tk", "token").build();
        }
    }

    /**
     * Each string that doWrite receives, one entry per frame, in write order.
     */
    private final List<String> written = new ArrayList<>();
    /**
     * The second argument of each onMessageReceived call on the handler, which is the packet the
     * chain produced.
     */
    private final List<Object> dispatched = new ArrayList<>();
    private final List<SocketInboundAuthenticationPacketData> authReplies = new ArrayList<>();
    private IoSession session;

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    @Before
    public void setUp() {
        // The creator proxy answers three methods by name and returns null for every other method.
        Toolbox.getInstance().register(proxy(DeferObjectCreator.class, (p, m, a) -> {
            switch (m.getName()) {
                case "createIoFilterChain": return new IoFilterChain();
                case "createXmlProtocolParser": return new SocketProtocolParser();
                case "getRsaCryptoImpl": return JavaRsaCryptoImpl.get();
                default: return null;
            }
        }));
        // The listener keeps only authentication replies; every other callback is ignored and
        // returns null.
        BaseMessageListener listener = proxy(BaseMessageListener.class, (p, m, a) -> {
            if (m.getName().equals("onSocketInboundAuthenticationPacketReceived")) {
                authReplies.add((SocketInboundAuthenticationPacketData) a[0]);
            }
            return null;
        });
        AbsMessageListenerManager listeners = new AbsMessageListenerManager() {
            @Override
            public ConcurrentLinkedQueue<? extends BaseMessageListener> getListeners() {
                // Each call returns a new queue holding just this one listener.
                return new ConcurrentLinkedQueue<>(List.of(listener));
            }
        };
        Creators.get().register(proxy(MidlayerUtilityFactory.class,
                (p, m, a) -> m.getName().equals("getMessageListenerManager") ? listeners : null));
        // Registers the inbound authentication packet, so that an incoming frame with its code can
        // be turned into that packet.
        new SocketServerPackageCollection().registerServerPackage(SocketInboundAuthenticationPacket.class);

        // The handler records the message argument of onMessageReceived. The anonymous subclass
        // replaces doWrite, so written text is kept in memory and not sent anywhere.
        session = new IoSession(proxy(IoHandler.class, (p, m, a) -> {
            if (m.getName().equals("onMessageReceived")) {
                dispatched.add(a[1]);
            }
            return null;
        })) {
            @Override
            public void doWrite(String s) {
                written.add(s);
            }
        };
        session.getFilterChain().add("codec", new ProtocolCodecFilter(new JsonPacketCodecFactory()));
        session.getFilterChain().add("authentication", new AuthenticationFilter());
        session.getFilterChain().add("parser", new ProtocolParserFilter());
    }

    @After
    public void tearDown() {
        // The sequence set in the sequence test would otherwise still be in force when the next
        // test writes.
        Authentication.get().invalidateSequence();
    }

    /**
     * A frame is a one-key object: the key is the packet code and the value is the packet body.
     * This helper parses the frame at the given index and returns that body, whatever the code.
     */
    private JsonObject body(int index) throws JsonException {
        JsonObject sent = JsonFactory.createJsonObject(written.get(index));
        return JsonParser.INSTANCE.getJsonObject(sent, sent.keys().next());
    }

    @Test
    public void anOutboundPacketGoesOutAsOneKeyJsonUnderItsCode() {
        session.write(new SocketOutboundSwitchStatusPacket(new SocketOutboundSwitchStatusPacketData(
                1001L, SocketSwitchStatusProtocol.OperationType.TO_BACKGROUND)));

        // With no sequence set, the frame is just the code "SS" around msuid and tp, and
        // TO_BACKGROUND is written as tp 0.
        assertEquals(List.of("{\"SS\":{\"msuid\":1001,\"tp\":0}}"), written);
    }

    @Test
    public void onceAuthenticatedEachWriteCarriesTheNextSequenceKey() throws JsonException {
        SocketOutboundSwitchStatusPacket packet = new SocketOutboundSwitchStatusPacket(
                new SocketOutboundSwitchStatusPacketData(1001L, SocketSwitchStatusProtocol.OperationType.TO_ONLINE));
        // This first write happens before any sequence exists, so its body has no msqid.
        session.write(packet);
        // After the sequence is set to 41, the next two writes carry 42 and then 43, so each write
        // advances the sequence before using it.
        Authentication.get().setSequence(41);
        session.write(packet);
        session.write(packet);
        session.write(new AuthPacket());

        assertFalse(body(0).has("msqid"));
        // "42" with each char XOR'd by the hash key ("h", "a") and the codes joined by "l"
        assertEquals("92l83", JsonParser.INSTANCE.getString(body(1), "msqid"));
        // Decrypting the third frame's msqid with HASH_KEY gives back "43", one step past the
        // second frame's value.
        assertEquals("43", JavaRsaCryptoImpl.get().decrypt(JsonParser.INSTANCE.getString(body(2), "msqid"), Authentication.HASH_KEY));
        // The AUTH packet gets no msqid even while a sequence is set; four writes give exactly
        // four frames.
        assertFalse(body(3).has("msqid"));
        assertEquals(4, written.size());
    }

    @Test
    public void anInboundMessageIsDispatchedByItsCodeToItsPacket() {
        // The AUTH code matches the registered packet, and its r, msqsid and ct strings arrive as
        // result 0, the encrypted sequence id, and a long server time.
        session.fireMessageReceived("{\"AUTH\":{\"r\":\"0\",\"msqsid\":\"92l83\",\"ct\":\"1700000000000\"}}");
        // A code that no packet is registered for reaches neither the handler nor the listener,
        // and no exception is thrown.
        session.fireMessageReceived("{\"NOSUCHCODE\":{\"r\":\"0\"}}");

        assertEquals(1, dispatched.size());
        assertTrue(dispatched.get(0) instanceof SocketInboundAuthenticationPacket);
        assertEquals(1, authReplies.size());
        assertEquals(0, authReplies.get(0).getResult());
        assertEquals("92l83", authReplies.get(0).getEncryptedSequenceId());
        assertEquals(1700000000000L, authReplies.get(0).getCurrentServerTime());
    }
}
