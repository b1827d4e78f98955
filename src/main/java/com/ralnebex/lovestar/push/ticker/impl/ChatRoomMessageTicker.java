/*
 * Turns one received chat message into a notification title and content that open
 * PersonalChatActivity. The constructor stores the message and the unread count.
 * setValueToResultByLbMessage then drops unusable or self-sent messages, sets the title through
 * setTitleValue, and picks content by message type, or uses a hidden-details tip when details are
 * off. When HwPush.isHuaWei() is true, the sender nickname goes into the title and the content
 * omits it. Otherwise the content is prefixed with the nickname and the title gets the unread
 * count. Unrecognized types set isTypeUnknown.
 */
package com.ralnebex.lovestar.push.ticker.impl;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GetOnlineRequestMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MediaChatMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.TextMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.WakeUpRequestMessageContent;
import com.ralnebex.inno.lovestar.client.core.model.me.MessageNotificationSetting;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.content.StickerMessageContent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.PersonalChatActivity;
import com.ralnebex.lovestar.chat.chatinput.emoji.LiaoEmoji;
import com.ralnebex.lovestar.messagepush.hwpush.HwPush;
import com.ralnebex.lovestar.push.NotificationTxtUtils;
import com.ralnebex.lovestar.push.ticker.base.AbsTicker;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.NumberUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

public final class ChatRoomMessageTicker extends AbsTicker {

    /**
     * Kept as a field because isShowNotificationContentDetails reads its room id.
     */
    private LbMessage lbMessage;
    /**
     * Only setTitleValue reads this, and only when HwPush.isHuaWei() is false.
     */
    private long totalUnread;
    /**
     * Set only by the default branch of the content switch and stays false otherwise.
     */
    private boolean isTypeUnknown;

    public ChatRoomMessageTicker(LbMessage lbMessage, long totalUnread) {
        super();
        this.lbMessage = lbMessage;
        this.totalUnread = totalUnread;
        // Must run after both fields are assigned, because the title and the details check read
        // them.
        setValueToResultByLbMessage(lbMessage);
    }

    @Override
    public Class<?> getPendingClass() {
        return PersonalChatActivity.class;
    }

    @Override
    public boolean isTypeUnknown() {
        return isTypeUnknown;
    }

    // Details are hidden when disabled in settings or when the room is in self-destruct mode
    @Override
    protected boolean isShowNotificationContentDetails() {
        // Equivalent to: the details setting is ENABLED and the room is not in self-destruct mode;
        // a null message checks room id -1.
        return !(!isShowPrivateChatContentDetails() || isSelfDestructMode(lbMessage == null ? -1 : lbMessage.getRoomId()));
    }

    private boolean isShowPrivateChatContentDetails() {
        // Only ENABLED counts here; DO_NOT_SHOW_DETAILS leads to the hidden-news tip instead.
        return Me.get().getSettings().getPrivateChatNotificationSetting() == MessageNotificationSetting.ENABLED;
    }

    private boolean isSelfDestructMode(long roomId) {
        return PrivateChatFacade.INSTANCE.isMessageSelfDestructModeEnabled(roomId);
    }

    private boolean isShowVibrationNotification() {
        // Consulted only for VIBRATION messages, inside handleVibration.
        return Me.get().getSettings().isAcceptVibrationEnabled();
    }

    private void setValueToResultByLbMessage(LbMessage lbMessage) {
        // Each of these cases leaves content null and the title at its default, so a message sent
        // by the current user never gets content. The last clause never triggers in this class
        // because the override returns true.
        if (lbMessage == null || lbMessage.getContent() == null || lbMessage.getSenderNickname() == null || lbMessage.getSenderId() == Me.get().getUserId() || !isShowNotificationExceptBaseCondition()) {
            resultTickerContent = null;
            return;
        }
        // The title is set before the details check, so even the hidden-details tip carries the
        // sender nickname or the unread count.
        setTitleValue(lbMessage);
        // VIBRATION messages bypass the details gate, and handleVibration applies its own setting
        // check.
        if (isShowNotificationContentDetails() || lbMessage.getContent().getContentType() == MessageContent.Type.VIBRATION) {
            switch (lbMessage.getContent().getContentType()) {
                case TEXT:
                    if (HwPush.isHuaWei()) {
                        resultTickerContent = LiaoEmoji.replaceNotificationEmoji(((TextMessageContent) lbMessage.getContent()).getText());
                    } else {
                        resultTickerContent = lbMessage.getSenderNickname() + ": " + LiaoEmoji.replaceNotificationEmoji(((TextMessageContent) lbMessage.getContent()).getText());
                    }
                    // Only text messages are shortened through NotificationTxtUtils.cutMessage,
                    // and the nickname prefix is part of what gets cut.
                    resultTickerContent = NotificationTxtUtils.cutMessage(resultTickerContent);
                    break;
                case PREDEFINED:
                    if (HwPush.isHuaWei()) {
                        resultTickerContent = getContext().getString(R.string.receive_poke_message);
                    } else {
                        resultTickerContent = lbMessage.getSenderNickname() + ": " + getContext().getString(R.string.receive_poke_message);
                    }
                    break;
                case IMAGE:
                case GIF:
                    // No separator is added here: the nickname is joined straight to the resource
                    // string, unlike the ": " used for text.
                    resultTickerContent = lbMessage.getSenderNickname() + getContext().getString(R.string.receive_image_message);
                    break;
                case STICKER:
                    StickerMessageContent content = (StickerMessageContent) lbMessage.getContent();
                    // Example: nickname Ann with description smile gives "Ann: [smile]".
                    resultTickerContent = lbMessage.getSenderNickname() + ": " + "[" + content.getDesc() + "]";
                    break;
                case VIDEO:
                    resultTickerContent = lbMessage.getSenderNickname() + getContext().getString(R.string.receive_video_message);
                    break;
                case SOUND:
                    resultTickerContent = lbMessage.getSenderNickname() + getContext().getString(R.string.receive_audio_message);
                    break;
                case AUDIO_FILE:
                    resultTickerContent = lbMessage.getSenderNickname() + getContext().getString(R.string.receive_audio_file_message);
                    break;
                case FILE:
                    resultTickerContent = lbMessage.getSenderNickname() + getContext().getString(R.string.receive_file_message);
                    break;
                case VIBRATION:
                    handleVibration(lbMessage);
                    break;
                case SYSTEM:
                    resultTickerContent = getContext().getString(R.string.receive_system_message);
                    break;
                case MEDIA_CHAT:
                    MediaChatMessageContent mediaChatMessageContent = (MediaChatMessageContent) lbMessage.getContent();
                    // Only VIDEO_START and AUDIO_START yield text; other media chat events leave
                    // content null.
                    switch (mediaChatMessageContent.getVideoChatMessageType()) {
                        case VIDEO_START:
                            resultTickerContent = setPrivateVideoContent(lbMessage, R.string.video_msg_tips_start);
                            break;
                        case AUDIO_START:
                            resultTickerContent = setPrivateVideoContent(lbMessage, R.string.audio_msg_tips_start);
                            break;
                        default:
                            resultTickerContent = null;
                    }
                    break;
                case GREETING:
                    GreetingMessageContent greetingContent = (GreetingMessageContent) lbMessage.getContent();
                    // Empty greeting text falls back to a resource string chosen by greeting type,
                    // and unmatched types leave content null.
                    if (Strings.isNullOrEmpty(greetingContent.getText())) {
                        switch (greetingContent.getGreetingType()) {
                            case AWAKE:
                                resultTickerContent = ViewUtils.strings(R.string.chat_row_wake_up);
                                break;
                            case GOODNIGHT:
                                resultTickerContent = ViewUtils.strings(R.string.chat_row_good_night);
                                break;
                            case REPLY_GOODNIGHT:
                                resultTickerContent = ViewUtils.strings(R.string.chat_row_reply_good_night);
                                break;
                            default:
                                resultTickerContent = null;
                                break;
                        }
                    } else {
                        resultTickerContent = greetingContent.getText();
                    }
                    // The nickname prefix is added only to non-empty content, so a null result
                    // stays null.
                    if (!Strings.isNullOrEmpty(resultTickerContent) && !HwPush.isHuaWei()) {
                        resultTickerContent = lbMessage.getSenderNickname() + ": " + resultTickerContent;
                    }
                    break;
                case GAME:
                    resultTickerContent = null;
                    break;
                case FINGER_KISS:
                    resultTickerContent = getContext().getString(R.string.finger_kiss_message);
                    break;
                default:
                    isTypeUnknown = true;
                    // Unknown types still show text built from the message's alternative text, and
                    // the flag is exposed through isTypeUnknown().
                    resultTickerContent = CommonFunc.getUnknownMessageText(lbMessage.getAlternativeMessage());
            }
        } else {
            // Reached when details are off and the type is not VIBRATION; a fixed tip replaces the
            // real content.
            resultTickerContent = getContext().getString(R.string.notification_hide_news_private_tips);
        }
    }

    /**
     * Returns null for messages sent by the current user; otherwise returns the nickname followed
     * directly by the resource string for the given id.
     */
    private static String setPrivateVideoContent(LbMessage lbMessage, int id) {
        return lbMessage.getSenderId() != Me.get().getUserId() ? lbMessage.getSenderNickname() + ContextUtils.getSharedContext().getString(id) : null;
    }

    private void handleVibration(LbMessage lbMessage) {
        // When vibration acceptance is off, vibration messages yield no content even though they
        // bypassed the details gate.
        if (!isShowVibrationNotification()) {
            resultTickerContent = null;
        } else {
            // Only get-online and wake-up requests produce text, and any other vibration content
            // yields null.
            if (lbMessage.getContent() instanceof GetOnlineRequestMessageContent) {
                if (HwPush.isHuaWei()) {
                    resultTickerContent = getContext().getString(R.string.push_vibration_get_online);
                } else {
                    resultTickerContent = lbMessage.getSenderNickname() + ": " + getContext().getString(R.string.push_vibration_get_online);
                }
            } else if (lbMessage.getContent() instanceof WakeUpRequestMessageContent) {
                if (HwPush.isHuaWei()) {
                    resultTickerContent = getContext().getString(R.string.push_vibration_wake_up);
                } else {
                    resultTickerContent = lbMessage.getSenderNickname() + ": " + getContext().getString(R.string.push_vibration_wake_up);
                }
            } else {
                resultTickerContent = null;
            }
        }
    }

    private void setTitleValue(LbMessage lbMessage) {
        if (!HwPush.isHuaWei()) {
            // With totalUnread 0 the default title is kept. With totalUnread 5, the count is
            // passed through NumberUtil.formatMaxMessageCount, formatted, and appended in
            // parentheses after the default title.
            if (totalUnread > 0) {
                String newMessageCount = String.format(ContextUtils.getSharedContext().getString(R.string.notification_news_count_format), NumberUtil.formatMaxMessageCount(totalUnread));
                resultTickerTitle = resultTickerTitle + "(" + newMessageCount + ")";
            }
        } else {
            // Here the title becomes the sender nickname and the unread count is not shown.
            resultTickerTitle = lbMessage.getSenderNickname();
        }
    }

    @Override
    protected boolean isShowNotificationExceptBaseCondition() {
        // Always true, so the base gate never filters chat messages; filtering comes from the
        // checks in setValueToResultByLbMessage.
        return true;
    }
}
