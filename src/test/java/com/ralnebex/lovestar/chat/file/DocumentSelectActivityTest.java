/*
 * Writes a small text file to external storage, sends it through the chat's file picker, and reads
 * it back from the uploaded URL. It then delivers a file message from the partner's side and
 * clicks that row's download control. The row is tapped until an activity start is recorded, and
 * the viewer intent's action, target file name and cached bytes are checked. Activity results are
 * handed back to the chat by hand with receiveResult.
 */
package com.ralnebex.lovestar.chat.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvevo.android.cache.CacheManager;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 25: a file picked from the chat's plus menu (the file item, the picker) is uploaded and
 * reaches the partner; the partner's file is downloaded and opens in a viewer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentSelectActivityTest extends AppStartDriver {

    @Test
    public void pickedFileReachesThePartner() throws Exception {
        // The file has to exist before the picker opens so that the picker lists it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "milk, eggs".getBytes(StandardCharsets.UTF_8));
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000251", "13800000252"), "the list?");
        ChatRoomDriver.plusMenu(chat, R.string.chat_input_file);
        Activity picker = AppStartDriver.awaitNext(chat);
        ChatRoomDriver.tap(picker.findViewById(android.R.id.content), "notes.txt");
        // The send button's label carries the selection count, "(1)" after the single file was
        // tapped.
        ChatRoomDriver.tap(picker.findViewById(android.R.id.content), picker.getString(R.string.send) + " (1)");
        // Robolectric does not route a finished activity's result to its starter, so the picker's
        // code and intent are passed on here.
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JsonObject content = JsonParser.parseString(ChatRoomDriver.partner.expect("TM").get("msg").getAsString()).getAsJsonObject();
        assertEquals("notes.txt", content.get("fn").getAsString());
        // The message holds a relative URL. addResourcePrefix makes it fetchable, and the fetched
        // bytes must equal the ten bytes written above.
        try (InputStream in = new URL(CoreUtil.addResourcePrefix(content.get("url").getAsString())).openStream()) {
            assertEquals("milk, eggs", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // The partner's file comes in: its download button fetches it, then a tap opens it.
        JsonObject reply = new JsonObject();
        reply.addProperty("url", ChatRoomDriver.upload("bread".getBytes(StandardCharsets.UTF_8)));
        reply.addProperty("fn", "more.txt");
        // 5 matches the five bytes of "bread".
        reply.addProperty("siz", 5);
        ChatRoomDriver.sendMessage(11, reply);
        ListView list = chat.findViewById(R.id.lvChattingHistory);
        AppStartDriver.await(() -> ChatRoomDriver.shows(list, "more.txt"));
        ChatRoomDriver.row(list, "more.txt").findViewById(R.id.fileLoading).performClick();
        // The tap is repeated each round because the row opens a viewer only once the download has
        // finished. Peeking leaves the intent in place for getNextStartedActivity below.
        AppStartDriver.await(() -> {
            ChatRoomDriver.tap(list, "more.txt");
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        Intent viewer = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The cache path comes from the same prefixed URL. The viewer's last path segment must
        // name that cached file, and the file must hold the uploaded bytes.
        File opened = new File(CacheManager.get().getHttpCachPath(CoreUtil.addResourcePrefix(reply.get("url").getAsString()), true));
        assertEquals(opened.getName(), viewer.getData().getLastPathSegment());
        assertEquals("bread", new String(Files.readAllBytes(opened.toPath()), StandardCharsets.UTF_8));
    }
}
