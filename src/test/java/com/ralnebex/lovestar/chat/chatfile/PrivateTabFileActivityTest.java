/*
 * Checks that the chat's files screen sorts what the partner sent into three tabs. The partner
 * sends a picture message (type 1), a file message (type 11) with a name and size, and a text
 * holding a link. The test opens the files screen from the chat's More menu and then waits for
 * each page in turn. Page 0 only has to be non-empty; pages 1 and 2 have to show the file name and
 * the link text.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 33: the chat's files screen lists the couple's photos, files and links, each in its tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
public class PrivateTabFileActivityTest extends AppStartDriver {

    @Test
    public void tabsListThePhotoFileAndLinkThePartnerSent() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13800000331", "13800000332");
        PersonalChatActivity chat = ChatRoomDriver.openFromNotification(main, "all ours");
        ChatRoomDriver.sendMessage(1, JsonParser.parseString("{\"url\":\"f/cat.jpg\"}").getAsJsonObject());
        // The fn value, notes.txt, is the text the files page (page 1) has to show.
        ChatRoomDriver.sendMessage(11, JsonParser.parseString("{\"url\":\"f/notes.txt\",\"fn\":\"notes.txt\",\"siz\":5}").getAsJsonObject());
        ChatRoomDriver.sendText("see https://example.com/x");
        // This must run after the three sends so that the screen reads them when it opens; the
        // await calls below cover late delivery.
        ChatRoomDriver.chooseMore(chat, R.string.chat_file);
        TabFileActivity files = AppStartDriver.awaitNext(chat);
        AppStartDriver.await(() -> !files.getFragmentByPage(0).isEmpty());
        AppStartDriver.await(() -> ChatRoomDriver.withText(files.getFragmentByPage(1).getView(), "notes.txt") != null);
        AppStartDriver.await(() -> ChatRoomDriver.withText(files.getFragmentByPage(2).getView(), "https://example.com/x") != null);
    }
}
