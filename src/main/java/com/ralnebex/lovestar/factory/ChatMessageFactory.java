/*
 * Builds ChatMessage objects for the local user: date separators and outgoing messages of one
 * content type each. Every outgoing builder starts from getSendingMessage, which gives a fresh
 * random UUID, one server timestamp as both time and cursor, and the nickname from Me. Each
 * builder then chains its type, status and content setters onto that message. The outgoing
 * builders are package-private and leave the recipient and, except for vibration, the direction to
 * a subclass in this package.
 */
package com.ralnebex.lovestar.factory;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.ScreenshotTakenMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.SystemMessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.chat.AudioFileMetadata;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.message.system.ScreenshotTakenMessageTextAssembler;
import com.ralnebex.lovestar.utils.FileUtil;

import java.io.File;
import java.util.UUID;

public class ChatMessageFactory {
	/**
	 * Time and cursor both take displayTime, and direction DATE marks a separator; no type, status
	 * or sender is set.
	 */
	public ChatMessage getDateMessage(long displayTime) {
		return new ChatMessage(generateUuid()).setTime(displayTime)
				.setCursor(displayTime).setDirection(ChatDirectionType.DATE);
	}

	private String generateUuid() {
		return UUID.randomUUID().toString();
	}

	private ChatMessage getSendingMessage() {
		// One timestamp read feeds both time and cursor, so the two match on every new outgoing
		// message.
		long time = CoreUtil.getServerTimestamp();
		return new ChatMessage(generateUuid()).setTime(time).setCursor(time)
				.setNickname(Me.get().getNickname());
	}

	ChatMessage getSendingAudioFileMessage(File file,
			AudioFileMetadata audioFileMetadata) {
		// Size comes from file.length(), which is 0 for a missing file. Guava's Optional.of
		// rejects null, so the metadata's artist, title and duration must not be null.
		return getSendingMessage().setUploadFile(file).setFileName(file.getName())
				.setFileSize(Optional.of(file.length()))
				.setArtist(Optional.of(audioFileMetadata.getArtist()))
				.setTitle(Optional.of(audioFileMetadata.getTitle()))
				.setDuration(Optional.of(audioFileMetadata.getDuration()))
				.setFileType(FileUtil.getFileType(file.getName()))
				.setType(MessageContent.Type.AUDIO_FILE)
				.setStatus(Message.Status.SENDING_ATTACHMENT)
				.setHeadUrl(Me.get().getAvatarUrl());
	}

	ChatMessage getSendingScreenshotTakenMessage() {
		// The user id set here is the local user's own id; a later setUserId in a subclass chain
		// supplies the peer instead. The text uses the assembler's screenshot-taken-by-myself
		// wording.
		return getSendingMessage().setType(MessageContent.Type.SYSTEM)
				.setSystemMessageType(
						SystemMessageContent.Type.SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE)
				.setMessageContent(ScreenshotTakenMessageContent.INSTANCE)
				.setStatus(Message.Status.SENDING)
				.setTextContent(
						ScreenshotTakenMessageTextAssembler.INSTANCE
								.getScreenshotTakenByMyselfText())
				.setUserId(getMyUserId());
	}

	ChatMessage getSendingVibrationMessage() {
		// Unlike the other outgoing builders, this one sets direction MESSAGE_TO itself and leaves
		// content and text to the caller.
		return getSendingMessage().setDirection(ChatDirectionType.MESSAGE_TO)
				.setStatus(Message.Status.SENDING)
				.setType(MessageContent.Type.VIBRATION);
	}

	ChatMessage getSendingFileMessage(File file) {
		return getSendingMessage().setStatus(Message.Status.SENDING_ATTACHMENT)
				.setUploadFile(file).setFileName(file.getName())
				.setFileSize(Optional.of(file.length()))
				.setFileType(FileUtil.getFileType(file.getName()))
				.setType(MessageContent.Type.FILE)
				.setHeadUrl(Me.get().getAvatarUrl());
	}

	ChatMessage getSendingVideoMessage(final String videoPath,
			final String uploadVideoPath, final int width, final int height) {
		// The picture URI uses uploadVideoPath when it has text and otherwise falls back to
		// videoPath; a null or empty uploadVideoPath makes both URIs the video path.
		return getSendingMessage()
				.setHeadUrl(Me.get().getAvatarUrl())
				.setVideoUri(videoPath)
				.setPictureUri(
						!Strings.isNullOrEmpty(uploadVideoPath) ? uploadVideoPath
								: videoPath).setType(MessageContent.Type.VIDEO)
				.setStatus(Message.Status.SENDING_ATTACHMENT)
				.setImageSize(Optional.of(new ImageSize(width, height)))
				.setImageStatus(3);
	}

	ChatMessage getSoundSendingMessage(String soundUri, int soundDuration) {
		// The same duration fills both the file and URL time fields, and the upload status starts
		// as UPLOADING while the message status is SENDING.
		return getSendingMessage().setStatus(Message.Status.SENDING)
				.setHeadUrl(Me.get().getAvatarUrl())
				.setType(MessageContent.Type.SOUND).setAudioUrl(soundUri)
				.setAudioFileTime(soundDuration)
				.setAudioUrlTime(soundDuration)
				.setUploadStatus(ChatMessage.UploadStatus.UPLOADING);
	}

	ChatMessage getSendingGreetingMessage(GreetingMessageContent.Type type,
			String text) {
		// No avatar URL is set here, unlike the text, file, audio file, video and sound builders.
		return getSendingMessage().setType(MessageContent.Type.GREETING)
				.setGreetingMessageType(type)
				.setMessageContent(new GreetingMessageContent(type, text))
				.setStatus(Message.Status.SENDING);
	}

	ChatMessage getSendingTextMessage() {
		// Only type, status and avatar are set; the caller must add the text.
		return getSendingMessage().setType(MessageContent.Type.TEXT)
				.setStatus(Message.Status.SENDING)
				.setHeadUrl(Me.get().getAvatarUrl());
	}

	/**
	 * Read from Me on each call rather than cached.
	 */
	private long getMyUserId() {
		return Me.get().getUserId();
	}
}
