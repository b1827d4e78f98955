package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Jobs 32 and 20: the message menu's reply quotes the partner's message (an @ of its sender) into
 * the input, and the quoted message goes out with the reply; the reply is then revoked on both
 * phones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
public class ChatRowPopupMenuReplyTest extends AppStartDriver {

    @Test
    public void repliesQuotingAMessageThenRevokesTheReply() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13920000001", "13920000002");
        String asked = ChatRoomDriver.sendText("dinner at six?");
        Activity chat = ChatRoomDriver.tap(main, ChatRoomDriver.notified("dinner at six?"));
        ChatRowPopupMenuTest.longPress(chat, "dinner at six?");
        ChatRoomDriver.choose(chat.getString(R.string.reply));
        AppStartDriver.idle(1);
        EditText input = chat.findViewById(R.id.etInputMessage);
        assertEquals(" //@Bo dinner at six?", input.getText().toString());
        input.getText().insert(input.getSelectionStart(), "yes");
        chat.findViewById(R.id.rlSendRoot).performClick();
        JsonObject reply = ChatRoomDriver.partner.expect("TM");
        String said = JsonParser.parseString(reply.get("msg").getAsString()).getAsJsonObject().get("t").getAsString();
        assertTrue(said, said.contains("yes") && said.contains("//@Bo dinner at six?"));
        assertEquals(asked, reply.get("pruuid").getAsString());
        assertTrue(chat.findViewById(R.id.lvChattingHistory).getHeight() > 0);

        // Revoke: the partner's phone is told, and the user's row becomes the revoke notice.
        AppStartDriver.await(() -> { // once the server has confirmed it
            ChatRowPopupMenuTest.longPress(chat, "//@Bo dinner at six?");
            return ChatRoomDriver.choose(chat.getString(R.string.revoke));
        });
        JsonObject revoked = ChatRoomDriver.partner.expect("DLM");
        assertEquals(reply.get("uuid").getAsString(), revoked.get("uuid").getAsString());
        assertEquals(1, revoked.get("tp").getAsInt());
        AppStartDriver.await(() -> ChatRoomDriver.withText(chat.findViewById(R.id.lvChattingHistory),
                chat.getString(R.string.myself_revoke_system_message)) != null);
        assertTrue(ChatRoomDriver.withText(chat.findViewById(R.id.lvChattingHistory), "//@Bo dinner at six?") == null);
    }
}
