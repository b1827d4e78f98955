/*
 * Completes the base factory's outgoing messages for one-to-one chat by adding the recipient user
 * id and a direction. Each public method calls the matching package-private builder and chains the
 * peer-specific fields onto its result. Most set direction MESSAGE_TO, the screenshot notice uses
 * MESSAGE_TIPS, and the vibration variants keep the MESSAGE_TO the base already set. Extra fields
 * such as the destruct-mode flag, room type or reply UUID appear only on the message kinds that
 * take them.
 */
package com.ralnebex.lovestar.factory;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.lovestar.chat.AudioFileMetadata;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.message.vibration.UserVibrateUserMessageTextAssembler;

import java.io.File;

public final class PersonalChatMessageFactory extends ChatMessageFactory {
	public ChatMessage getSendingAudioFileMessage(File file, long recipientUserId,
			AudioFileMetadata audioFileMetadata) {
		return super.getSendingAudioFileMessage(file, audioFileMetadata)
				.setDirection(ChatDirectionType.MESSAGE_TO)
				.setUserId(recipientUserId);
	}

	public ChatMessage getSendingFileMessage(File file, long recipientUserId) {
		return super.getSendingFileMessage(file)
				.setDirection(ChatDirectionType.MESSAGE_TO)
				.setUserId(recipientUserId);
	}

	public ChatMessage getSendingScreenshotTakenMessage(long userId, String replyTo) {
		// setUserId here replaces the own id the base set, and replyTo is stored as the previous
		// received UUID.
		return super.getSendingScreenshotTakenMessage()
				.setDirection(ChatDirectionType.MESSAGE_TIPS).setUserId(userId)
				.setPreviousReceivedUuid(replyTo);
	}

	/**
	 * The content object gets true, the request id and -1L, and the displayed text is assembled
	 * from the caller's text for the GET_ONLINE_REQUEST type.
	 */
	public ChatMessage getSendingUserVibrateUserMessageWithGetOnline(final long userId,
			final String text, String requestId, boolean isDestructMode) {
		return super
				.getSendingVibrationMessage()
				.setUserId(userId)
				.setVibrationMessageType(VibrationMessageContent.Type.GET_ONLINE_REQUEST)
				.setMessageContent(
						new GetOnlineRequestMessageContent(true, requestId, -1L))
				.setIsDestructMode(isDestructMode)
				.setTextContent(
						UserVibrateUserMessageTextAssembler.INSTANCE
								.assembleSendVibrate(
										text,
										VibrationMessageContent.Type.GET_ONLINE_REQUEST));
	}

	/**
	 * Matches the get-online variant, except that the vibration type, content class and assembled
	 * text all use the wake-up request kind.
	 */
	public ChatMessage getSendingUserVibrateUserMessageWithWakeUp(final long userId,
			final String text, String requestId, boolean isDestructMode) {
		return super
				.getSendingVibrationMessage()
				.setUserId(userId)
				.setVibrationMessageType(VibrationMessageContent.Type.WAKE_UP_REQUEST)
				.setMessageContent(
						new WakeUpRequestMessageContent(true, requestId, -1L))
				.setIsDestructMode(isDestructMode)
				.setTextContent(
						UserVibrateUserMessageTextAssembler.INSTANCE
								.assembleSendVibrate(text,
										VibrationMessageContent.Type.WAKE_UP_REQUEST));
	}

	/**
	 * Width and height pass through to the base as the image size; only direction and recipient
	 * are added.
	 */
	public ChatMessage getSendingVideoMessage(String videoPath,
			String uploadVideoPath, int width, int height, long userId) {
		return super.getSendingVideoMessage(videoPath, uploadVideoPath, width, height)
				.setDirection(ChatDirectionType.MESSAGE_TO).setUserId(userId);
	}

	/**
	 * Only this builder also tags the room type as PRIVATE_CHAT.
	 */
	public ChatMessage getSoundSendingMessage(String soundUrl, int soundTime, long userId) {
		return super.getSoundSendingMessage(soundUrl, soundTime)
				.setDirection(ChatDirectionType.MESSAGE_TO)
				.setUserId(userId)
				.setRoomType(RoomType.PRIVATE_CHAT);
	}

	public ChatMessage getSendingGreetingMessage(GreetingMessageContent.Type type,
			String text, boolean isDestructMode, long userId) {
		// The text goes both into the GreetingMessageContent and into setTextContent, so the
		// content and the displayed text hold the same string.
		return super.getSendingGreetingMessage(type, text)
				.setIsDestructMode(isDestructMode)
				.setDirection(ChatDirectionType.MESSAGE_TO).setUserId(userId)
				.setTextContent(text);
	}

	/**
	 * The base text builder sets no text, so setTextContent here is the only place the message
	 * gets its body.
	 */
	public ChatMessage getSendingTxtMessage(String text, boolean isDestructMode, long userId) {
		return super.getSendingTextMessage().setTextContent(text)
				.setIsDestructMode(isDestructMode).setUserId(userId)
				.setDirection(ChatDirectionType.MESSAGE_TO);
	}
}
