package com.ralnebex.lovestar.chat.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 25: a file picked from the chat's plus menu (the file item, the picker) is uploaded and reaches the partner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentSelectActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppStartDriver.serverUp();
    }

    @AfterClass
    public static void serverDown() {
        AppStartDriver.serverDown();
    }

    @Test
    public void pickedFileReachesThePartner() throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), "notes.txt").toPath(), "milk, eggs".getBytes(StandardCharsets.UTF_8));
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000251", "13800000252"), "the list?");
        ChatRoomDriver.plusMenu(chat, R.string.chat_input_file);
        Activity picker = AppStartDriver.awaitNext(chat);
        ChatRoomDriver.tap(picker.findViewById(android.R.id.content), "notes.txt");
        ChatRoomDriver.tap(picker.findViewById(android.R.id.content), picker.getString(R.string.send) + " (1)");
        shadowOf(chat).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JsonObject content = JsonParser.parseString(ChatRoomDriver.partner.expect("TM").get("msg").getAsString()).getAsJsonObject();
        assertEquals("notes.txt", content.get("fn").getAsString());
        try (InputStream in = new URL(CoreUtil.addResourcePrefix(content.get("url").getAsString())).openStream()) {
            assertEquals("milk, eggs", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
