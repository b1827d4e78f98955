/*
 * Covers two flows. In the first, the last tab of the emoji panel's tab bar opens a list of packs;
 * a pack is picked by title, downloaded on its detail page and checked for its downloaded label.
 * Back in the chat, the first of the four stickers on the third tab is tapped, and the relayed
 * message's type, pack id and path are checked, along with the gif view in the history. In the
 * second, an AutoLoadImageView is built directly while a latch holds back the IOController queue.
 * The view is reused with an empty path, and the drawable it then holds must survive the queue's
 * release.
 */
package com.ralnebex.lovestar.chat.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.widget.GifMovieView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;

/**
 * Job 26: from the emoji panel's shop tab the user downloads a sticker pack; back in the chat its
 * tab shows the pack's stickers, and a tapped sticker reaches the partner and shows in its row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerSendTest extends AppStartDriver {

    @Test
    public void downloadedStickerReachesThePartner() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13940000001", "13940000002"), "sticker?");
        idle(1);
        chat.findViewById(R.id.llShowEmotions).performClick();
        ViewGroup tabs = chat.findViewById(R.id.hzlvBottomBar).findViewById(R.id.llRoot);
        // More than two children means tabs beyond the first two have loaded. The count is saved
        // so the new pack's tab can be detected after returning.
        await(() -> tabs.getChildCount() > 2);
        int before = tabs.getChildCount();
        tabs.getChildAt(tabs.getChildCount() - 1).performClick(); // the shop, last tab
        Activity shop = next(chat);
        ListView packs = shop.findViewById(R.id.lvEmotion);
        await(() -> ChatRoomDriver.shows(packs, "Cat days"));
        ChatRoomDriver.tap(packs, "Cat days");
        Activity detail = next(shop);
        await(() -> detail.findViewById(R.id.rlButtonGroup).isShown());
        detail.findViewById(R.id.rlButtonGroup).performClick();
        // contentEquals compares the string resource with the button's CharSequence text, which a
        // plain equals against a String would not match.
        await(() -> detail.getString(R.string.downloaded).contentEquals(((TextView) detail.findViewById(R.id.tvButton)).getText()));

        // The wait on before holds until leaving and coming back has added at least one tab for
        // the downloaded pack.
        leaveAndReturn(chat);
        await(() -> tabs.getChildCount() > before);
        tabs.getChildAt(2).performClick(); // after the emoji and favourites tabs: the pack
        idle(1);
        GridView stickers = ChatInputEmojiViewTest.shownGrid(chat.getWindow().getDecorView());
        assertEquals(4, stickers.getCount());
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);

        JsonObject relayed = ChatRoomDriver.partner.expect("TM");
        // The sticker's fields sit in a JSON string inside "msg", parsed again below to read
        // "cat_id" and "url".
        assertEquals(6, relayed.get("msgtp").getAsInt());
        JsonObject sticker = JsonParser.parseString(relayed.get("msg").getAsString()).getAsJsonObject();
        assertEquals(1, sticker.get("cat_id").getAsInt());
        assertEquals("f/emt/1/1.gif", sticker.get("url").getAsString());
        View list = chat.findViewById(R.id.lvChattingHistory);
        await(() -> list.findViewById(R.id.gmvPlayView) != null);
        // endsWith leaves room for anything placed in front of the relative path in the view's
        // download URL.
        assertTrue(((GifMovieView) list.findViewById(R.id.gmvPlayView)).getDownLoadUrl().endsWith("f/emt/1/1.gif"));

        // A sticker preview that is not a gif shows its placeholder while the picture loads.
        AutoLoadImageView preview = new AutoLoadImageView(chat);
        preview.setShowSize(100, 100);
        CountDownLatch rounding = new CountDownLatch(1); // holds the picture's rounding back
        // Queued before the preview starts loading, this task blocks its executor thread until the
        // latch is counted down further on.
        IOController.get().queueExecutTask(() -> {
            try {
                rounding.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // A one-element array lets the callback lambda set a flag the test can read.
        boolean[] loaded = new boolean[1];
        preview.setCallback(() -> loaded[0] = true);
        preview.load("f/emt/1/2.png", R.drawable.chat_bg_default_placehodler);
        // The placeholder passed as the second argument is set at once, before anything has
        // loaded.
        assertNotNull(preview.getDrawable());

        // Reused, before that picture shows, for a sticker without one: its failure picture stays.
        await(() -> loaded[0]);
        // An empty path reuses the view after the first load's callback has fired, while its
        // held-back work is still pending.
        preview.load("", R.drawable.chat_bg_default_placehodler);
        idle(1);
        Drawable failed = preview.getDrawable();
        // Releasing the latch lets the held task finish. A second task is then queued and awaited,
        // so the test goes on only after it has run.
        rounding.countDown();
        CountDownLatch rounded = new CountDownLatch(1);
        IOController.get().queueExecutTask(rounded::countDown);
        rounded.await();
        idle(1);
        // assertSame requires the very same drawable object, so a later replacement by the first
        // load would fail the test.
        assertSame(failed, preview.getDrawable());
    }
}
