/*
 * Routes one inbound chat payload through four handlers in a fixed order: private-chat
 * conversations, unrecognized message data, removed conversations, then removed messages.
 */
package com.ralnebex.inno.lovestar.client.javabehind.protocol.common.processor;

import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.versatile.chat.HmChatData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.AbstractHmDataProcessor;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmRemovedConvosDataProcessor;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.processor.chat.message.HmRemovedMessagesDataProcessor;

public final class HmChatDataProcessor extends AbstractHmDataProcessor {

    public void process(HmChatData data) {
        // A new processor instance is built for each step on every call, so no processor state
        // carries over between payloads.
        new HmPrivateChatDataProcessor().process(data);
        new HmUnrecognizedMessageDataProcessor().process(data.getUnrecognizedMessageDataList());
        new HmRemovedConvosDataProcessor().process(data);
        new HmRemovedMessagesDataProcessor(data).process();
    }

}
