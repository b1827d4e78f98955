package com.ralnebex.lovestar.chat.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ralnebex.lovestar.chat.ChatPreviewImage;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.chat.bottombar.plusmenu.PlusMenuControllerTest;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/**
 * Job 21's rule: a big photo goes compressed (to the screen, at most 1280 a side), as when checked in the
 * recent strip and sent from the menu, unless the user ticks Original (here in the preview, which shows
 * the photo fitted to the screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageOriginalSelectorTest extends AppStartDriver {

    @Test
    public void bigPhotoGoesCompressedUnlessOriginalIsTicked() throws Exception {
        File photo = PlusMenuControllerTest.photo("IMG_2.jpg", 1600, 1200, true);
        Robolectric.setupContentProvider(PlusMenuControllerTest.PhoneMedia.class, MediaStore.AUTHORITY);
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13930000011", "13930000012"), "a big one?");

        // Checked in the recent strip and sent from the menu: compressed.
        View thumbnail = PlusMenuControllerTest.recentPhoto(chat, 1);
        View check = ((View) thumbnail.getParent()).findViewById(R.id.rbCheck);
        PlusMenuControllerTest.touch(check, check.findViewById(R.id.flCheckBoxRoot));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 480, menu.getMeasuredHeight());
        ((View) ChatRoomDriver.withText(menu, String.format(chat.getString(R.string.send_images), 1)).getParent()).performClick(); // its row
        JsonObject plain = received();
        assertFalse(plain.has("original")); // the socket form writes the flag only when set
        byte[] file = PlusMenuControllerTest.fetch(plain.get("url").getAsString());
        Bitmap received = BitmapFactory.decodeByteArray(file, 0, file.length);
        assertTrue(received.getWidth() <= 1280 && file.length < photo.length()); // compressed, to the phone's screen here
        assertEquals(4 / 3f, received.getWidth() / (float) received.getHeight(), 0.01f);

        // Previewed with Original ticked: the phone's file as it is.
        PlusMenuControllerTest.recentPhoto(chat, 1).performClick();
        Activity preview = AppStartDriver.awaitNext(chat);
        ChatPreviewImage shown = preview.findViewById(R.id.ivPhoto); // the photo, fitted to the screen, keeps its shape
        AppStartDriver.await(() -> shown.getBitmap() != null && Math.abs(shown.getBitmap().getWidth() * 3 - shown.getBitmap().getHeight() * 4) < 4);
        View original = preview.findViewById(R.id.ImageOriginalSelector);
        AppStartDriver.await(() -> original.getVisibility() == View.VISIBLE);
        original.performClick();
        preview.findViewById(R.id.tvSendBtn).performClick();
        shadowOf(chat).receiveResult(preview.getIntent(), Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        JsonObject sent = received();
        assertEquals(1, sent.get("original").getAsInt());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), PlusMenuControllerTest.fetch(sent.get("url").getAsString()));
    }

    /** The picture message's content as the partner gets it. */
    private static JsonObject received() {
        JsonObject message = ChatRoomDriver.partner.expect("TM");
        assertEquals(1, message.get("msgtp").getAsInt());
        return JsonParser.parseString(message.get("msg").getAsString()).getAsJsonObject();
    }
}
