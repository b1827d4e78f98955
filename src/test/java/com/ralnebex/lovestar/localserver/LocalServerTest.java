package com.ralnebex.lovestar.localserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.commons.AndroidSupport;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundGetCaptchaPacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.HttpOutboundRegisterPacketData;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.system.LbHttpOutboundLoginPacketData;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpCallback;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent;
import com.ralnebex.inno.lovestar.client.common.facade.DeviceUtilFacade;
import com.ralnebex.inno.lovestar.client.common.protocol.http.def.AbsHttpGetCaptchaProtocol;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.defer.ClientChannel;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumber;
import com.ralnebex.inno.lovestar.client.core.model.misc.MobileNumberImpl;
import com.ralnebex.inno.lovestar.client.core.model.system.DeviceType;
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's client code logs a user in against the local server, binds the partner's invite code
 * and sends a text, which the server relays to the partner (a second device on the same protocol),
 * and the partner's answer back; and the app's chunked upload, cut off after a part, ends whole on
 * the server; a message can be revoked by its sender only.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the chat test first: it logs the app in with its socket
@Config(sdk = 35, application = Application.class)
public class LocalServerTest extends AppStartDriver {

    @Before
    public void wireTheClient() {
        ContextUtils.setApplication(RuntimeEnvironment.getApplication());
        AndroidSupport.startUp();
        // As LoveStarApplication registers it (its channel is not in the build).
        DeviceUtilFacade.INSTANCE.registerClientChannel(new ClientChannel() {
            public String getChannelId() {
                return "1";
            }

            public String getChannelName() {
                return "local";
            }
        });
    }

    /** The app's user registers and then logs in by captcha, once per run; its uid. */
    private static long appLogsIn() {
        if (Me.get().getUserId() > 0) return Me.get().getUserId();
        MobileNumber phone = new MobileNumberImpl(86, "13900000001");
        call(cb -> MiscFacade.INSTANCE.sendGetCaptchaRequest(cb,
                new HttpOutboundGetCaptchaPacketData(phone, AbsHttpGetCaptchaProtocol.CaptchaType.TEXT)));
        assertOk(call(cb -> MiscFacade.INSTANCE.sendRegisterProtocolPacket(cb, new HttpOutboundRegisterPacketData(
                phone, server.captchaSentTo("13900000001"), DeviceType.ANDROID, "test", "35", "", "", "", 0,
                "Al", null, null, null))));
        call(cb -> MiscFacade.INSTANCE.sendGetCaptchaRequest(cb,
                new HttpOutboundGetCaptchaPacketData(phone, AbsHttpGetCaptchaProtocol.CaptchaType.TEXT)));
        assertOk(call(cb -> MiscFacade.INSTANCE.sendLoginProtocolPacket(cb, new LbHttpOutboundLoginPacketData(
                phone, server.captchaSentTo("13900000001"), "35", "test", DeviceType.ANDROID, "", "", ""))));
        return Me.get().getUserId();
    }

    @Test
    public void boundCoupleChatsThroughTheServer() throws Exception {
        PartnerDevice partner = PartnerDevice.register("13900000002", "Bo");
        int code = partner.post("v1/cpl/ginvtdcd", "{}").get("cd").getAsInt();
        partner.connect();

        long me = appLogsIn();

        assertOk(call(cb -> MeFacade.INSTANCE.sendVerifyCoupleBindingCodeRequest(
                new HttpOutboundVerifyCoupleBindingCodePacketData(code), cb)));
        assertEquals(String.valueOf(me), partner.expect("CPLBND").get("msuid").getAsString());

        LbMessage message = new LbMessage();
        message.setUuid(UUID.randomUUID().toString());
        message.setSenderId(me);
        message.setDialogistUid(partner.uid);
        message.setDirection(Message.Direction.OUT);
        message.setStatus(Message.Status.SENDING);
        message.setTimestamp(System.currentTimeMillis());
        message.setContent(new TextMessageContent("hello Bo"));
        // The socket may still be authenticating: the client keeps the message until it is.
        PrivateChatFacade.INSTANCE.send(message);

        JsonObject relayed = partner.expect("TM");
        assertEquals(me, relayed.get("msuid").getAsLong());
        assertEquals(message.getUuid(), relayed.get("uuid").getAsString());
        assertTrue(relayed.get("msg").getAsString().contains("hello Bo"));
        // The server's SCF marks the message sent (it may be absent for a moment while re-stored).
        until(() -> {
            LbMessage sent = ChatAgent.INSTANCE.getMessage(message.getUuid());
            return sent != null && sent.getStatus() == Message.Status.SERVER_RECEIVED ? sent : null;
        });

        // The partner's answer reaches the app's chat store through the server.
        JsonObject reply = new JsonObject();
        reply.addProperty("uuid", UUID.randomUUID().toString());
        reply.addProperty("rmtp", 1);
        reply.addProperty("msgtp", 0);
        reply.addProperty("mstuid", me);
        reply.addProperty("msg", "{\"t\":\"hi Al\"}");
        partner.send("TM", reply);
        assertEquals(reply.get("uuid").getAsString(), partner.expect("SCF").get("uuid").getAsString());
        LbMessage received = until(() -> ChatAgent.INSTANCE.getMessage(reply.get("uuid").getAsString()));
        assertEquals(Message.Direction.IN, received.getDirection());
        assertEquals("hi Al", ((TextMessageContent) received.getContent()).getText());

        // The partner may revoke its own message, which leaves the app's store, but not the app's.
        JsonObject revokeMine = new JsonObject();
        revokeMine.addProperty("tp", 1);
        revokeMine.addProperty("rmtp", 1);
        revokeMine.addProperty("uuid", message.getUuid());
        partner.send("DLM", revokeMine);
        assertEquals(1, partner.expect("DLM").get("r").getAsInt());
        JsonObject revoke = revokeMine.deepCopy();
        revoke.addProperty("uuid", reply.get("uuid").getAsString());
        partner.send("DLM", revoke);
        assertEquals(0, partner.expect("DLM").get("r").getAsInt());
        // The revoked message gives way to a "message revoked" notice under its uuid.
        until(() -> {
            LbMessage revoked = ChatAgent.INSTANCE.getMessage(reply.get("uuid").getAsString());
            return revoked != null && revoked.getContent().getContentType() == MessageContent.Type.SYSTEM ? revoked : null;
        });
        assertEquals(MessageContent.Type.TEXT, ChatAgent.INSTANCE.getMessage(message.getUuid()).getContent().getContentType());
    }

    @Test
    public void uploadInterruptedAfterAPartIsWholeOnTheServer() throws Exception {
        appLogsIn();
        byte[] bytes = new byte[600 * 1024]; // three parts of at most 256 KiB
        new Random(5).nextBytes(bytes);
        File file = File.createTempFile("upload", ".log");
        Files.write(file.toPath(), bytes);

        // The first run loses the network after its first part: getUrl() is read once as the run
        // starts and once for each part.
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String unreachable = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/upload";
        Result failed = new Result();
        upload(file, failed, new UploadOperationExt() {
            int reads;

            @Override
            public String getUrl() {
                return ++reads <= 2 ? super.getUrl() : unreachable;
            }
        }).run();
        until(() -> failed.error);

        // The next run of the same file starts at the part it had reached, under a new session;
        // the server, holding nothing for that session, has it start again at 0 (HTTP 500).
        Result result = new Result();
        upload(file, result, new UploadOperationExt()).run();
        until(() -> result.data);
        HttpURLConnection get = (HttpURLConnection) new URL(CoreUtil.addResourcePrefix(result.data.getMediaUrl())).openConnection();
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    private static UploadOperationExt upload(File file, Result callback, UploadOperationExt upload) {
        upload.setFilePath(file.getPath());
        upload.setUploadType(IUpload.UploadType.log);
        upload.setCallback(callback);
        return upload;
    }

    private static class Result implements IUpload.UploadOperationCallback {
        MediaResponseData data;
        Exception error;

        @Override
        public void onUploadProgress(AbstractUpload upload, int percent, int progress) {
        }

        @Override
        public void onFinish(AbstractUpload upload, boolean success, MediaResponseData mData, Exception error) {
            data = mData;
            this.error = error;
        }
    }

    private static void assertOk(HttpInboundPacketData data) {
        assertTrue("result " + data.getResult(), data.isOperationSuccessful());
    }

    /** Sends through the app's code and waits for its callback, which comes on the main looper. */
    private static HttpInboundPacketData call(Consumer<HttpCallback> send) {
        HttpInboundPacketData[] answer = new HttpInboundPacketData[1];
        send.accept(data -> answer[0] = data);
        return until(() -> answer[0]);
    }

    private static <T> T until(Supplier<T> value) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) return t;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
