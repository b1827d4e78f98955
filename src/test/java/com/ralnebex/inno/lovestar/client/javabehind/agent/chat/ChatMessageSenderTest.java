/*
 * Sends chat messages through PrivateChatFacade on a client wired by JbTestRig and checks the TM
 * frame written to the socket. Before each test the client logs in, receives an AUTH reply with
 * sequence 7, and has its recorded socket writes cleared. Two tests then push the server's answer
 * over the socket, either a receipt under "scf" or a refusal under "errtm", and read the message
 * status from ChatAgent. The third test checks which fields of a file message go out.
 */
package com.ralnebex.inno.lovestar.client.javabehind.agent.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.ralnebex.inno.client.common.json.JsonObject;
import com.ralnebex.inno.client.common.json.JsonParser;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.javabehind.JbTestRig;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.FileMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ChatMessageSenderTest {

    private JbTestRig rig;

    @Before
    public void setUp() throws Exception {
        rig = JbTestRig.get();
        rig.login();
        // The session is authenticated, with sequence 7, before any message is sent.
        rig.authenticate(7L);
        // Clearing after login and authentication drops the frames those steps wrote, so the
        // frames awaited below come from the send alone.
        rig.socketWrites.clear();
    }

    /**
     * Builds a text message to PARTNER with its timestamp and cursor both set to the current time,
     * sends it, and returns the uuid used to look up its status afterwards.
     */
    private String sendText(String uuid, String text) {
        LbMessage message = new LbMessage();
        message.setUuid(uuid);
        message.setDialogistUid(JbTestRig.PARTNER);
        message.setContent(new TextMessageContent(text));
        long now = System.currentTimeMillis();
        message.setTimestamp(now);
        message.setCursor(now);
        PrivateChatFacade.INSTANCE.send(message);
        return uuid;
    }

    @Test
    public void aSentTextGoesOutAsTmAndIsMarkedSentOnTheServerReceipt() throws Exception {
        String uuid = sendText("out-1", "hi");

        // awaitWritten polls for up to five seconds, because the frame may be written off this
        // thread; on failure the message lists every recorded write.
        JsonObject tm = rig.awaitWritten("TM");
        assertNotNull(rig.socketWrites.toString(), tm);
        assertEquals(uuid, JsonParser.INSTANCE.getStringOrEmpty(tm, "uuid"));
        // Between the TM write and the server's receipt, the message status is SENDING.
        assertEquals(Message.Status.SENDING, ChatAgent.INSTANCE.getMessageStatus(uuid));

        // The receipt names the message by uuid and carries a server cursor of 500. After it
        // arrives, the status is SERVER_RECEIVED and the stored cursor is 500 in place of the
        // local time set by sendText.
        rig.push("{\"scf\":{\"r\":0,\"uuid\":\"" + uuid + "\",\"mscs\":500,\"tmstp\":" + System.currentTimeMillis()
                + ",\"rmtp\":1,\"mstuid\":" + JbTestRig.PARTNER + "}}");

        assertEquals(Message.Status.SERVER_RECEIVED, ChatAgent.INSTANCE.getMessageStatus(uuid));
        assertEquals(500L, ChatAgent.INSTANCE.getMessage(uuid).getCursor());
    }

    @Test
    public void aSendTheServerRefusesIsMarkedFailed() throws Exception {
        String uuid = sendText("out-2", "hi");

        // An errtm push with r 1 for the same uuid changes the status to FAILED.
        rig.push("{\"errtm\":{\"r\":1,\"uuid\":\"" + uuid + "\",\"rmtp\":1,\"mstuid\":" + JbTestRig.PARTNER + "}}");

        assertEquals(Message.Status.FAILED, ChatAgent.INSTANCE.getMessageStatus(uuid));
    }

    /** A file goes out in the socket form: its path on this phone and the upload flag stay here. */
    @Test
    public void aSentFileGoesOutWithoutItsLocalFields() throws Exception {
        LbMessage message = new LbMessage();
        message.setUuid("out-3");
        message.setDialogistUid(JbTestRig.PARTNER);
        message.setContent(new FileMessageContent(true, "notes.txt", "f/notes.txt", 5L, null, "/sdcard/Download/notes.txt"));
        message.setTimestamp(System.currentTimeMillis());
        PrivateChatFacade.INSTANCE.send(message);

        // The TM body nests the message under "msg". The file name arrives under "fn", and the
        // assertions below require that the frame has neither an "lp" key nor an "au" key.
        JsonObject msg = rig.awaitWritten("TM").getJsonObject("msg");
        assertEquals("notes.txt", JsonParser.INSTANCE.getStringOrEmpty(msg, "fn"));
        assertFalse(msg.toString(), msg.has("lp"));
        assertFalse(msg.toString(), msg.has("au"));
    }
}
