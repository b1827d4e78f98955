/*
 * Builds outgoing ChatMessage objects in SENDING state from existing sticker, image, video or GIF
 * message content, and extracts a string key from the same four types. Both public methods switch
 * on the content type and cast to the matching content class. Null input and other types give
 * null. The image, video and GIF builders reuse the content's URL, set the upload status to
 * SUCCESS and give each message a fresh random UUID. Stickers instead carry the content object
 * itself.
 */
package com.ralnebex.lovestar.chat.emoji.util;

import com.google.common.base.Optional;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;

import java.util.UUID;

public class GetCustomEmotionMsgFactory {


    /**
     * The key is the content's URL: getUrlExPfx for sticker, video and GIF, but getUrl for images.
     * The casts assume the object's class matches its reported type.
     */
    public static String getCustomEmotionMsgUUID(MessageContent messageContent) {
        if (messageContent == null) {
            return null;
        }
        switch (messageContent.getContentType()) {
            case STICKER://表情
                StickerMessageContent sticker = (StickerMessageContent) messageContent;
                return sticker.getUrlExPfx();
            case IMAGE://图片
                ImageMessageContent message = (ImageMessageContent) messageContent;
                return message.getUrl();
            case VIDEO://视频
                VideoMessageContent video = (VideoMessageContent) messageContent;
                return video.getUrlExPfx();
            case GIF://gif
                GifMessageContent gif = (GifMessageContent) messageContent;
                return gif.getUrlExPfx();
            default:
                return null;
        }
    }


    /**
     * A null result means either null input or a type outside the four handled, so no message can
     * be built.
     */
    public static ChatMessage getChatMessageByContent(MessageContent messageContent) {
        if (messageContent == null) {
            return null;
        }
        switch (messageContent.getContentType()) {
            case STICKER://表情
                return getStickerMsg((StickerMessageContent) messageContent);
            case IMAGE://图片
                return getImageMsg((ImageMessageContent) messageContent);
            case VIDEO://视频
                return getVideoMsg((VideoMessageContent) messageContent);
            case GIF://gif
                return getGifMsg((GifMessageContent) messageContent);
            default:
                return null;
        }
    }

    private static ChatMessage getGifMsg(GifMessageContent gifMessageContent) {
        // setDirection is chained here, so it returns the message itself. Each media message gets
        // a new random id and the outgoing direction.
        ChatMessage message = new ChatMessage(generateUuid()).setDirection(ChatDirectionType.MESSAGE_TO);
        message.setType(MessageContent.Type.GIF);
        // The GIF, video and image builders all set the same image status value 5.
        message.setImageStatus(5);

        message.setTime(CoreUtil.getServerTimestamp());
        message.setHeadUrl(Me.get().getAvatarUrl());
        message.setStatus(Message.Status.SENDING);
        // The content URL goes through addResourcePrefix. The resulting string serves as both the
        // send URL and the picture URI.
        String sendUrl = URLUtils.addResourcePrefix(gifMessageContent.getUrlExPfx());
        message.setSendUrl(sendUrl);
        message.setPictureUri(sendUrl);
        message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
        message.setImageSize(gifMessageContent.getImageSize());
        // Missing preview data becomes an empty string through Guava Optional, never null.
        message.setImagePreviewPhoto(Optional.fromNullable(gifMessageContent.getPreviewData()).or(""));
        return message;
    }

    /**
     * Unlike the GIF and image builders, this one sets no time or head URL. getFileSize and
     * getDuration are unboxed, so both must be non-null or a NullPointerException is thrown.
     */
    private static ChatMessage getVideoMsg(VideoMessageContent videoMessageContent) {
        ChatMessage message = new ChatMessage(generateUuid()).setDirection(ChatDirectionType.MESSAGE_TO);
        message.setType(MessageContent.Type.VIDEO);
        message.setImageStatus(5);
        message.setStatus(Message.Status.SENDING);
        String sendUrl = URLUtils.addResourcePrefix(videoMessageContent.getUrlExPfx());
        message.setSendUrl(sendUrl);
        message.setPictureUri(sendUrl);
        message.setVideoSize(videoMessageContent.getFileSize().longValue());
        message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
        message.setVideoDuration(videoMessageContent.getDuration().intValue());
        message.setImageSize(videoMessageContent.getVideoSize());
        message.setImagePreviewPhoto(Optional.fromNullable(videoMessageContent.getPreviewData()).or(""));
        return message;
    }

    /**
     * Images take getUrl rather than getUrlExPfx. They are marked as not original, yet still
     * record the original file size.
     */
    private static ChatMessage getImageMsg(ImageMessageContent imageMessageContent) {
        ChatMessage message = new ChatMessage(generateUuid()).setDirection(ChatDirectionType.MESSAGE_TO);
        message.setType(MessageContent.Type.IMAGE);
        message.setImageStatus(5);
        message.setTime(CoreUtil.getServerTimestamp());
        message.setHeadUrl(Me.get().getAvatarUrl());
        message.setStatus(Message.Status.SENDING);
        message.setOriginalImage(false);
        message.setOriginalSize(imageMessageContent.getOriginalFileSize());
        String sendUrl = URLUtils.addResourcePrefix(imageMessageContent.getUrl());
        message.setSendUrl(sendUrl);
        message.setPictureUri(sendUrl);
        message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
        message.setImageSize(imageMessageContent.getImageSize());
        message.setImagePreviewPhoto(Optional.fromNullable(imageMessageContent.getPreviewData()).or(""));
        return message;
    }

    private static ChatMessage getStickerMsg(StickerMessageContent sticker) {
        // Stickers use the no-argument constructor and get no generated UUID, URLs or time. The
        // content object itself is attached through setEmotionContentData.
        ChatMessage message = new ChatMessage();
        message.setDirection(ChatDirectionType.MESSAGE_TO);
        message.setHeadUrl(Me.get().getAvatarUrl());
        message.setEmotionContentData(sticker);
        message.setType(MessageContent.Type.STICKER);
        message.setStatus(Message.Status.SENDING);
        return message;
    }

    /**
     * Returns a new random UUID string on every call, used as the message id.
     */
    private static String generateUuid() {
        return UUID.randomUUID().toString();
    }


}
