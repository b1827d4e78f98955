package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 19, 20: the private chat, opened from the new-message notification of a user bound to a
 * partner (a second device on the local server), shows what the partner sent (before the user's
 * login too, each counted once as unread) and sends what the user types.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the emoji pager's dots read the density real bitmap decoding gives
public class PersonalChatActivityTest extends AppStartDriver {

    @Test
    public void chatOpensFromTheNotificationReadsAndShowsNewMessages() throws Exception {
        // Two texts came while the user was not logged in here: they count once.
        Activity main = ChatRoomDriver.boundMainPage("13800000191", "13800000192", "sent while away", "and again");
        long room = ChatRoomDriver.partner.uid;
        AppStartDriver.await(() -> PrivateChatFacade.INSTANCE.getUnreadCount(room) >= 2);
        AppStartDriver.idle(1);
        assertEquals(2, PrivateChatFacade.INSTANCE.getUnreadCount(room));
        ChatRoomDriver.sendText("hi from Bo");
        ChatRoomDriver.notified("hi from Bo");
        Thread.sleep(200); // the app drops a notification within 100 ms of the last one
        ChatRoomDriver.sendText("are you up?");
        Notification notification = ChatRoomDriver.notified("are you up?");
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
                .contains(main.getString(R.string.notification_news_count_format, "4")));

        Activity chat = ChatRoomDriver.tap(main, notification);
        AppStartDriver.await(() -> listHolds(chat, "sent while away") && listHolds(chat, "and again")
                && listHolds(chat, "hi from Bo") && listHolds(chat, "are you up?"));
        // Read: the partner is told.
        assertEquals(Me.get().getUserId(), ChatRoomDriver.partner.expect("RCF").get("msuid").getAsLong());
        // A new message shows while the chat is open, and is read at once.
        String uuid = ChatRoomDriver.sendText("are you there?");
        AppStartDriver.await(() -> listHolds(chat, "are you there?"));
        assertEquals(uuid, ChatRoomDriver.partner.expect("RCF").get("uuid").getAsString());

        // A received text whose content is not filled yet shows on its first bind, here into the
        // row of another message.
        ListView list = chat.findViewById(R.id.lvChattingHistory);
        ListAdapter adapter = list.getAdapter();
        ChatListMessageItem away = null, again = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (!(item instanceof ChatListMessageItem)) continue;
            if ("sent while away".equals(((ChatListMessageItem) item).getMessage().getContent())) away = (ChatListMessageItem) item;
            if ("and again".equals(((ChatListMessageItem) item).getMessage().getContent())) again = (ChatListMessageItem) item;
        }
        View row = away.getView(null, list);
        again.getMessage().setContent("");
        row = again.getView(row, list);
        assertTrue(((TextView) row.findViewById(R.id.tvPersonalChatContent)).getText().toString().startsWith("and again"));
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
