package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 28: in the chat room the plus menu says good night, and a double tap on the messages pokes the partner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the emoji pager's dots read the density real bitmap decoding gives
public class ChatActivityTest extends AppStartDriver {

    @Test
    public void plusMenuSaysGoodNightAndDoubleTapPokes() throws Exception {
        Activity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000281", "13800000282"), "still up?");
        AppStartDriver.idle(1);
        ChatRoomDriver.plusMenu(chat, R.string.good_night);
        JsonObject night = ChatRoomDriver.partner.expect("TM");
        assertEquals(24, night.get("msgtp").getAsInt()); // a greeting:
        assertEquals(0, JsonParser.parseString(night.get("msg").getAsString()).getAsJsonObject().get("tp").getAsInt()); // good night

        // A double tap on the list, below the messages.
        View list = chat.findViewById(R.id.lvChattingHistory);
        float y = list.getHeight() - 5;
        long t = SystemClock.uptimeMillis();
        for (long at : new long[]{t, t + 100}) {
            list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 50, y, 0));
        }
        assertEquals(7, ChatRoomDriver.partner.expect("TM").get("msgtp").getAsInt()); // predefined: a poke
    }
}
