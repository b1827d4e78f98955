package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 31: the chat's fire icon turns burn after read on; what the user sends then goes 10 s after
 * the partner has read it, and the partner's burning message 10 s after the user has read it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
public class BurnAfterReadTest extends AppStartDriver {

    @Test
    public void fireIconMakesSentMessagesBurnAfterRead() throws Exception {
        PersonalChatActivity chat = ChatRoomDriver.openFromNotification(ChatRoomDriver.boundMainPage("13800000311", "13800000312"), "tell me a secret");
        chat.findViewById(R.id.ivDestruct).performClick();
        AppStartDriver.idle(5); // the snackbar's undo offer runs out
        AppStartDriver.await(chat::isMessageSelfDestructModeEnabled);
        ((EditText) chat.findViewById(R.id.etInputMessage)).setText("it burns");
        chat.findViewById(R.id.rlSendRoot).performClick();
        JsonObject sent = ChatRoomDriver.partner.expect("TM");
        assertEquals(10, sent.get("sdt").getAsInt());

        // The partner reads it: 10 s later it is gone from the user's chat.
        JsonObject read = new JsonObject();
        read.add("mscs", sent.get("mscs"));
        read.add("uuid", sent.get("uuid"));
        read.addProperty("mstuid", Me.get().getUserId());
        read.addProperty("rmtp", 1);
        ChatRoomDriver.partner.send("RCF", read);
        AppStartDriver.await(() -> !PersonalChatActivityTest.listHolds(chat, "it burns"));

        // The partner's message set to burn goes 10 s after the user has read it.
        ChatRoomDriver.sendMessage(0, text("burn this"), 10);
        AppStartDriver.await(() -> PersonalChatActivityTest.listHolds(chat, "burn this"));
        AppStartDriver.await(() -> !PersonalChatActivityTest.listHolds(chat, "burn this"));
    }

    private static JsonObject text(String text) {
        JsonObject content = new JsonObject();
        content.addProperty("t", text);
        return content;
    }
}
