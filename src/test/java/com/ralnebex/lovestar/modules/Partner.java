package com.ralnebex.lovestar.modules;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.api.http.model.outbound.versatile.HttpOutboundGetMyChatRoomAndUserDataPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.LbClientSettings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.localserver.SocketHub;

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
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** The partner's phone for the job tests: its HTTP calls and socket frames to the local server, by hand. */
public final class Partner {

    public long uid;
    private String token;
    private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
    private DataOutputStream out;

    /** Registers with the phone's text captcha and connects its socket. */
    public static Partner registerAndConnect(String phone, String nickname) throws Exception {
        Partner partner = new Partner();
        partner.post("v1/usr/sndcd", "{\"mid\":\"" + phone + "\"}");
        JsonObject data = partner.post("v1/usr/rgstr", "{\"mid\":\"" + phone + "\",\"unk\":\"" + nickname
                + "\",\"cd\":\"" + AppStartDriver.server.captchaSentTo(phone) + "\"}");
        partner.uid = data.get("uid").getAsLong();
        partner.token = data.get("atk").getAsString();
        JsonObject host = partner.post("v1/srv/gsi", "{}").getAsJsonArray("skt").get(0).getAsJsonObject();
        Socket socket = new Socket(host.get("h").getAsString(), host.get("p").getAsInt());
        partner.out = new DataOutputStream(socket.getOutputStream());
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte[] body = new byte[in.readInt()];
                    in.readFully(body);
                    partner.received.add(JsonParser.parseString(new String(SocketHub.decompress(body), StandardCharsets.UTF_8)).getAsJsonObject());
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        partner.send("AUTH", "{\"msuid\":" + partner.uid + ",\"tk\":\"" + partner.token + "\",\"dvtp\":1}");
        assertEquals("0", partner.expect("AUTH").get("r").getAsString());
        return partner;
    }

    /**
     * Binds with the app's user by the invite code the app's user is shown; the app then syncs its
     * rooms and users as it does on connecting, and knows its partner.
     */
    public void bindWithAppUser() throws Exception {
        String code = post("v1/cpl/ginvtdcd", "{}", Me.get().getUserId(), LbClientSettings.get().getToken()).get("cd").getAsString();
        post("v1/cpl/vinvtdcd", "{\"cd\":" + code + "}");
        MiscFacade.INSTANCE.sendGetMyChatRoomAndUserDataRequest(new HttpOutboundGetMyChatRoomAndUserDataPacketData(Collections.emptySet()));
        AppStartDriver.await(() -> MeFacade.INSTANCE.getBoundUser() != null);
    }

    public JsonObject post(String path, String data) throws Exception {
        return post(path, data, uid, token);
    }

    private static JsonObject post(String path, String data, long uid, String token) throws Exception {
        String form = "data=" + URLEncoder.encode(data, StandardCharsets.UTF_8) + "&ver=1&devuuid=partner&dvtp=1&cid=0"
                + (token == null ? "" : "&uid=" + uid + "&atk=" + URLEncoder.encode(token, StandardCharsets.UTF_8));
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://" + AppStartDriver.server.address() + "/" + path))
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                HttpResponse.BodyHandlers.ofString());
        JsonObject answer = JsonParser.parseString(response.body()).getAsJsonObject();
        assertEquals(path, "OK", answer.get("status").getAsString());
        return answer.getAsJsonObject("data");
    }

    /** One socket packet {code: body}. */
    public void send(String code, String body) throws Exception {
        byte[] bytes = SocketHub.compress(("{\"" + code + "\":" + body + "}").getBytes(StandardCharsets.UTF_8));
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    /** The body of the next packet with this code, skipping others, running the app meanwhile. */
    public JsonObject expect(String code) {
        JsonObject[] found = new JsonObject[1];
        AppStartDriver.await(() -> {
            JsonObject packet = found[0] == null ? received.poll() : null;
            if (packet != null && packet.has(code)) found[0] = packet.getAsJsonObject(code);
            return found[0] != null;
        });
        return found[0];
    }
}
