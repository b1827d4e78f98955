/*
 * Implements VideoChatEventListener with empty bodies for each packet callback. Because the class
 * is concrete, it gives a do-nothing default, so a subclass overrides only the packet types it
 * reacts to. The inbound media packets reach the listener through the overloads of
 * onPacketReceived, and the packet data type alone tells them apart.
 */
package com.lanvevo.media;

import com.ralnebex.inno.lovestar.client.javabehind.event.listener.def.VideoChatEventListener;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatAcceptPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatEndPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatGetChannelKeyPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatInitPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRejectPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatRequestPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatResumePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundMediaChatStartPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatFaceFeaturePacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerConfirmPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatStickerPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchPacketData;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.media.SocketInboundVideoChatTouchSucceededPacketData;

/**
 * 音视频聊天事件监听的空实现
 */
public class MediaChatEventListenerAdapter implements VideoChatEventListener {
	/**
	 * Java picks an overload by the parameter's declared type, so an overriding subclass must use
	 * exactly the same packet class. A similar but different type adds a new overload, which calls
	 * made through VideoChatEventListener never reach.
	 */
	@Override
	public void onPacketReceived(SocketInboundVideoChatTouchSucceededPacketData socketInboundVideoChatTouchSucceededPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundVideoChatTouchPacketData socketInboundVideoChatTouchPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundVideoChatStickerPacketData socketInboundVideoChatStickerPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundVideoChatStickerConfirmPacketData socketInboundVideoChatStickerConfirmPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundVideoChatFaceFeaturePacketData socketInboundVideoChatFaceFeaturePacketData) {

	}

	/**
	 * The media chat overloads from here down are empty like the video chat ones above, so an
	 * unhandled packet is dropped without side effects.
	 */
	@Override
	public void onPacketReceived(SocketInboundMediaChatStartPacketData socketInboundMediaChatStartPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundMediaChatResumePacketData socketInboundMediaChatResumePacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundMediaChatRequestPacketData socketInboundMediaChatRequestPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundMediaChatRejectPacketData socketInboundMediaChatRejectPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundMediaChatInitPacketData socketInboundMediaChatInitPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundMediaChatGetChannelKeyPacketData socketInboundMediaChatGetChannelKeyPacketData) {

	}

	@Override
	public void onPacketReceived(SocketInboundMediaChatEndPacketData socketInboundMediaChatEndPacketData) {

	}

	/**
	 * Keeping every body empty, rather than throwing, lets one shared instance or subclass be
	 * registered for all these packet types without failing on the ones it ignores.
	 */
	@Override
	public void onPacketReceived(SocketInboundMediaChatAcceptPacketData socketInboundMediaChatAcceptPacketData) {

	}

}
