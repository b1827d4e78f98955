package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.localserver.PartnerDevice;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.service.MessageService;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.UUID;

/**
 * The private chat room reached from the app's start, as a user does: both registered and bound
 * earlier on other phones, the user starts the app here (the host runs its message service), the
 * partner (a second device on the local server) writes, and the user taps the new-message
 * notification.
 */
public final class ChatRoomDriver {

    /** The bound partner's phone. */
    public static PartnerDevice partner;
    /** The user's id on the server. */
    private static long userId;

    private ChatRoomDriver() {
    }

    /** The user's main page, bound to a partner who is online (and sent these texts before the user logged in here); the message service runs. */
    public static Activity boundMainPage(String phone, String partnerPhone, String... sentBefore) throws Exception {
        PartnerDevice me = PartnerDevice.register(phone, "Al");
        userId = me.uid;
        partner = PartnerDevice.register(partnerPhone, "Bo");
        partner.post("v1/cpl/vinvtdcd", "{\"cd\":" + me.post("v1/cpl/ginvtdcd", "{}").get("cd") + "}");
        partner.connect();
        for (String text : sentBefore) sendText(text);
        Activity main = AppStartDriver.mainPage(phone);
        Robolectric.buildService(MessageService.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageService.class)).create().startCommand(0, 1);
        AppStartDriver.await(() -> MeFacade.INSTANCE.getBoundUser() != null);
        return main;
    }

    /** The partner's text, its notification tapped: the chat room it opens. */
    public static PersonalChatActivity openFromNotification(Activity from, String text) throws Exception {
        sendText(text);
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

    /** Picks an item of the chat's "more" menu by its title. */
    public static void chooseMore(Activity chat, int title) {
        chat.findViewById(R.id.flMoreRoot).performClick();
        choose(chat.getString(title));
    }

    /** Taps the item with this title in the list menu on screen; whether it was there. */
    public static boolean choose(String title) {
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(((PopListDialogItem) menu.getAdapter().getItem(i)).getContent())) {
                menu.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    /** The text view under root showing text (or holding it, for longer texts), or null. */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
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

    public static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The row of the list that shows this text. */
    public static View row(ListView list, String text) {
        View found = find(list, text);
        while (found.getParent() != list) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The partner's text message to the user; the server confirms it. Its uuid. */
    public static String sendText(String text) throws Exception {
        JsonObject content = new JsonObject();
        content.addProperty("t", text);
        return sendMessage(0, content);
    }

    /** The partner's message of this type (its content JSON) to the user; the server confirms it. Its uuid. */
    public static String sendMessage(int type, JsonObject content) throws Exception {
        return sendMessage(type, content, 0);
    }

    /** As above, set to burn this many seconds after it is read (0: kept). */
    public static String sendMessage(int type, JsonObject content, int selfDestructSeconds) throws Exception {
        JsonObject message = new JsonObject();
        if (selfDestructSeconds > 0) message.addProperty("sdt", selfDestructSeconds);
        message.addProperty("uuid", UUID.randomUUID().toString());
        message.addProperty("rmtp", 1);
        message.addProperty("msgtp", type);
        message.addProperty("mstuid", userId);
        message.addProperty("msg", content.toString());
        partner.send("TM", message);
        assertEquals(message.get("uuid").getAsString(), partner.expect("SCF").get("uuid").getAsString());
        return message.get("uuid").getAsString();
    }

    /** The partner's 40x30 PNG photo to the user, uploaded first; its size in bytes. */
    public static int sendPhoto(int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject content = new JsonObject();
        content.addProperty("url", upload(png.toByteArray()));
        content.addProperty("width", 40);
        content.addProperty("height", 30);
        content.addProperty("au", true);
        sendMessage(1, content);
        return png.size();
    }

    /** The partner uploads a file as the app does (one part); its path on the server. */
    public static String upload(byte[] bytes) throws Exception {
        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://" + AppStartDriver.server.address() + "/upload?uid=" + partner.uid))
                        .header("X-Session-ID", UUID.randomUUID().toString())
                        .header("X-Content-Range", "bytes 0-" + (bytes.length - 1) + "/" + bytes.length)
                        .POST(HttpRequest.BodyPublishers.ofByteArray(bytes)).build(),
                HttpResponse.BodyHandlers.ofString());
        return JsonParser.parseString(response.body()).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
    }
}
