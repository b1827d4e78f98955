package com.ralnebex.lovestar.chat.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.PlusMenuControllerTest;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Job 21's rule: a big photo goes compressed (to the screen, at most 1280 a side), unless the user ticks Original in the preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageOriginalSelectorTest extends AppStartDriver {

    @Test
    public void bigPhotoGoesCompressedUnlessOriginalIsTicked() throws Exception {
        File photo = PlusMenuControllerTest.photo("IMG_2.jpg", 1600, 1200, true);
        Robolectric.setupContentProvider(PlusMenuControllerTest.PhoneMedia.class, MediaStore.AUTHORITY);
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13930000011", "13930000012"), "a big one?");

        JsonObject plain = send(chat, false);
        assertEquals(0, plain.get("original").getAsInt());
        byte[] file = PlusMenuControllerTest.fetch(plain.get("url").getAsString());
        Bitmap received = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertTrue(received.getWidth() <= 1280 && file.length < photo.length()); // compressed, to the phone's screen here
        assertEquals(4 / 3f, received.getWidth() / (float) received.getHeight(), 0.01f);

        JsonObject original = send(chat, true);
        assertEquals(1, original.get("original").getAsInt());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), PlusMenuControllerTest.fetch(original.get("url").getAsString()));
    }

    /** The newest photo from the recent strip, previewed, Original ticked or not, sent: the picture's content as the partner gets it. */
    private static JsonObject send(Activity chat, boolean original) {
        PlusMenuControllerTest.recentPhoto(chat, 1).performClick();
        Activity preview = AppStartDriver.awaitNext(chat);
        View selector = preview.findViewById(R.id.ImageOriginalSelector);
        AppStartDriver.await(() -> selector.getVisibility() == View.VISIBLE);
        if (original) selector.performClick();
        preview.findViewById(R.id.tvSendBtn).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        JsonObject message = ChatRoomDriver.partner.expect("TM");
        assertEquals(1, message.get("msgtp").getAsInt());
        return JsonParser.parseString(message.get("msg").getAsString()).getAsJsonObject();
    }
}
