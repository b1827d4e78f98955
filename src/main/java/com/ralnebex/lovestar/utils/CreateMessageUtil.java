/*
 * Converts chat messages in both directions between the LbMessage model and the ChatMessage items
 * the chat screen displays. createChatMessageFromMobileMessage reads an LbMessage and uses
 * getDirection to choose how it is shown. It then switches on the content type to copy
 * type-specific fields, and finishes with fields common to every type. The two
 * createSentPrivateChatMessage overloads build an outgoing LbMessage, taking the sender's identity
 * from Me.get() and a server timestamp; one builds the content from the item's fields through the
 * private build helpers, the other attaches content the caller supplies. Media URLs move between
 * local file paths and remote form through the CommonFunc, CoreUtil and CacheManager helpers, and
 * the image and GIF builders read dimensions from local files with a bounds-only BitmapFactory
 * decode.
 */
package com.ralnebex.lovestar.utils;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.chat.model.common.StyledText;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.AudioChatEndMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PromotionMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.RevokeMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.ScreenshotTakenMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.StartVideoChatMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.UnknownMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VideoChatEndMessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.model.misc.CoordinateImpl;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioFileMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.AudioMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.FileMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.GifMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.ImageMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LocationMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.LoveLetterMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.VideoMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.http.DownloadManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Every member is static and the class keeps no fields. It reads the current user from Me.get()
 * and localized strings from the shared Android context, so both must be available when its
 * methods run.
 */
public final class CreateMessageUtil {

    /**
     * Builds a display item for the conversation identified by userId. A null message returns a
     * blank ChatMessage with nothing set. Otherwise header fields are copied first, then the
     * content-type switch fills type-specific fields, and the trailing block sets type, avatar,
     * uuid, user id, raw content, time, cursor, status and room type. Because setMessageContent
     * runs after the switch, the item's stored content always ends up being message.getContent(),
     * whatever a case stored earlier.
     */
    public static ChatMessage createChatMessageFromMobileMessage(LbMessage message, long userId) {
        ChatMessage messageItem = new ChatMessage();
        if (message == null) {
            return messageItem;
        }

        // The direction is chosen before the switch. The PROMOTION, MEDIA_CHAT and UNKNOWN/default
        // cases later replace it with their own direction type.
        messageItem.setDirection(getDirection(message));
        messageItem.setPreviousReceivedUuid(message.getPreviousReceivedUuid());
        messageItem.setNickname(message.getSenderNickname());

        messageItem.setSelfDestructTime(message.getSelfDestructTime());

        // The bot source is copied only when present, so a null never replaces the item's default.
        if (message.getBotMessageSource() != null) {
            messageItem.setBotMessageSource(message.getBotMessageSource());
        }

        // Destruct mode follows from the time. Any positive self-destruct time turns the flag on,
        // and zero or a negative value leaves it at its default.
        if (message.getSelfDestructTime() > 0) {
            messageItem.setIsDestructMode(true);
        }

        messageItem.setSenderSignature(message.getSenderSignature());

        // The switch dereferences message.getContent(), so a non-null message must carry non-null
        // content. Each case casts the content to the class that matches its type. VIDEO and FILE
        // check instanceof first and leave their fields unset on a mismatch, while the other casts
        // would throw ClassCastException.
        switch (message.getContent().getContentType()) {
            case TEXT:
                // The text goes into both content and textContent, which keep the same value, and
                // the styled ranges come from the content's StyledText.
                String textMsg = ((TextMessageContent) message.getContent()).getText();
                messageItem.setContent(textMsg);
                messageItem.setTextContent(textMsg);
                messageItem.setStyledRangeList(((TextMessageContent) message.getContent()).getStyledText().getStyledRangeList());
                break;
            case IMAGE:
                ImageMessageContent imgMesContent =
                      (ImageMessageContent) message.getContent();
                String url = imgMesContent.getUrl();

                // Image URLs are routed three ways. A local URI is converted to a file path and
                // stored as both the send URL and the picture URI, so the item points at the file
                // on disk. A remote URL gets the resource prefix for display and leaves the send
                // URL unset.
                if (messageItem.getInlineBotQueryId() != null) {
                    messageItem.setPictureUri(url);
                } else if (CommonFunc.isLocalURI(url)) {
                    messageItem.setSendUrl(CommonFunc.convertURIToFilePath(url));
                    messageItem.setPictureUri(CommonFunc.convertURIToFilePath(url));
                } else {
                    messageItem.setPictureUri(CoreUtil.addResourcePrefix(url));
                }

                messageItem.setOriginalImage(imgMesContent.hasOriginal());
                messageItem.setOriginalSize(imgMesContent.getOriginalFileSize());
                messageItem.setImageSize(imgMesContent.getImageSize());
                // Missing preview data becomes an empty string, so readers of the preview never
                // see null.
                messageItem.setImagePreviewPhoto(Optional.fromNullable(imgMesContent.getPreviewData()).or(""));

                // A caption supplies the plain text and its ranges. Without a caption, content and
                // textContent are reset to "" and the range list to an empty immutable list, so
                // the item never carries a null caption.
                Optional<StyledText> imageRawTextContent = Optional.fromNullable(imgMesContent.getStyledText());
                if (imageRawTextContent.isPresent()) {
                    String content = imageRawTextContent.get().getPlainText();
                    messageItem.setContent(content);
                    messageItem.setTextContent(content);
                    messageItem.setStyledRangeList(imageRawTextContent.get().getStyledRangeList());
                } else {
                    messageItem.setContent("");
                    messageItem.setTextContent("");
                    messageItem.setStyledRangeList(ImmutableList.of());
                }

                break;
            case SOUND:
                AudioMessageContent audioMesContent =
                        (AudioMessageContent) message.getContent();
                // Audio uses the same local-versus-remote split as images. The duration is written
                // to both the URL time and the file time, and buildAudioMessageContent reads these
                // back, preferring the file time.
                if (CommonFunc.isLocalURI(audioMesContent.getUrl())) {
                    messageItem.setAudioUrl(CommonFunc.convertURIToFilePath(audioMesContent.getUrl()));
                } else {
                    messageItem.setAudioUrl(CoreUtil.addResourcePrefix(audioMesContent.getUrl()));
                }
                messageItem.setAudioUrlTime(audioMesContent.getDuration());
                messageItem.setAudioFileTime(audioMesContent.getDuration());
                messageItem.setIsListened(audioMesContent.isListened());
                messageItem.setListenedCount(audioMesContent.getListenedCount());
                break;
            case VIDEO:
                // Content that is not a VideoMessageContent leaves every video field unset while
                // still keeping the VIDEO type.
                if (message.getContent() instanceof VideoMessageContent) {
                    VideoMessageContent videoContent = (VideoMessageContent) message.getContent();

                    String videoUrl = videoContent.getUrlExPfx();
                    // The send URL starts as the unprefixed URL. For a local URI it is replaced
                    // with the file path. For a remote URL it stays unprefixed while the picture
                    // URI receives the resource prefix.
                    messageItem.setSendUrl(videoUrl);
                    if (CommonFunc.isLocalURI(videoUrl)) {
                        messageItem.setSendUrl(CommonFunc.convertURIToFilePath(videoUrl));
                        messageItem.setPictureUri(CommonFunc.convertURIToFilePath(videoUrl));
                    } else {
                        messageItem.setPictureUri(CoreUtil.addResourcePrefix(videoUrl));
                    }

                    messageItem.setVideoDuration(videoContent.getDuration());
                    messageItem.setVideoSize(videoContent.getFileSize());
                    messageItem.setImageSize(videoContent.getVideoSize());
                    messageItem.setIsWatched(videoContent.isWatched());
                    messageItem.setImagePreviewPhoto(Optional.fromNullable(videoContent.getPreviewData()).or(""));
                }
                break;
            case GIF:
                GifMessageContent gifMesContent =
                        (GifMessageContent) message.getContent();
                // The GIF send URL is always the unprefixed URL. The picture URI reuses it when it
                // is local and otherwise takes the content's getUrl() value.
                messageItem.setSendUrl(gifMesContent.getUrlExPfx());

                if (CommonFunc.isLocalURI((gifMesContent.getUrlExPfx()))) {
                    messageItem.setPictureUri(gifMesContent.getUrlExPfx());
                } else {
                    messageItem.setPictureUri(gifMesContent.getUrl());

                }
                messageItem.setImageSize(gifMesContent.getImageSize());
                messageItem.setImagePreviewPhoto(Optional.fromNullable(gifMesContent.getPreviewData()).or(""));

                // The GIF caption is handled like the image caption: plain text and ranges when
                // present, otherwise empty strings and an empty range list.
                Optional<StyledText> styledText = Optional.fromNullable(gifMesContent.getStyledText());
                if (styledText.isPresent()) {
                    String content = styledText.get().getPlainText();
                    messageItem.setContent(content);
                    messageItem.setTextContent(content);
                    messageItem.setStyledRangeList(styledText.get().getStyledRangeList());

                } else {
                    messageItem.setContent("");
                    messageItem.setTextContent("");
                    messageItem.setStyledRangeList(ImmutableList.of());

                }
                break;
            case LOVE_LETTER:
                LoveLetterMessageContent loveLetterMessageContent = (LoveLetterMessageContent)message.getContent();
                long letterId = loveLetterMessageContent.getLetterId();
                // The letter content object is stored as is, and its read state maps onto the
                // listened flag shared with the audio types.
                messageItem.setMessageContent(loveLetterMessageContent);
                messageItem.setIsListened(loveLetterMessageContent.isRead());
                messageItem.setLetterId(letterId);
                break;
            case FILE:
                if (message.getContent() instanceof FileMessageContent) {
                    FileMessageContent fileMessageContent =
                            (FileMessageContent) message.getContent();
                    // The file's upload URL receives the resource prefix, and the file type is
                    // derived from the file name by FileUtil.
                    messageItem.setFileUploadURL(
                  CoreUtil.addResourcePrefix(fileMessageContent.getUrlExPfx()));
                    messageItem.setFileName(fileMessageContent.getFilename());
                    messageItem.setFileSize(fileMessageContent.getSize());
                    messageItem.setFileType(
                        FileUtil.getFileType(fileMessageContent.getFilename()));
                    if (fileMessageContent.getPreviewData() != null) {
                        messageItem.setImagePreviewPhoto(fileMessageContent.getPreviewData());
                    }
                    // A recorded local path is turned back into the item's upload file, so the
                    // item refers to the local copy again.
                    if (fileMessageContent.getLocalPath() != null) {
                        messageItem.setUploadFile(new File (fileMessageContent.getLocalPath()));
                    }
                }
                break;
            // Nothing is copied for a location. The coordinate survives only through the raw
            // content set after the switch, and buildLocationMessageContent reads it back from
            // there.
            case LOCATION:
                break;
            case STICKER:
                // The sticker content object is kept as emotion data, and
                // buildEmotionMessageContent later rebuilds outgoing sticker content from it.
                messageItem.setEmotionContentData((StickerMessageContent) message.getContent());
                break;
            case SYSTEM:
                // MessageUtil fills this item in place; the SYSTEM, VIBRATION, GAME, FINGER_KISS
                // and GREETING cases all hand off the same way.
                MessageUtil.createSystemMessageFromMobileMessage(message, messageItem);
                break;
            case PROMOTION:
                // The promotion image URL is used as the picture URI without local or prefix
                // handling. The direction is forced to PROMOTION, overriding what getDirection
                // chose.
                PromotionMessageContent promotionMessageContent = (PromotionMessageContent)message.getContent();
                messageItem.setPictureUri(promotionMessageContent.getImageUrl());
                messageItem.setTextContent(promotionMessageContent.getText());
                messageItem.setPromotionUrl(promotionMessageContent.getUrl());
                messageItem.setDirection(ChatDirectionType.PROMOTION);

                break;
            case PREDEFINED:
                PredefinedMessageContent predefinedMessage = (PredefinedMessageContent)message.getContent();
                messageItem.setPredefinedType(predefinedMessage.getType());
                break;
            case VIBRATION:
                MessageUtil.createVibrationMessageFromMobileMessage(message, messageItem);
                break;
            case AUDIO_FILE:
                AudioFileMessageContent audioFileMessageContent =
                      (AudioFileMessageContent) message.getContent();
                messageItem.setFileName(audioFileMessageContent.getFilename());
                messageItem.setFileSize(audioFileMessageContent.getSize());
                messageItem.setFileUploadURL(audioFileMessageContent.getUrl());
                messageItem.setFileType(FileUtil.getFileType(audioFileMessageContent.getFilename()));
                if (audioFileMessageContent.getLocalPath() != null) {
                    File myFile = new File(audioFileMessageContent.getLocalPath());
                    messageItem.setUploadFile(myFile);
                }
                messageItem.setDuration(audioFileMessageContent.getDuration());
                messageItem.setArtist(audioFileMessageContent.getArtist());
                messageItem.setTitle(audioFileMessageContent.getTitle());
                messageItem.setIsListened(audioFileMessageContent.isListened());
                messageItem.setListenedCount(audioFileMessageContent.getListenedCount());
                break;

            case MEDIA_CHAT:
                // Call events appear as a VIDEO_CHAT notice line. The text is chosen for each
                // event type and stored as talk content once the inner switch ends.
                messageItem.setDirection(ChatDirectionType.VIDEO_CHAT);
                MediaChatMessageContent chatContent = (MediaChatMessageContent) message.getContent();
                String content = "";
                switch (chatContent.getVideoChatMessageType()) {
                    // For a start event the text resource switches to its by-me variant when the
                    // sender id equals the current user's id. setPrivateVideoContent then adds the
                    // "myself" label or the sender's nickname in front.
                    case AUDIO_START:
                        int id = R.string.audio_msg_tips_start;
                        if (message.getSenderId() == Me.get().getUserId()) {
                            id = R.string.audio_msg_tips_start_by_me;
                        }
                        content = setPrivateVideoContent(message, id);
                        break;
                    case VIDEO_START:
                        int videoId = R.string.video_msg_tips_start;
                        if (message.getSenderId() == Me.get().getUserId()) {
                            videoId = R.string.video_msg_tips_start_by_me;
                        }
                        content = setPrivateVideoContent(message, videoId);
                        break;
                    case AUDIO_CANCELED:
                        // When the current user canceled, the text is the "myself" label followed
                        // by the cancel tip. Otherwise the peer's side shows the
                        // device-not-supported string for audio calls.
                        content = (message.getSenderId() == Me.get().getUserId()
                          ? ContextUtils.getSharedContext().getString(R.string.myself)
                                + ContextUtils.getSharedContext()
                                .getString(R.string.audio_msg_tips_cancel)
                          : ContextUtils.getSharedContext()
                                .getString(R.string.device_version_not_support_audio_talk));
                        break;
                    case VIDEO_CANCELED:
                        content = (message.getSenderId() == Me.get().getUserId()
                          ? ContextUtils.getSharedContext().getString(R.string.myself)
                                + ContextUtils.getSharedContext()
                                .getString(R.string.video_msg_tips_cancel)
                          : ContextUtils.getSharedContext()
                                .getString(R.string.device_version_not_support_video_talk));
                        break;
                    case AUDIO_END:
                        // The end notice is the time label followed by a single space, and the
                        // call length is kept separately as talk duration. A negative duration is
                        // clamped to 1, so -5 becomes 1, while 0 and positive values pass through
                        // unchanged.
                        content = ContextUtils.getSharedContext()
                              .getString(R.string.video_msg_tips_time) + " ";
                        // This cast assumes that AUDIO_END events always arrive as
                        // AudioChatEndMessageContent; VIDEO_END makes the same assumption about
                        // VideoChatEndMessageContent.
                        long duration = ((AudioChatEndMessageContent) chatContent).getDuration();
                        if (duration < 0) {
                            duration = 1;
                        }
                        messageItem.setTalkDuration(duration);
                        break;
                    case VIDEO_END:
                        content = ContextUtils.getSharedContext()
                              .getString(R.string.video_msg_tips_time) + " ";
                        long videoDuration = ((VideoChatEndMessageContent) chatContent).getDuration();
                        if (videoDuration < 0) {
                            videoDuration = 1;
                        }
                        messageItem.setTalkDuration(videoDuration);
                        break;
                    case AUDIO_NO_RESPONSE:
                        // A call with no response shows the no-response tip to the sender who is
                        // the current user. Any other sender's message shows the
                        // device-not-supported string.
                        content = (message.getSenderId() == Me.get().getUserId()
                          ? ContextUtils.getSharedContext()
                                .getString(R.string.video_msg_tips_no_response)
                          : ContextUtils.getSharedContext()
                                .getString(R.string.device_version_not_support_audio_talk));
                        break;
                    case VIDEO_NO_RESPONSE:
                        content = (message.getSenderId() == Me.get().getUserId()
                          ? ContextUtils.getSharedContext()
                                .getString(R.string.video_msg_tips_no_response)
                          : ContextUtils.getSharedContext()
                                .getString(R.string.device_version_not_support_video_talk));
                        break;
                    case AUDIO_REJECTED:
                        // Rejected calls always show the device-not-supported string, whoever the
                        // sender is.
                        content = ContextUtils.getSharedContext()
                                .getString(R.string.device_version_not_support_audio_talk);
                        break;
                    case VIDEO_REJECTED:
                        content = ContextUtils.getSharedContext()
                                .getString(R.string.device_version_not_support_video_talk);
                        break;
                    default:
                        // Unrecognized call event types fall back to the fixed unknown-message
                        // text from Definition.
                        content = Definition.UNKNOWN_MESSAGE_TYPE_TEXT_CONTENT;
                        break;
                }
                messageItem.setTalkContent(content);
                break;

            case GAME:
                MessageUtil.createGameMessage(message, messageItem);
                break;

            case FINGER_KISS:
                MessageUtil.createFingerKissMessage(message, messageItem);
                break;
            case GREETING:
                MessageUtil.createGreetingMessage(message, messageItem);
                break;

            case UNKNOWN:
            default:
                // UNKNOWN and any type without its own case take their text from the alternative
                // message through CommonFunc and render as a tip line.
                messageItem.setTextContent(CommonFunc.getUnknownMessageText(message.getAlternativeMessage()));
                messageItem.setDirection(ChatDirectionType.MESSAGE_TIPS);
                break;
        }

        // These common fields are set for every content type after the switch, so no case has to
        // repeat them.
        messageItem.setType(message.getContent().getContentType());
        if (message.getSenderAvatar() != null) {
            String avatarUrl = (message.getSenderAvatar());
            messageItem.setHeadUrl(avatarUrl);
        }

        // The uuid is copied only when present, so a null never replaces the item's default.
        if (message.getUuid() != null) {
            messageItem.setUuid(message.getUuid());
        }

        messageItem.setUserId(userId);
        messageItem.setMessageContent(message.getContent());
        messageItem.setTime(message.getTimestamp());
        messageItem.setCursor(message.getCursor());
        messageItem.setStatus(message.getStatus());
        messageItem.setRoomType(message.getRoomType());
        return messageItem;
    }

    /**
     * Builds the text "<who><tip>" by direct concatenation with no separator. The "who" part is
     * the localized "myself" string when the sender id equals the current user's id, and the
     * sender's nickname otherwise. Both start and cancel notices depend on this choice.
     */
    private static String setPrivateVideoContent(LbMessage message, int tipsText) {
        String content = message.getSenderId() == Me.get().getUserId()
            ? ContextUtils.getSharedContext().getString(R.string.myself)
                    + ContextUtils.getSharedContext().getString(tipsText)
            : message.getSenderNickname()
                    + ContextUtils.getSharedContext().getString(tipsText);
        return content;
    }

    /**
     * Builds an outgoing message from an item by rebuilding the content from the item's fields.
     * The sender id, nickname and avatar come from Me.get(), the dialogist is the item's userId,
     * and the direction is always OUT. The timestamp and the cursor both take the same server
     * timestamp read once, so they agree.
     */
    public static LbMessage createSentPrivateChatMessage(ChatMessage message) {
        Me me = Me.get();
        long timestamp = CoreUtil.getServerTimestamp();

        LbMessage mMessage = new LbMessage();
        mMessage.setPreviousReceivedUuid(message.getPreviousReceivedUuid());
        mMessage.setUuid(message.getUuid());
        mMessage.setSenderId(me.getUserId());
        mMessage.setSenderNickname(me.getNickname());
        mMessage.setSenderAvatarExPfx(me.getAvatarUrlExPfx());
        mMessage.setSenderUserType(message.getSenderUserType());
        mMessage.setTimestamp(timestamp);
        mMessage.setCursor(timestamp);
        mMessage.setDialogistUid(message.getUserId());
        mMessage.setDirection(Message.Direction.OUT);
        // Destruct mode maps to a fixed self-destruct time of 10. Without destruct mode the time
        // keeps the message's default.
        if (message.isDestructMode()) {
            mMessage.setSelfDestructTime(10);
        }

        // Both branches end with the item's status copied unchanged, FAILED included.
        if (message.getStatus() == Message.Status.FAILED) {
            mMessage.setStatus(Message.Status.FAILED);

        } else {
            mMessage.setStatus(message.getStatus());

        }


        // Types without a case here, such as PROMOTION or GAME, leave the content unset.
        switch (message.getType()) {
            case TEXT:
                mMessage.setContent(buildTextMessageContent(message));
                break;
            case IMAGE:
                mMessage.setContent(buildImageMessageContent(message));
                break;
            case SOUND:
                mMessage.setContent(buildAudioMessageContent(message));
                break;
            case VIDEO:
                mMessage.setContent(buildVideoMessageContent(message));
                // Video, GIF, file and audio-file messages also get a localized alternative
                // message. The file variants format it with the current user's nickname.
                mMessage.setAlternativeMessage(StringUtil.getString(R.string.video_message));
                break;
            case GIF:
                mMessage.setContent(buildGifMessageContent(message));
                mMessage.setAlternativeMessage(StringUtil.getString(R.string.image_message));
                break;
            case LOCATION:
                mMessage.setContent(buildLocationMessageContent(message));
                break;
            case STICKER:
                mMessage.setContent(buildEmotionMessageContent(message));
                break;
            case SYSTEM:
                // Only the screenshot and revoke subtypes produce content, and the screenshot
                // notice is marked do-not-count. Any other system subtype leaves the content
                // unset.
                switch (message.getSystemMessageType()) {
                    case SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE:
                        mMessage.setContent(buildScreenshotTakenMessageContent());
                        mMessage.setDoNotCount(true);
                        break;
                    case REVOKE_MESSAGE:
                        mMessage.setContent(buildRevokeMessageContent());
                        break;
                }
                break;
            case GREETING:
            case VIBRATION:
                // Greeting and vibration messages reuse the item's stored content object instead
                // of building a new one. FINGER_KISS below does the same.
                mMessage.setContent(message.getMessageContent());
                break;
            case FILE:
                mMessage.setContent(buildFileMessageContent(message));
                mMessage.setAlternativeMessage(String.format(
                        StringUtil.getString(R.string.file_alter_message),
                        Me.get().getNickname()));
                break;
            case LOVE_LETTER:
                mMessage.setContent(buildLetterMessageContent(message));
                break;
            case PREDEFINED:
                mMessage.setContent(buildPredefinedMessageContent(message));
                break;
            case UNKNOWN:
                // An UNKNOWN item always sends fresh unknown content built from an empty string.
                mMessage.setContent(new UnknownMessageContent(""));
                break;
            case AUDIO_FILE:
                mMessage.setContent(buildAudioFileMessageContent(message));
                mMessage.setAlternativeMessage(String.format(
                        StringUtil.getString(R.string.audio_file_alter_message),
                        Me.get().getNickname()));
                break;
            case MEDIA_CHAT:
                // Media chat always sends the shared start-video-chat instance, whatever the item
                // stored.
                mMessage.setContent(StartVideoChatMessageContent.INSTANCE);
                break;
            case FINGER_KISS:
                mMessage.setContent(message.getMessageContent());
                break;


            default:
                break;
        }
        return mMessage;
    }



    /**
     * Builds an outgoing message around content the caller has already built. The header fields
     * match the other overload, plus the bot message source. The content is attached as given for
     * most types. UNKNOWN replaces it with empty unknown content. LOVE_LETTER, MEDIA_CHAT,
     * FINGER_KISS and types with no case, such as GREETING, leave it unset.
     */
    public static LbMessage createSentPrivateChatMessage(ChatMessage chatMessage, MessageContent messageContent) {
        // This changes the caller's own item, so the item shows as outgoing once this method has
        // been called.
        chatMessage.setDirection(ChatDirectionType.MESSAGE_TO);
        Me me = Me.get();
        long timestamp = CoreUtil.getServerTimestamp();

        LbMessage mMessage = new LbMessage();
        mMessage.setPreviousReceivedUuid(chatMessage.getPreviousReceivedUuid());
        mMessage.setUuid(chatMessage.getUuid());
        mMessage.setSenderId(me.getUserId());
        mMessage.setSenderNickname(me.getNickname());
        mMessage.setSenderAvatarExPfx(me.getAvatarUrlExPfx());
        mMessage.setSenderUserType(chatMessage.getSenderUserType());
        mMessage.setTimestamp(timestamp);
        mMessage.setCursor(timestamp);
        mMessage.setDialogistUid(chatMessage.getUserId());
        mMessage.setDirection(Message.Direction.OUT);
        mMessage.setBotMessageSource(chatMessage.getBotMessageSource());
        // Destruct mode and status are handled exactly as in the other overload, with a fixed time
        // of 10 and the status copied unchanged.
        if (chatMessage.isDestructMode()) {
            mMessage.setSelfDestructTime(10);
        }

        if (chatMessage.getStatus() == Message.Status.FAILED) {
            mMessage.setStatus(Message.Status.FAILED);

        } else {
            mMessage.setStatus(chatMessage.getStatus());

        }


        // Here the type no longer decides what content is built; it decides only whether content
        // is attached, whether an alternative message is set, and the do-not-count flag.
        switch (chatMessage.getType()) {
            case TEXT:
                mMessage.setContent(messageContent);
                break;
            case IMAGE:
                mMessage.setContent(messageContent);
                break;
            case SOUND:
                mMessage.setContent(messageContent);
                break;
            case VIDEO:
                mMessage.setContent(messageContent);
                mMessage.setAlternativeMessage(StringUtil.getString(R.string.video_message));
                break;
            case GIF:
                mMessage.setContent(messageContent);
                mMessage.setAlternativeMessage(StringUtil.getString(R.string.image_message));
                break;
            case LOCATION:
                mMessage.setContent(messageContent);
                break;
            case STICKER:
                mMessage.setContent(messageContent);
                break;
            case SYSTEM:
                // Only the screenshot and revoke subtypes attach the supplied content, and the
                // screenshot notice is marked do-not-count. Any other system subtype drops the
                // content.
                switch (chatMessage.getSystemMessageType()) {
                    case SCREENSHOT_TAKEN_IN_SELF_DESTRUCT_MODE:
                        mMessage.setContent(messageContent);
                        mMessage.setDoNotCount(true);
                        break;
                    case REVOKE_MESSAGE:
                        mMessage.setContent(messageContent);
                        break;
                }
                break;
            case VIBRATION:
                mMessage.setContent(messageContent);
                break;
            case FILE:
                mMessage.setContent(messageContent);
                mMessage.setAlternativeMessage(String.format(
                        StringUtil.getString(R.string.file_alter_message),
                        Me.get().getNickname()));
                break;
            case LOVE_LETTER:
                break;
            case PREDEFINED:
                mMessage.setContent(messageContent);
                break;
            case UNKNOWN:
                mMessage.setContent(new UnknownMessageContent(""));
                break;
            case AUDIO_FILE:
                mMessage.setContent(messageContent);
                mMessage.setAlternativeMessage(String.format(
                        StringUtil.getString(R.string.audio_file_alter_message),
                        Me.get().getNickname()));
                break;
            case MEDIA_CHAT:
                break;
            case FINGER_KISS:
                break;
            default:
                break;
        }
        return mMessage;
    }

    /**
     * Returns the item's stored content when it is already location content, as left by the
     * trailing step of createChatMessageFromMobileMessage.
     */
    private static LocationMessageContent buildLocationMessageContent(ChatMessage chatMessage) {
        // The position the user sent rides on the item's content; without one it stays unset.
        if (chatMessage.getMessageContent() instanceof LocationMessageContent) {
            return (LocationMessageContent) chatMessage.getMessageContent();
        }
        return new LocationMessageContent(new CoordinateImpl());
    }

    private static ScreenshotTakenMessageContent buildScreenshotTakenMessageContent() {
        // Every screenshot notice shares one singleton instance, so no per-message state is
        // carried.
        return ScreenshotTakenMessageContent.INSTANCE;
    }

    private static RevokeMessageContent buildRevokeMessageContent() {
        // The revoke notice names the current user, by id and nickname, as the one who revoked.
        return new RevokeMessageContent(Me.get().getUserId(), Me.get().getNickname());
    }

    private static MessageContent buildLetterMessageContent(ChatMessage chatMessage) {
        return null;
    }

    /**
     * Picks the URL an item's media travels under: the send URL for video and image, the audio URL
     * for sound. It returns null for every other type and whenever that field is unset.
     */
    public static String getMediaUrl(ChatMessage chatMessage) {
        String mediaUri = null;
        switch (chatMessage.getType()) {
            case VIDEO:
            case IMAGE:
                mediaUri = chatMessage.getSendUrl();
                break;
            case SOUND:
                mediaUri = chatMessage.getAudioUrl();
                break;
        }

        return mediaUri;
    }

    /**
     * Takes the send URL, or when that is null or empty, the media path CacheManager resolves for
     * the video URI. The resource prefix is stripped so the content holds the bare URL. An absent
     * size or duration becomes null, and the remaining constructor arguments are fixed literals.
     */
    private static VideoMessageContent buildVideoMessageContent(ChatMessage chatMessage) {
        String url = chatMessage.getSendUrl();
        if (Strings.isNullOrEmpty(url)) {
            url = CacheManager.get().getMediaURIPath(chatMessage.getVideoUri());
        }

        return new VideoMessageContent(false,
                0,
                CoreUtil.deleteResourcePrefix(url), "",
                chatMessage.getVideoSize().orNull(),
                chatMessage.getVideoDuration().orNull(), false,
                chatMessage.getImagePreviewPhoto(),
                chatMessage.getImageSize().orNull());
    }

    /**
     * The local path is the upload file's absolute path, or "" when there is no upload file, so
     * the content never holds a null path. The upload URL is stripped of its resource prefix, and
     * an absent size becomes null.
     */
    private static FileMessageContent buildFileMessageContent(ChatMessage message) {
        String uploadFilePath = "";
        if (message.getUploadFile() != null) {
            uploadFilePath = message.getUploadFile().getAbsolutePath();
        }

        return new FileMessageContent(false,
                message.getFileName(),
                CoreUtil.deleteResourcePrefix(message.getFileUploadURL()),
                message.getFileSize().orNull(),
                message.getImagePreviewPhoto(),
                uploadFilePath);
    }

    /**
     * Built the same way as file content, with duration, title and artist becoming null when
     * absent. The local path is attached through the chained setLocalPath call instead of the
     * constructor.
     */
    private static MessageContent buildAudioFileMessageContent(ChatMessage message) {
        String uploadFilePath = "";
        if (message.getUploadFile() != null) {
            uploadFilePath = message.getUploadFile().getAbsolutePath();
        }
        return new AudioFileMessageContent(false,
                message.getFileName(),
                CoreUtil.deleteResourcePrefix(message.getFileUploadURL()),
                message.getFileSize().orNull(),
                message.getDuration().orNull(),
                message.getTitle().orNull(),
                message.getArtist().orNull())
                .setLocalPath(uploadFilePath);
    }

    /**
     * Only a null send URL triggers the CacheManager lookup on the picture URI. An empty send URL
     * passes through and is handled by the URL fallback in buildOriginalImageMessageContent.
     */
    private static ImageMessageContent buildImageMessageContent(ChatMessage message) {
        String sendUrl = message.getSendUrl() == null ?
                CacheManager.get().getMediaURIPath(message.getPictureUri()) : message.getSendUrl();
        return buildOriginalImageMessageContent(sendUrl,
                message.getPictureUri(),
                message.isOriginalImage(),
                message);
    }

    private static ImageMessageContent buildOriginalImageMessageContent(String sendUrl,
                                                                        String pictureUri,
                                                                        boolean originalImage,
                                                                        ChatMessage chatMessage) {
        long originalFileSize = 0;
        Optional<ImageSize> imageSize = Optional.absent();
        try {
            // Fall back to whichever of the two URLs is set
            if (Strings.isNullOrEmpty(sendUrl) && !Strings.isNullOrEmpty(pictureUri)) {
                // After both fallbacks, if either URL was non-empty then both are. If both were
                // empty they stay as they came in, null or "".
                sendUrl = pictureUri;
            }
            if (Strings.isNullOrEmpty(pictureUri) && !Strings.isNullOrEmpty(sendUrl)) {
                pictureUri = sendUrl;
            }

            // pictureUri.startsWith runs only after a valid stored size is found. A null
            // pictureUri at that point throws NullPointerException, which the catch below logs.
            if (chatMessage != null &&
                    chatMessage.getImageSize().isPresent() &&
                    chatMessage.getImageSize().get().isValid() &&
                    (pictureUri.startsWith("http://") || pictureUri.startsWith("https://"))) {
                imageSize = chatMessage.getImageSize();
                originalImage = chatMessage.isOriginalImage();
                originalFileSize = chatMessage.getOriginalSize();
            } else {
                String imageUrl = pictureUri;
                if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                    // A remote URL with no usable stored size is measured through its downloaded
                    // copy in DownloadManager's cache.
                    pictureUri = DownloadManager.get().getCachePath(imageUrl);
                }

                if (pictureUri.startsWith("file://")) {
                    pictureUri = pictureUri.replace("file://", "/");
                }

                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating pixels. A
                // missing or undecodable file leaves the width non-positive, so no size is
                // recorded.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pictureUri, opt);

                if (opt.outWidth > 0) {
                    imageSize = Optional.of(new ImageSize(opt.outWidth, opt.outHeight));
                }

                File file = new File(pictureUri);
                if (!sendUrl.contains(pictureUri) && !sendUrl.startsWith("file://")) {
                    if (file.length() > 0) {
                        String url = CommonFunc.getOriginalPicUrl(CoreUtil.addResourcePrefix(sendUrl));
                        String targetPath = CacheManager.get().getHttpCachPath(url, false);
                        CacheManager.get().copyFile(pictureUri, targetPath);
                        int orientation = ImageUtils.getPicExifOrientation(pictureUri);
                        // EXIF rotations of 90 or 270 swap the dimensions. Raw bounds of 4000x3000
                        // with ROTATE_90 are recorded as 3000x4000. The swap happens only inside
                        // the cache-copy branch.
                        if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                            || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                            imageSize = Optional.of(new ImageSize(opt.outHeight, opt.outWidth));
                        }
                    }
                }

                // The file size is the file's length, which is 0 when the file is missing. A zero
                // size forces the original flag to false, whatever the caller passed.
                originalFileSize = file.length();
                originalImage = originalFileSize <= 0 ? false : originalImage;
            }

        } catch (Exception e) {
            Logger.log(e);
        }

        // An upload status of SUCCESS becomes the content's first flag. The send URL loses its
        // resource prefix, the preview comes from the item, and the caption is wrapped in a
        // StyledText with an empty range list.
        boolean isUpdated = chatMessage.getUploadStatus() == ChatMessage.UploadStatus.SUCCESS;
        return new ImageMessageContent(isUpdated, CoreUtil.deleteResourcePrefix(sendUrl),
                "", originalImage, originalFileSize,
                chatMessage == null ? "" : chatMessage.getImagePreviewPhoto(),
                chatMessage == null ? null
                        : new StyledText(chatMessage.getTextContent(), new ArrayList<>()),
                imageSize.orNull());
    }

    private static AudioMessageContent buildAudioMessageContent(ChatMessage message) {
        String url = message.getAudioUrl();
        // The URL is resolved through CacheManager's media path only when both the message status
        // and the upload status are FAILED. Otherwise the item's audio URL is sent as it stands,
        // stripped of its prefix.
        if (message.getStatus() == Message.Status.FAILED
                && message.getUploadStatus() == ChatMessage.UploadStatus.FAILED) {
            url = CacheManager.get().getMediaURIPath(message.getAudioUrl());
        }
        // The file time wins when it is positive and the URL time is used otherwise. A file time
        // of 0 with a URL time of 7 gives 7.
        int duration = message.getAudioFileTime() > 0 ? message.getAudioFileTime() : message.getAudioUrlTime();
        return new AudioMessageContent(false,
                CoreUtil.deleteResourcePrefix(url), duration, 0, false);
    }

    /**
     * A null message returns null. The size comes from the item when the picture URI is remote and
     * the stored size is valid. Otherwise the picture URI is decoded as a file path, and a size is
     * kept when either dimension is positive, where the image builder needs a positive width. The
     * path is the send URL when non-null, otherwise the picture URI, stripped of its prefix.
     */
    private static GifMessageContent buildGifMessageContent(ChatMessage message) {
        Optional<ImageSize> imageSize = Optional.absent();
        if (message == null) {
            return null;
        }

        if (message.getImageSize().isPresent() &&
                message.getImageSize().get().isValid() &&
                (message.getPictureUri().startsWith("http://")
                || message.getPictureUri().startsWith("https://"))) {
            imageSize = message.getImageSize();
        } else {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(message.getPictureUri(), opt);

            if (opt.outWidth > 0 || opt.outHeight > 0) {
                imageSize = Optional.of(new ImageSize(opt.outWidth, opt.outHeight));
            }
        }

        String gifPath = message.getSendUrl() == null
                ? CoreUtil.deleteResourcePrefix(message.getPictureUri())
                : CoreUtil.deleteResourcePrefix(message.getSendUrl());
        return new GifMessageContent(false,
                gifPath,
                "", message.getImagePreviewPhoto(), new StyledText(message.getTextContent(), new ArrayList<>()),
                imageSize.orNull());
    }

    /**
     * Rebuilds the sticker field by field from the stored emotion data, which must be non-null for
     * sticker items.
     */
    private static StickerMessageContent buildEmotionMessageContent(ChatMessage message) {
        return new StickerMessageContent(message.getEmotionContentData().getStickerPackId(),
                message.getEmotionContentData().getUrlExPfx(),
                message.getEmotionContentData().getDesc(),
                message.getEmotionContentData().getBase64EncodePreviewPhotoData(),
                message.getEmotionContentData().getVersion());
    }

    /**
     * Gives a label only for UNKNOWN items. A null item or any other type gets "". An UNKNOWN item
     * gets its content, or the fallback label when the content is empty.
     */
    public static String getUnknownMessageDisplayLabel(ChatMessage chatMessage) {
        if (chatMessage == null || chatMessage.getType() != MessageContent.Type.UNKNOWN) {
            return "";
        }

        return getAlternativeMessage(chatMessage.getContent());
    }

    /**
     * Does the same for an LbMessage, also returning "" when the content is null, and reads the
     * message's alternative message instead of item content.
     */
    public static String getUnknownMessageDisplayLabel(LbMessage mbMessage) {
        if (mbMessage == null
                || mbMessage.getContent() == null
                || mbMessage.getContent().getContentType() != MessageContent.Type.UNKNOWN) {
            return "";
        }

        return getAlternativeMessage(mbMessage.getAlternativeMessage());
    }

    private static MessageContent buildPredefinedMessageContent(ChatMessage chatMessage) {
        return new PredefinedMessageContent(chatMessage.getPredefinedType());
    }

    /**
     * A non-empty range list produces styled text, with the ranges copied into an immutable list.
     * A null or empty list produces plain text content.
     */
    private static TextMessageContent buildTextMessageContent(ChatMessage message) {
        if (message.getStyledRangeList() != null && !message.getStyledRangeList().isEmpty()) {
            return new TextMessageContent(new StyledText(
                    message.getTextContent(), ImmutableList.copyOf(message.getStyledRangeList())));
        } else {
            return new TextMessageContent(message.getTextContent());
        }
    }

    private static String createAlternativeMessage(String content) {
        // Joins the content, a space and the localized suffix. An empty content gives the suffix
        // with a leading space.
        return content + " " + ContextUtils.getSharedContext()
                .getString(R.string.alternative_message);
    }

    private static String getAlternativeMessage(String alt) {
        // A null or empty alternative message falls back to the built label. Any other value is
        // returned unchanged.
        return Strings.isNullOrEmpty(alt) ? createAlternativeMessage("") : alt;
    }

    /**
     * Chooses how a message is displayed. SYSTEM messages always become tips. Vibration wake-up
     * and get-online requests show as bubbles on the sender's side, and other vibration subtypes
     * become tips. Every other type is MESSAGE_TO when the direction is OUT and MESSAGE_FROM for
     * any other direction.
     */
    private static ChatDirectionType getDirection(LbMessage message) {
        ChatDirectionType direction = ChatDirectionType.MESSAGE_FROM;
        switch (message.getContent().getContentType()) {
            case SYSTEM:
                direction = ChatDirectionType.MESSAGE_TIPS;
                break;
            case VIBRATION:
                VibrationMessageContent vbContent = (VibrationMessageContent) message.getContent();
                switch (vbContent.getVibrationMessageType()) {
                    case WAKE_UP_REQUEST:
                    case GET_ONLINE_REQUEST:
                        direction = message.getDirection() == Message.Direction.OUT
                                ? ChatDirectionType.MESSAGE_TO : ChatDirectionType.MESSAGE_FROM;
                        break;
                    default:
                        direction = ChatDirectionType.MESSAGE_TIPS;
                }
                break;
            default:
                direction = message.getDirection() == Message.Direction.OUT
                        ? ChatDirectionType.MESSAGE_TO : ChatDirectionType.MESSAGE_FROM;
                break;
        }

        return direction;
    }
}
