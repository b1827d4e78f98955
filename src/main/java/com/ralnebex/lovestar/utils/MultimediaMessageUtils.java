/*
 * Decides whether a chat attachment or message still lacks metadata and, if so, builds a
 * DownloadManager.MultimediaMessageInfo from room id, uuid, room type value and content type
 * value. Each createMessageInfoIfMissingData overload checks the fields its content type needs and
 * returns that info when any is missing, otherwise Optional.absent(). A null input, or a type with
 * no checks, yields absent. The ChatMessage overload also calls videoThumbnailExists, so a video
 * whose thumbnail is not found locally counts as incomplete.
 */
package com.ralnebex.lovestar.utils;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatVideo;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.http.DownloadManager;

public class MultimediaMessageUtils {

    /**
     * Images never need data here. Any media type other than IMAGE is treated as VIDEO and cast to
     * ChatVideo, so non-image media must be a ChatVideo. roomType must be non-null because
     * getValue is called on it.
     */
    public static Optional<DownloadManager.MultimediaMessageInfo> createMessageInfoIfMissingData(ChatMedia media, long roomId, RoomType roomType) {
        if (media != null) {
            MessageContent.Type type = media.getType() == ChatMediaType.IMAGE ? MessageContent.Type.IMAGE : MessageContent.Type.VIDEO;
            Optional<DownloadManager.MultimediaMessageInfo> messageInfo = Optional.of(new DownloadManager.MultimediaMessageInfo(roomId,
                    media.getUuid(), roomType.getValue(), type.getValue()));
            switch (type) {
                case VIDEO:
                    ChatVideo message = (ChatVideo) media;
                    // A negative duration or file size marks the value as not yet known.
                    if (message.getDuration() < 0 || message.getFileSize() < 0) {
                        return messageInfo;
                    }
                    break;
                default:
                    break;
            }
        }
        return Optional.absent();
    }

    public static Optional<DownloadManager.MultimediaMessageInfo> createMessageInfoIfMissingData(ChatFile file, long roomId, RoomType roomType) {
        if (file != null) {
            // Audio versus plain file is decided by the file name alone, through
            // FileUtil.isAudioFile.
            MessageContent.Type type = FileUtil.isAudioFile(file.getFilename()) ? MessageContent.Type.AUDIO_FILE : MessageContent.Type.FILE;
            Optional<DownloadManager.MultimediaMessageInfo> messageInfo = Optional.of(new DownloadManager.MultimediaMessageInfo(roomId,
                    file.getUuid(), roomType.getValue(), type.getValue()));
            switch (type) {
                case AUDIO_FILE:
                    // Audio files need artist, title and duration, and a null in any of them
                    // returns the request. Plain files only need a size.
                    if (file.getArtist() == null || file.getTitle() == null || file.getDuration() == null) {
                        return messageInfo;
                    }
                    break;
                case FILE:
                    if (file.getSize() == null) {
                        return messageInfo;
                    }
                    break;
                default:
                    break;
            }
        }
        return Optional.absent();
    }


    /**
     * Returns true when there is nothing to check: a null or empty URL, or a URL on the internal
     * resource host. Otherwise the suffix from StringUtil.getUrlSuffixStr is replaced with ".jpg"
     * (String.replace swaps every occurrence), and the result of FileUtil.isDownLoadVideo for that
     * path is returned.
     */
    public static boolean videoThumbnailExists(String thumbnailUrl) {
        if(Strings.isNullOrEmpty(thumbnailUrl)) {
            return true;
        }
        if (!LbHttpServerManager.INSTANCE.isInternalResourceHost(thumbnailUrl)) {
            return FileUtil.isDownLoadVideo(thumbnailUrl.replace(StringUtil.getUrlSuffixStr(thumbnailUrl), ".jpg"));
        } else {
            return true;
        }
    }

    public static Optional<DownloadManager.MultimediaMessageInfo> createMessageInfoIfMissingData(ChatMessage message) {
        if (message != null) {
            MessageContent.Type type = message.getType();
            Optional<DownloadManager.MultimediaMessageInfo> messageInfo = Optional.of(new DownloadManager.MultimediaMessageInfo(message.getRoomId(),
                    message.getUuid(), message.getRoomType().getValue(), message.getType().getValue()));
            // Here the type comes straight from the message, so GIF and IMAGE are checked
            // separately, and every unlisted type falls to default and yields absent.
            switch (type) {
                case AUDIO_FILE:
                    if (!message.getArtist().isPresent() || !message.getTitle().isPresent() || !message.getDuration().isPresent()) {
                        return messageInfo;
                    }
                    break;
                case FILE:
                    if (!message.getFileSize().isPresent()) {
                        return messageInfo;
                    }
                    break;
                // Video needs image size, duration, video size and a local thumbnail. The
                // thumbnail check passes when the picture URI is null or empty.
                case VIDEO:
                    if (!message.getImageSize().isPresent()
                            || !message.getVideoDuration().isPresent()
                            || !message.getVideoSize().isPresent()
                            ||!videoThumbnailExists(message.getPictureUri())) {
                        return messageInfo;
                    }
                    break;
                case IMAGE:
                    if (!message.getImageSize().isPresent()) {
                        return messageInfo;
                    }
                    break;
                case GIF:
                    if (!message.getImageSize().isPresent()) {
                        return messageInfo;
                    }
                    break;
                default:
                    break;
            }
        }
        return Optional.absent();
    }
}
