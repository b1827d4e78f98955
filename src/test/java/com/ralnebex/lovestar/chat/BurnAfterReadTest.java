package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 31: the chat's fire icon turns burn after read on; what the user sends then is set to go 10 s after it is read. */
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
        assertEquals(10, ChatRoomDriver.partner.expect("TM").get("sdt").getAsInt());
    }
}
