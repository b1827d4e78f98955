/*
 * Pushes raw inbound tm packets from the partner into a rig that has logged in and authenticated,
 * then checks storage, listener delivery and unread bookkeeping. Each test gets setUp's login and
 * a fresh listener that records onTalkMessage calls into heard. receiveText builds the packet by
 * string concatenation from the given uuid and cursor. Reading goes through PrivateChatFacade,
 * whose unread count and read cursor are checked along with the RCF write on the socket.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.packet.inbound.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.ralnebex.inno.lovestar.client.javabehind.JbTestRig;
import com.ralnebex.inno.lovestar.client.javabehind.agent.chat.ChatAgent;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptyMessageListener;
import com.ralnebex.inno.lovestar.client.javabehind.event.manager.MessageListenerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class SocketInboundMessagePacketTest {

    private JbTestRig rig;
    /**
     * Filled by the listener registered in setUp; JUnit makes a new test instance for each method,
     * so each test starts with an empty list.
     */
    private final List<LbMessage> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        rig = JbTestRig.get();
        rig.login();
        rig.authenticate(7L);
        MessageListenerManager.getInstance().register(new EmptyMessageListener() {
            @Override
            public void onTalkMessage(LbMessage message) {
                heard.add(message);
            }
        });
    }

    private void receiveText(String uuid, long cursor) throws InterruptedException {
        // The sender msuid is the partner and the receiver mstuid is the user; the cursor goes
        // into mscs and the timestamp is taken at send time.
        rig.push("{\"tm\":{\"msuid\":" + JbTestRig.PARTNER + ",\"mstuid\":" + JbTestRig.ME + ",\"rmtp\":1,\"msgtp\":0,"
                + "\"uuid\":\"" + uuid + "\",\"mscs\":" + cursor + ",\"tmstp\":" + System.currentTimeMillis()
                + ",\"msg\":{\"t\":\"hello\"}}}");
    }

    @Test
    public void anInboundTextIsStoredAndReachesTheListeners() throws Exception {
        receiveText("in-1", 600L);

        LbMessage stored = ChatAgent.INSTANCE.getMessage("in-1");
        assertNotNull(stored);
        assertEquals(600L, stored.getCursor());
        assertEquals(1, heard.size());
        assertEquals("in-1", heard.get(0).getUuid());
    }

    /** Reading the convo moves my read cursor to its last message and tells the server (RCF). */
    @Test
    public void readingTheConvoClearsItsUnreadCount() throws Exception {
        receiveText("in-2", 700L);
        receiveText("in-3", 701L);
        // Two inbound texts at cursors 700 and 701, neither of them read, count as 2 unread.
        assertEquals(2, PrivateChatFacade.INSTANCE.getUnreadCount(JbTestRig.PARTNER));

        PrivateChatFacade.INSTANCE.setConversationRead(JbTestRig.PARTNER, 701L);

        assertEquals(0, PrivateChatFacade.INSTANCE.getUnreadCount(JbTestRig.PARTNER));
        assertEquals(701L, PrivateChatFacade.INSTANCE.getReadCursor(JbTestRig.PARTNER));
        assertNotNull(rig.socketWrites.toString(), rig.awaitWritten("RCF"));
    }
}
