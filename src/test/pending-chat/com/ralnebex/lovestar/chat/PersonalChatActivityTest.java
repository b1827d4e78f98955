package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.me.HttpOutboundVerifyCoupleBindingCodePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.versatile.HttpOutboundGetMyChatRoomAndUserDataPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.push.assmbler.impl.ChatRoomMessagePushContentAssembler;
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.localserver.SocketHub;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Jobs 19, 20: the private chat, opened from the app's start for a user bound to a partner (a
 * second device driven over the local server's HTTP and socket), shows what the partner sent and
 * sends what the user types.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the emoji pager's dots read the density real bitmap decoding gives
public class PersonalChatActivityTest {

    private static final BlockingQueue<JsonObject> partnerGot = new LinkedBlockingQueue<>();
    private static DataOutputStream partnerOut;
    private static long partnerUid;
    private static String partnerToken;

    @BeforeClass
    public static void server() throws Exception {
        AppStartDriver.serverUp();
    }

    @AfterClass
    public static void serverDown() {
        AppStartDriver.serverDown();
    }

    @Test
    public void chatShowsThePartnersMessageAndSendsTheUsersText() throws Exception {
        partnerRegistersAndConnects("13800000192");
        int code = partnerPost("v1/cpl/ginvtdcd", new JsonObject()).get("cd").getAsInt();
        AppStartDriver.mainPage("13800000191");
        boolean[] bound = new boolean[1];
        MeFacade.INSTANCE.sendVerifyCoupleBindingCodeRequest(new HttpOutboundVerifyCoupleBindingCodePacketData(code),
                data -> bound[0] = data.isOperationSuccessful());
        AppStartDriver.await(() -> bound[0]);
        // The rooms and users sync the app sends on a new connection brings in the bound partner.
        MiscFacade.INSTANCE.sendGetMyChatRoomAndUserDataRequest(new HttpOutboundGetMyChatRoomAndUserDataPacketData(Collections.emptySet()));
        AppStartDriver.await(() -> MeFacade.INSTANCE.getBoundUser() != null);
        long me = Me.get().getUserId();

        // Job 19: the partner's earlier message is in the list when the chat opens.
        JsonObject text = new JsonObject();
        text.addProperty("uuid", UUID.randomUUID().toString());
        text.addProperty("rmtp", 1);
        text.addProperty("msgtp", 0);
        text.addProperty("mstuid", me);
        text.addProperty("msg", "{\"t\":\"hi from Bo\"}");
        partnerSend("TM", text);
        partnerExpect("SCF");
        AppStartDriver.await(() -> ChatAgent.INSTANCE.getMessage(text.get("uuid").getAsString()) != null);
        Activity chat = openChat(text.get("uuid").getAsString());
        AppStartDriver.await(() -> listHolds(chat, "hi from Bo"));

        // Job 20: typed text and the send button: the partner receives it over the socket.
        ((EditText) chat.findViewById(R.id.etInputMessage)).setText("hello Bo");
        chat.findViewById(R.id.rlSendRoot).performClick();
        JsonObject relayed = partnerExpect("TM");
        assertEquals(me, relayed.get("msuid").getAsLong());
        assertTrue(relayed.get("msg").getAsString().contains("hello Bo"));
    }

    /** The intent the new-message notification opens (its extras set by the app's push assembler). */
    private static Activity openChat(String uuid) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonalChatActivity.class);
        new ChatRoomMessagePushContentAssembler(ChatAgent.INSTANCE.getMessage(uuid), 1).setPendingIntentExtraValues(intent);
        return Robolectric.buildActivity(PersonalChatActivity.class, intent).setup().get();
    }

    private static boolean listHolds(Activity chat, String text) {
        ListAdapter adapter = ((android.widget.ListView) chat.findViewById(R.id.lvChattingHistory)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatListMessageItem && text.equals(((ChatListMessageItem) item).getMessage().getContent())) return true;
        }
        return false;
    }

    private static void partnerRegistersAndConnects(String phone) throws Exception {
        JsonObject captcha = new JsonObject();
        captcha.addProperty("mid", phone);
        partnerPost("v1/usr/sndcd", captcha);
        JsonObject register = new JsonObject();
        register.addProperty("mid", phone);
        register.addProperty("cd", AppStartDriver.server.captchaSentTo(phone));
        register.addProperty("unk", "Bo");
        JsonObject data = partnerPost("v1/usr/rgstr", register);
        partnerUid = data.get("uid").getAsLong();
        partnerToken = data.get("atk").getAsString();
        JsonObject host = partnerPost("v1/srv/gsi", new JsonObject()).getAsJsonArray("skt").get(0).getAsJsonObject();
        Socket socket = new Socket(host.get("h").getAsString(), host.get("p").getAsInt());
        partnerOut = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    partnerGot.add(JsonParser.parseString(new String(SocketHub.decompress(body), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        JsonObject auth = new JsonObject();
        auth.addProperty("msuid", partnerUid);
        auth.addProperty("tk", partnerToken);
        auth.addProperty("dvtp", 1);
        partnerSend("AUTH", auth);
        assertEquals("0", partnerExpect("AUTH").get("r").getAsString());
    }

    private static JsonObject partnerPost(String path, JsonObject data) throws Exception {
        String form = "data=" + URLEncoder.encode(data.toString(), StandardCharsets.UTF_8) + "&ver=1&devuuid=partner&dvtp=1&cid=0"
                + (partnerToken == null ? "" : "&uid=" + partnerUid + "&atk=" + URLEncoder.encode(partnerToken, StandardCharsets.UTF_8));
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://" + AppStartDriver.server.address() + "/" + path))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        JsonObject answer = JsonParser.parseString(response.body()).getAsJsonObject();
        assertEquals(path, "OK", answer.get("status").getAsString());
        return answer.getAsJsonObject("data");
    }

    private static void partnerSend(String code, JsonObject body) throws Exception {
        JsonObject packet = new JsonObject();
        packet.add(code, body);
        byte[] bytes = SocketHub.compress(packet.toString().getBytes(StandardCharsets.UTF_8));
        partnerOut.writeInt(bytes.length);
        partnerOut.write(bytes);
        partnerOut.flush();
    }

    /** The body of the partner's next packet with this code, skipping others, running the app meanwhile. */
    private static JsonObject partnerExpect(String code) {
        JsonObject[] found = new JsonObject[1];
        AppStartDriver.await(() -> {
            JsonObject packet = partnerGot.poll();
            if (packet != null && packet.has(code)) found[0] = packet.getAsJsonObject(code);
            return found[0] != null;
        });
        return found[0];
    }
}
