package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 32: a long press on a message opens its menu: copy its text, delete it, select several and delete them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
public class ChatRowPopupMenuTest extends AppStartDriver {

    @Test
    public void copiesAndDeletesMessages() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000321", "13800000322"), "copy me");
        longPress(chat, "copy me");
        ChatRoomDriver.choose(chat.getString(R.string.copy));
        assertEquals("copy me", chat.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        longPress(chat, "copy me");
        ChatRoomDriver.choose(chat.getString(R.string.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        AppStartDriver.await(() -> !PersonalChatActivityTest.listHolds(chat, "copy me"));

        // More: the pressed message and a second one tapped are selected, and deleted together.
        for (String text : new String[]{"first pick", "second pick", "keep this"}) ChatRoomDriver.sendText(text);
        AppStartDriver.await(() -> PersonalChatActivityTest.listHolds(chat, "keep this"));
        longPress(chat, "first pick");
        ChatRoomDriver.choose(chat.getString(R.string.more));
        AppStartDriver.idle(1);
        ChatRoomDriver.withText(chat.findViewById(R.id.lvChattingHistory), "second pick").performClick();
        chat.findViewById(R.id.llDeleteRoot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        AppStartDriver.await(() -> !PersonalChatActivityTest.listHolds(chat, "first pick")
                && !PersonalChatActivityTest.listHolds(chat, "second pick"));
        assertTrue(PersonalChatActivityTest.listHolds(chat, "keep this"));
    }

    /** Holds a finger on the message's text; the list hears of it as a long press on that view. */
    static void longPress(Activity chat, String text) {
        AppStartDriver.await(() -> ChatRoomDriver.withText(chat.findViewById(R.id.lvChattingHistory), text) != null);
        ChatRoomDriver.withText(chat.findViewById(R.id.lvChattingHistory), text).performLongClick();
    }
}
