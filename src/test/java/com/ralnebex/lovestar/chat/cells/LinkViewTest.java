package com.ralnebex.lovestar.chat.cells;

import android.app.Activity;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;

/**
 * Job 50: in the open chat, the partner sends a link to a page (one the local server serves); the
 * row's preview reads that page and shows its title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LinkViewTest extends AppStartDriver {

    @Test
    public void partnersLinkShowsThePagesTitle() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000501", "13800000502"), "photos are up");
        String page = ChatRoomDriver.partner.uploadFile("trip.html", ("<html><head><title>Our lake trip</title>"
                + "<meta name=\"description\" content=\"Photos from Sunday\"></head><body></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        ChatRoomDriver.sendText("look http://" + AppStartDriver.server.address() + "/" + page);
        AppStartDriver.await(() -> ChatRoomDriver.shows(chat.findViewById(R.id.lvChattingHistory), "Our lake trip"));
    }
}
