/*
 * Drives a bound chat room through the emoji panel. It first checks that no item grid is shown,
 * then clicks the smile button, taps the first item of the grid that appears and sends the input.
 * The partner's relayed message must carry that exact input text. The recursive grid search,
 * shownGrid, is reused by the sticker test to find the sticker page.
 */
package com.ralnebex.lovestar.chat.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 26: the emoji panel puts an emoji into the input, and the partner receives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatInputEmojiViewTest extends AppStartDriver {

    @Test
    public void emojiFromThePanelReachesThePartner() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000261", "13800000262"), "smile!");
        AppStartDriver.idle(1);
        // This runs before the click, so a grid that is already visible when the chat opens fails
        // the test; hidden or empty grids do not count.
        assertNull("the panel opens only on the smile button", shownGrid(chat.getWindow().getDecorView()));
        chat.findViewById(R.id.llShowEmotions).performClick();
        AppStartDriver.await(() -> shownGrid(chat.getWindow().getDecorView()) != null); // its pages load in the background
        GridView emojis = shownGrid(chat.getWindow().getDecorView());
        // Passes position 0 together with its own child view and item id, the same arguments a
        // real tap hands to the grid's item listener.
        emojis.performItemClick(emojis.getChildAt(0), 0, emojis.getItemIdAtPosition(0));
        String typed = ((EditText) chat.findViewById(R.id.etInputMessage)).getText().toString();
        assertFalse(typed.isEmpty());
        chat.findViewById(R.id.rlSendRoot).performClick();
        // The "msg" value is itself a JSON string, so it is parsed a second time to reach the "t"
        // field holding the text.
        String sent = JsonParser.parseString(ChatRoomDriver.partner.expect("TM").get("msg").getAsString()).getAsJsonObject().get("t").getAsString();
        assertEquals(typed, sent);
    }

    /** The emoji panel's page on screen: a grid with items. */
    static GridView shownGrid(View view) {
        // Depth-first search. A grid matches only when it is shown and has at least one item.
        // Otherwise each child of a ViewGroup is searched in order and the first match is
        // returned. A leaf that is not a group ends the loop at once, giving null.
        if (view instanceof GridView && view.isShown() && ((GridView) view).getCount() > 0) return (GridView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = shownGrid(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
