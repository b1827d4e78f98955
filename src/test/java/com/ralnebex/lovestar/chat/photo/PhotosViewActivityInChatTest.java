/*
 * Has the partner send a red photo to an open chat and waits for its picture view in the history.
 * The view is clicked until the chat records an activity start, and the started activity must be
 * the full-screen photo viewer.
 */
package com.ralnebex.lovestar.chat.photo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** Job 21 (view photos): the partner's photo shows in the chat, and a tap opens it full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosViewActivityInChatTest extends AppStartDriver {

    @Test
    public void partnersPhotoOpensFullScreen() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000211", "13800000212"), "look");
        ChatRoomDriver.sendPhoto(Color.RED);

        View list = chat.findViewById(R.id.lvChattingHistory);
        // The picture view can appear before the photo itself has been downloaded.
        AppStartDriver.await(() -> list.findViewById(R.id.ivPictureView) != null);
        // The photo opens once it is on the phone.
        AppStartDriver.await(() -> {
            // Each round clicks and idles one step, then peeks without consuming, so next(chat)
            // below still gets that start.
            list.findViewById(R.id.ivPictureView).performClick();
            AppStartDriver.idle(1);
            return shadowOf(chat).peekNextStartedActivity() != null;
        });
        Activity viewer = AppStartDriver.next(chat);
        assertEquals(PhotosViewActivityInChat.class, viewer.getClass());
    }
}
