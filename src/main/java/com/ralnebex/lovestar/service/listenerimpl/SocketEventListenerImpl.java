/*
 * Turns socket acknowledgements and message removals into local updates. A server-received packet
 * is matched by uuid to the message held in MemCacheManager and is broadcast as a status change. A
 * recognized revoke triggers an unread-count update through IOController.
 */
package com.ralnebex.lovestar.service.listenerimpl;

import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.type.RemoveType;
import com.ralnebex.inno.lovestar.client.javabehind.event.listener.empty.EmptySocketEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.RecognizedSocketInboundRemoveMessagePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundMessageServerReceivedPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.message.SocketInboundRemoveMessagePacketData;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.service.BroadcastSendUtils;

public class SocketEventListenerImpl extends EmptySocketEventListener {

    // region 消息收发

    @Override
    public void onPacketReceived(SocketInboundMessageServerReceivedPacketData packetData) {
        switch (packetData.getResult()) {
            case SUCCEEDED: {

                // The cached message takes the server cursor only when it is still in the cache
                // and the cursor is positive, so a cursor of 0 leaves the cached value as it was.
                // The status broadcast goes out whether or not the message was found.
                LbMessage lbMessage = MemCacheManager.get().getMobileMessageFromMemCache(
                        packetData.getUuid());
                if (lbMessage != null && packetData.getCursor() > 0) {
                    lbMessage.setCursor(packetData.getCursor());
                }
                BroadcastSendUtils.sendBroadcastWithUpdateMessageStatus(packetData.getUuid(),
                        Message.Status.SERVER_RECEIVED.getValue());
                break;
            }
            // Every result other than SUCCEEDED is broadcast as FAILED for the same uuid.
            default:
                BroadcastSendUtils.sendBroadcastWithUpdateMessageStatus(packetData.getUuid(),
                        Message.Status.FAILED.getValue());
                break;
        }
    }

    @Override
    public void onPacketReceived(SocketInboundRemoveMessagePacketData packetData) {
        // Unrecognized packets are dropped here. Only recognized ones reach the cast to the
        // recognized subtype that exposes the remove type.
        if (!packetData.isRecognized()) {
            return;
        }
        RemoveType removeType = ((RecognizedSocketInboundRemoveMessagePacketData)packetData).getRemoveType();

        // 如果是撤回操作，进行数据库未读数更新
        if (removeType == RemoveType.REVOKE) {
            // Only REVOKE changes anything here; other remove types leave the unread count alone.
            IOController.get().updateUnreadCount();
            return;
        }
    }
}
