/*
 * Checks that a photo the partner sends can be saved from its long-press menu. The test binds two
 * accounts, opens the chat from a notification and has the partner send a blue photo. It mounts
 * external storage and retries the long press until Save appears. It then waits for one file in
 * the lovebank pictures folder and compares its length with the size of the photo that was sent.
 */
package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 32: the partner's photo, once on the phone, is saved to the pictures folder from its menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRowPopupMenuSaveTest extends AppStartDriver {

    @Test
    public void savesAPhoto() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13920000021", "13920000022"), "a photo for you");
        // The returned size is compared at the end with the saved file's length, so the save has
        // to write the received bytes unchanged.
        int size = ChatRoomDriver.sendPhoto(Color.BLUE);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        View list = chat.findViewById(R.id.lvChattingHistory);
        AppStartDriver.await(() -> list.findViewById(R.id.ivPictureView) != null);
        // Save is offered once the photo is on the phone.
        AppStartDriver.await(() -> {
            list.findViewById(R.id.ivPictureView).performLongClick();
            // One idle step lets the popup menu appear before choose looks for the Save entry; if
            // choose returns false, await presses again.
            AppStartDriver.idle(1);
            return ChatRoomDriver.choose(chat.getString(R.string.save));
        });
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lovebank");
        // listFiles returns null while the folder does not exist yet, so that check comes first; a
        // length of exactly one also rules out a second copy.
        AppStartDriver.await(() -> folder.listFiles() != null && folder.listFiles().length == 1);
        assertEquals(size, Files.size(folder.listFiles()[0].toPath()));
    }
}
