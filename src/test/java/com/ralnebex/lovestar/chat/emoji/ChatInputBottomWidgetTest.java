/*
 * Walks the chat input bar through sending text, showing the partner's typing state, keeping a
 * draft and sending a location. Each partner message is read with expect and checked by its
 * fields. The draft check needs the chat closed and opened again from a fresh notification. The
 * location check catches the message the widget emits through a registered observer, then converts
 * it with CreateMessageUtil.
 */
package com.ralnebex.lovestar.chat.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralnebex.inno.lovestar.client.core.model.misc.Coordinate;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChatRoomDriver;
import com.ralnebex.lovestar.modules.AppStartDriver;
import com.ralnebex.lovestar.utils.CreateMessageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 20: in the chat room the user types (the partner sees the typing state) and sends a text;
 * the partner's typing shows in the title; unsent text stays as a draft.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatInputBottomWidgetTest extends AppStartDriver {

    @Test
    public void typedTextReachesThePartner() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13800000201", "13800000202");
        Activity chat = ChatRoomDriver.openFromNotification(main, "hi");
        ((EditText) chat.findViewById(R.id.etInputMessage)).setText("hello Bo");
        // Setting the text alone, before any send, is enough for the partner to receive a TP frame
        // carrying the user's id.
        assertEquals(Me.get().getUserId(), ChatRoomDriver.partner.expect("TP").get("msuid").getAsLong());
        chat.findViewById(R.id.rlSendRoot).performClick();
        JsonObject relayed = ChatRoomDriver.partner.expect("TM");
        assertEquals(Me.get().getUserId(), relayed.get("msuid").getAsLong());
        assertTrue(relayed.get("msg").getAsString().contains("hello Bo"));
        // After a send the input field is empty, so text typed later starts a new message.
        assertEquals("", ((EditText) chat.findViewById(R.id.etInputMessage)).getText().toString());
        assertTrue(chat.findViewById(R.id.etInputMessage).isShown()); // ready for the next one

        // The partner types: the chat's title says so.
        JsonObject typing = new JsonObject();
        // Sender and receiver are swapped compared with the user's own frames: msuid is the
        // partner and mstuid is this user.
        typing.addProperty("msuid", ChatRoomDriver.partner.uid);
        typing.addProperty("mstuid", Me.get().getUserId());
        typing.addProperty("rmtp", 1);
        typing.addProperty("tp", 0);
        ChatRoomDriver.partner.send("TP", typing);
        TextView title = chat.findViewById(R.id.tvTyping);
        // The indicator is checked by its prefix because text may follow the now_typing string.
        AppStartDriver.await(() -> title.isShown() && title.getText().toString().startsWith(chat.getString(R.string.now_typing)));

        // Typed and left unsent, the text is kept as a draft for the next visit.
        ((EditText) chat.findViewById(R.id.etInputMessage)).setText("see you");
        // Going back with text still in the field, then leaving and returning to the main page, is
        // the path that must save the draft.
        chat.onBackPressed();
        AppStartDriver.leaveAndReturn(main);
        // A second notification reopens the chat, and the field must be filled with the kept text
        // without any typing.
        Activity again = ChatRoomDriver.openFromNotification(main, "are you there?");
        AppStartDriver.await(() -> "see you".equals(((EditText) again.findViewById(R.id.etInputMessage)).getText().toString()));

        // A location the user sends carries its position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ChatInputBottomWidget widget = again.findViewById(R.id.slcwChatWidget);
        ChatMessage[] sent = new ChatMessage[1];
        widget.registerObserver((observable, message) -> sent[0] = (ChatMessage) message);
        widget.sendLocation(39.9, 116.4, "Home", null);
        Coordinate position = ((LocationMessageContent) CreateMessageUtil.createSentPrivateChatMessage(sent[0]).getContent()).getCoordinate();
        // A delta of 0 demands exact equality, so 39.9 and 116.4 must pass through the message
        // conversion without rounding.
        assertEquals(39.9, position.getLatitude(), 0);
        assertEquals(116.4, position.getLongitude(), 0);
    }
}
