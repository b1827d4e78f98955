package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.SocketHub;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.service.MessageService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The private chat room reached from the app's start, as a user does: both registered and bound
 * earlier on other phones, the user starts the app here (the host runs its message service), the
 * partner (a second device on the local server) writes, and the user taps the new-message
 * notification.
 */
public final class ChatRoomDriver {

    /** The bound partner's phone. */
    public static Device partner;

    private ChatRoomDriver() {
    }

    /** The user's main page, bound to a partner who is online; the message service runs. */
    public static Activity boundMainPage(String phone, String partnerPhone) throws Exception {
        Device me = Device.register(phone, "Al");
        partner = Device.register(partnerPhone, "Bo");
        JsonObject code = new JsonObject();
        code.add("cd", me.post("v1/cpl/ginvtdcd", new JsonObject()).get("cd"));
        partner.post("v1/cpl/vinvtdcd", code);
        partner.connect();
        Activity main = AppStartDriver.mainPage(phone);
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        AppStartDriver.await(() -> MeFacade.INSTANCE.getBoundUser() != null);
        return main;
    }

    /** The partner's text, its notification tapped: the chat room it opens. */
    public static PersonalChatActivity openFromNotification(Activity from, String text) throws Exception {
        partner.sendText(text);
        return tap(from, notified(text));
    }

    /** The app's notification (once it tells of this text). */
    public static Notification notified(String text) {
        Notification[] found = new Notification[1];
        AppStartDriver.await(() -> {
            for (Notification posted : shadowOf(notifications()).getAllNotifications()) {
                if (String.valueOf(posted.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) found[0] = posted;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The user taps the notification: the page it opens. */
    public static <T extends Activity> T tap(Activity from, Notification notification) throws Exception {
        // Pages started before the tap are not the one it opens.
        while (shadowOf(from).getNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        notification.contentIntent.send();
        return AppStartDriver.awaitNext(from);
    }

    /** In the chat room: the plus button, then the menu item with this label. */
    public static void plusMenu(Activity chat, int label) {
        AppStartDriver.idle(1); // the input bar inflates late
        chat.findViewById(R.id.flPlus).performClick();
        AppStartDriver.idle(1);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), chat.getString(label));
    }

    /** Clicks the view showing this text (or the list row or clickable parent holding it). */
    public static void tap(View root, String text) {
        View found = find(root, text);
        assertNotNull("no " + text, found);
        while (!found.hasOnClickListeners() && found.getParent() instanceof View && !(found.getParent() instanceof ListView)) {
            found = (View) found.getParent();
        }
        if (found.getParent() instanceof ListView) {
            ListView list = (ListView) found.getParent();
            int position = list.getPositionForView(found);
            list.performItemClick(found, position, list.getItemIdAtPosition(position));
        } else {
            found.performClick();
        }
        AppStartDriver.idle(1);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The partner's phone: the same HTTP calls and socket frames as the app's, written by hand. */
    public static final class Device {
        public long uid;
        String atk;
        final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();
        DataOutputStream out;

        static Device register(String phone, String nickname) throws Exception {
            Device device = new Device();
            JsonObject captcha = new JsonObject();
            captcha.addProperty("mid", phone);
            device.post("v1/usr/sndcd", captcha);
            JsonObject register = new JsonObject();
            register.addProperty("mid", phone);
            register.addProperty("cd", AppStartDriver.server.captchaSentTo(phone));
            register.addProperty("unk", nickname);
            JsonObject data = device.post("v1/usr/rgstr", register);
            device.uid = data.get("uid").getAsLong();
            device.atk = data.get("atk").getAsString();
            return device;
        }

        public JsonObject post(String path, JsonObject data) throws Exception {
            String form = "data=" + URLEncoder.encode(data.toString(), StandardCharsets.UTF_8) + "&ver=1&devuuid=partner&dvtp=1&cid=0"
                    + (atk == null ? "" : "&uid=" + uid + "&atk=" + URLEncoder.encode(atk, StandardCharsets.UTF_8));
            HttpResponse<String> response = HttpClient.newHttpClient().send(
                    HttpRequest.newBuilder(URI.create("http://" + AppStartDriver.server.address() + "/" + path))
                            .header("Content-Type", "application/x-www-form-urlencoded")
                            .POST(HttpRequest.BodyPublishers.ofString(form)).build(),
                    HttpResponse.BodyHandlers.ofString());
            JsonObject answer = JsonParser.parseString(response.body()).getAsJsonObject();
            assertEquals(path, "OK", answer.get("status").getAsString());
            return answer.getAsJsonObject("data");
        }

        void connect() throws Exception {
            JsonObject host = post("v1/srv/gsi", new JsonObject()).getAsJsonArray("skt").get(0).getAsJsonObject();
            Socket socket = new Socket(host.get("h").getAsString(), host.get("p").getAsInt());
            out = new DataOutputStream(socket.getOutputStream());
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> {
                try {
                    while (true) {
                        byte[] body = new byte[in.readInt()];
                        in.readFully(body);
                        received.add(JsonParser.parseString(new String(SocketHub.decompress(body), StandardCharsets.UTF_8)).getAsJsonObject());
                    }
                } catch (Exception ignored) {
                }
            });
            reader.setDaemon(true);
            reader.start();
            JsonObject auth = new JsonObject();
            auth.addProperty("msuid", uid);
            auth.addProperty("tk", atk);
            auth.addProperty("dvtp", 1);
            send("AUTH", auth);
            assertEquals("0", expect("AUTH").get("r").getAsString());
        }

        public void send(String code, JsonObject body) throws Exception {
            JsonObject packet = new JsonObject();
            packet.add(code, body);
            byte[] bytes = SocketHub.compress(packet.toString().getBytes(StandardCharsets.UTF_8));
            synchronized (this) {
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
            }
        }

        /** A text message to the bound user; the server confirms it. Its uuid. */
        public String sendText(String text) throws Exception {
            JsonObject message = new JsonObject();
            message.addProperty("uuid", UUID.randomUUID().toString());
            message.addProperty("rmtp", 1);
            message.addProperty("msgtp", 0);
            message.addProperty("mstuid", Me.get().getUserId());
            JsonObject content = new JsonObject();
            content.addProperty("t", text);
            message.addProperty("msg", content.toString());
            send("TM", message);
            assertEquals(message.get("uuid").getAsString(), expect("SCF").get("uuid").getAsString());
            return message.get("uuid").getAsString();
        }

        /** The body of the next packet with this code, skipping others, running the app meanwhile. */
        public JsonObject expect(String code) {
            JsonObject[] found = new JsonObject[1];
            AppStartDriver.await(() -> {
                JsonObject packet = found[0] == null ? received.poll() : null; // await asks once more at the end
                if (packet != null && packet.has(code)) found[0] = packet.getAsJsonObject(code);
                return found[0] != null;
            });
            return found[0];
        }
    }
}
