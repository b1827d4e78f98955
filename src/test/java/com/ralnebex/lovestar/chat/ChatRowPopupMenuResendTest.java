package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 32: a message sent while the phone was offline fails; once online, its menu resends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
public class ChatRowPopupMenuResendTest extends AppStartDriver {

    @Test
    public void resendsAMessageThatFailed() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13920000011", "13920000012"), "still there?");
        ConnectivityManager network = chat.getSystemService(ConnectivityManager.class);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // Android tells a receiver the network as it is when it registers (a sticky broadcast);
        // the host then tells the app the network went, and later came back.
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStartDriver.idle(2);
        shadowOf(network).setActiveNetworkInfo(null);
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppStartDriver.await(() -> !online());
        ((EditText) chat.findViewById(R.id.etInputMessage)).setText("yes, here");
        chat.findViewById(R.id.rlSendRoot).performClick();
        AppStartDriver.idle(61); // the send times out
        shadowOf(network).setActiveNetworkInfo(connected);
        chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // Once the partner's phone sees the user online again, the failed message is resent from its menu.
        AppStartDriver.await(ChatRowPopupMenuResendTest::online);
        ChatRowPopupMenuTest.longPress(chat, "yes, here");
        assertTrue(ChatRoomDriver.choose(chat.getString(R.string.resend)));
        assertTrue(ChatRoomDriver.partner.expect("TM").get("msg").getAsString().contains("yes, here"));
    }

    /** Whether the partner's phone is told the user is online. */
    private static boolean online() {
        JsonObject asked = new JsonObject();
        asked.addProperty("referid", Me.get().getUserId());
        try {
            ChatRoomDriver.partner.send("US", asked);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ChatRoomDriver.partner.expect("US").getAsJsonObject("us").get("ol").getAsInt() == 1;
    }
}
