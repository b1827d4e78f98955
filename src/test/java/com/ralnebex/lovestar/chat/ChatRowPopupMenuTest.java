package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 32: a long press on a message opens its menu: copy its text, then delete it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
public class ChatRowPopupMenuTest extends AppStartDriver {

    @Test
    public void copiesAndDeletesAMessage() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000321", "13800000322"), "copy me");
        longPress(chat, "copy me");
        ChatRoomDriver.choose(chat.getString(R.string.copy));
        assertEquals("copy me", chat.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        longPress(chat, "copy me");
        ChatRoomDriver.choose(chat.getString(R.string.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        AppStartDriver.await(() -> !PersonalChatActivityTest.listHolds(chat, "copy me"));
    }

    /** Holds a finger on the message's text; the list hears of it as a long press on that view. */
    private static void longPress(Activity chat, String text) {
        AppStartDriver.await(() -> ChatRoomDriver.withText(chat.findViewById(R.id.lvChattingHistory), text) != null);
        ChatRoomDriver.withText(chat.findViewById(R.id.lvChattingHistory), text).performLongClick();
    }
}
