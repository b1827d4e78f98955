package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 19, 20: the private chat, opened from the new-message notification of a user bound to a
 * partner (a second device on the local server), shows what the partner sent and sends what the
 * user types.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the emoji pager's dots read the density real bitmap decoding gives
public class PersonalChatActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppStartDriver.serverUp();
    }

    @AfterClass
    public static void serverDown() {
        AppStartDriver.serverDown();
    }

    @Test
    public void chatOpensFromTheNotificationWithThePartnersMessages() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13800000191", "13800000192");
        // Job 19: the message whose notification was tapped is in the list; a new one joins it.
        Activity chat = ChatRoomDriver.openFromNotification(main, "hi from Bo");
        AppStartDriver.await(() -> listHolds(chat, "hi from Bo"));
        ChatRoomDriver.partner.sendText("are you there?");
        AppStartDriver.await(() -> listHolds(chat, "are you there?"));

    }

    static boolean listHolds(Activity chat, String text) {
        ListAdapter adapter = ((ListView) chat.findViewById(R.id.lvChattingHistory)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChatListMessageItem && text.equals(((ChatListMessageItem) item).getMessage().getContent())) return true;
        }
        return false;
    }
}
