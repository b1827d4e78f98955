/*
 * Writes newly measured media details back into stored private-chat messages. Each public method
 * queues one task on IOController's java-behind queue, so the caller returns at once. When the
 * task runs, it walks the given infos and skips any room that is not a private chat. For each
 * remaining entry it loads the message by uuid from PrivateChatFacade. A private helper then
 * builds a new content object that copies the old fields and swaps in the measured values. It sets
 * that content on the message and saves it with update(). Every message in one call receives the
 * same values.
 */
package com.ralnebex.lovestar.message;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.FileMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;
import com.ralnebex.lovestar.chat.AudioFileMetadata;
import com.ralnebex.lovestar.http.DownloadManager.MultimediaMessageInfo;
import com.ralnebex.lovestar.io.IOController;

import java.util.ArrayList;

public class MessageUpdater {
    /**
     * Private so the class cannot be instantiated; all entry points are static.
     */
    private MessageUpdater(){
    }

    /**
     * The list is iterated later on the queued task, not during this call, so the caller should
     * not modify it after passing it in.
     */
    public static void updateAudioFileMessageWithNewMetadataAsync(final ArrayList<MultimediaMessageInfo> messageInfos,
                                                                  final AudioFileMetadata metadata) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            for (MultimediaMessageInfo messageInfo : messageInfos) {
                // Only private chats are handled because PrivateChatFacade is the only store
                // consulted; entries from other room types are left unchanged.
                if (RoomType.from(messageInfo.getRoomType()) == RoomType.PRIVATE_CHAT) {
                    LbMessage message = getPrivateChatFacade().getMessage(messageInfo.getUuid());
                    updateAudioFileMessage(message, metadata);
                }
            }
        });
    }
    
    /**
     * durationMilliseconds, fileSize, width and height are applied unchanged to every private-chat
     * message in the list.
     */
    public static void updateVideoMessageWithNewMetadataAsync(final ArrayList<MultimediaMessageInfo> messageInfos, final int durationMilliseconds,
                                                              final long fileSize, final int width, final int height) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            for (MultimediaMessageInfo messageInfo : messageInfos) {
                if (RoomType.from(messageInfo.getRoomType()) == RoomType.PRIVATE_CHAT) {
                    LbMessage message = getPrivateChatFacade().getMessage(messageInfo.getUuid());
                    updateVideoMessage(message, durationMilliseconds, fileSize, width, height);
                }
            }
        });
    }

    private static void updateVideoMessage(LbMessage message, int durationMilliseconds, long fileSize, int width, int height) {
        if (message == null) {
            return;
        }
        // Assumes the message holds VideoMessageContent; any other content type throws
        // ClassCastException inside the queued task.
        VideoMessageContent videoMessageContent = (VideoMessageContent) message.getContent();
        // Keeps the upload flag, watched count, URL prefix, watched state and preview data. It
        // replaces the file size, duration and dimensions, and sets the string argument after the
        // URL prefix to "".
        VideoMessageContent newContent = new VideoMessageContent(videoMessageContent.isAttachmentUploaded(),
                videoMessageContent.getWatchedCount(), videoMessageContent.getUrlExPfx(), "",
                fileSize, durationMilliseconds, videoMessageContent.isWatched(), videoMessageContent.getPreviewData(),
                new ImageSize(width, height));
        message.setContent(newContent);
        getPrivateChatFacade().update(message);
    }

    /**
     * Performs the same uuid lookup that the audio, video and file methods do inline; it returns
     * null when the facade finds no message.
     */
    private static LbMessage getPrivateChatMessage(MultimediaMessageInfo messageInfo) {
        return getPrivateChatFacade().getMessage(messageInfo.getUuid());
    }
    
    public static void updateImageMessageWithNewSizeAsync(final ArrayList<MultimediaMessageInfo> messageInfos,
                                                          final int width, final int height) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            for (MultimediaMessageInfo messageInfo : messageInfos) {
                if (RoomType.from(messageInfo.getRoomType()) == RoomType.PRIVATE_CHAT) {
                    LbMessage message = getPrivateChatMessage(messageInfo);
                    updateImageMessage(message, width, height);
                }
            }
        });
    }

    public static void updateGifMessageWithNewSizeAsync(final ArrayList<MultimediaMessageInfo> messageInfos,
                                                        final int width, final int height) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            for (MultimediaMessageInfo messageInfo : messageInfos) {
                if (RoomType.from(messageInfo.getRoomType()) == RoomType.PRIVATE_CHAT) {
                    LbMessage message = getPrivateChatMessage(messageInfo);
                    updateGifMessage(message, width, height);
                }
            }
        });
    }

    private static void updateGifMessage(LbMessage message, int width, int height) {
        if (message == null) {
            return;
        }
        // Unlike the other helpers, this one checks the content type first, so a message whose
        // content is not a GIF is left untouched instead of throwing.
        if (message.getContent() instanceof GifMessageContent) {
            GifMessageContent content = (GifMessageContent) message.getContent();
            // Keeps the upload flag, URL, preview and styled text; sets the string after the URL
            // to "" and replaces the dimensions.
            GifMessageContent newContent = new GifMessageContent(
                    content.isAttachmentUploaded(),
                    content.getUrl(), "",
                    content.getPreviewData(), content.getStyledText(),
                    new ImageSize(width, height));
            message.setContent(newContent);
            getPrivateChatFacade().update(message);
        }
    }

    private static void updateImageMessage(LbMessage message, int width, int height) {
        if (message == null) {
            return;
        }
        // Assumes ImageMessageContent; any other content type throws ClassCastException on the
        // task thread.
        ImageMessageContent content = (ImageMessageContent) message.getContent();
        // Carries over the original-image flag and original file size; only the dimensions change,
        // and the string after the URL becomes "".
        ImageMessageContent newContent = new ImageMessageContent(
                content.isAttachmentUploaded(),
                content.getUrl(), "",
                content.hasOriginal(), content.getOriginalFileSize(),
                content.getPreviewData(), content.getStyledText(),
                new ImageSize(width, height));
        message.setContent(newContent);
        getPrivateChatFacade().update(message);
    }

    public static void updateFileMessageWithNewFileSizeAsync(final ArrayList<MultimediaMessageInfo> messageInfos,
                                                             final long fileSize) {
        IOController.get().queueExecuteJavaBehindTask(() -> {
            for (MultimediaMessageInfo messageInfo : messageInfos) {
                if (RoomType.from(messageInfo.getRoomType()) == RoomType.PRIVATE_CHAT) {
                    LbMessage message = getPrivateChatFacade().getMessage(messageInfo.getUuid());
                    updateFileMessage(message, fileSize);
                }
            }
        });
    }

    private static void updateFileMessage(LbMessage message, long fileSize) {
        if (message == null) {
            return;
        }
        // Assumes FileMessageContent; any other content type throws ClassCastException.
        FileMessageContent content = (FileMessageContent) message.getContent();
        
        // A null preview becomes "" through Optional.fromNullable(...).or(""); the final argument
        // is always passed as null.
        FileMessageContent newContent = new FileMessageContent(content.isAttachmentUploaded(),
                content.getFilename(), content.getUrlExPfx(),
                fileSize, Optional.fromNullable(content.getPreviewData()).or(""), null);
        message.setContent(newContent);
        getPrivateChatFacade().update(message);
    }

    /**
     * Every helper goes through this accessor except updateAudioFileMessage, which reads the same
     * INSTANCE directly.
     */
    private static PrivateChatFacade getPrivateChatFacade() {
        return PrivateChatFacade.INSTANCE;
    }

    private static void updateAudioFileMessage(LbMessage message, AudioFileMetadata metadata) {
        if (message == null) {
            return;
        }
        AudioFileMessageContent content = (AudioFileMessageContent) message.getContent();
        // Keeps the upload flag, filename, URL prefix and size; duration, title and artist come
        // from metadata, which must be non-null because it is dereferenced here.
        AudioFileMessageContent newContent = new AudioFileMessageContent(
                content.isAttachmentUploaded(), content.getFilename(),
                content.getUrlExPfx(), content.getSize(), metadata.getDuration(),
                metadata.getTitle(), metadata.getArtist());
        message.setContent(newContent);
        PrivateChatFacade.INSTANCE.update(message);
    }
}
