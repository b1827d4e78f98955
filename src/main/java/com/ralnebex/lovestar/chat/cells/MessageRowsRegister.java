/*
 * Picks the view row class that draws each chat message, using a map keyed by strings made by
 * joining enum names. The constructor fills the map once through put(), and getChatRowClass reads
 * it afterwards. Vibration messages of the two request kinds go straight to the vibration rows by
 * direction. Every other message gets a key from getMessageRowKey, which starts with the most
 * specific key and falls back to shorter keys until the map holds one, ending with the direction
 * name alone. Registered keys and lookup keys must join their parts in the same order, direction
 * first, or they never meet.
 */
package com.ralnebex.lovestar.chat.cells;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.GreetingMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.PredefinedMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.VibrationMessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.cells.common.AudioChatRow;
import com.ralnebex.lovestar.chat.cells.common.ChatListItemDate;
import com.ralnebex.lovestar.chat.cells.common.ChatListItemHint;
import com.ralnebex.lovestar.chat.cells.common.PromotionChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveAudioChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveAudioFileChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveFileChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveFingerKissChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveGifChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveImageChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveLocationChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveLoveLetterChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceivePokeChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveStickerChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveTextChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveVibrationChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceiveVideoChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceivedGameStatusChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceivedSleepChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceivedSweetDreamChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalReceivedWakeUpChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.PersonalSendLastKissChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalReceiveLastKissChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendAudioFileChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendFileChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendFingerKissChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendGameStatusChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendGifChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendImageChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendLocationChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendLoveLetterChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendPokeChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendSleepChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendSoundChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendStickerChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendSweetDreamChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendTextChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendVibrationChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendVideoChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.PersonalSendWakeUpChatRow;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns row classes, not instances; nothing here creates a row.
 */
final class MessageRowsRegister {
    /**
     * Each key is the plain concatenation of enum names with no separator, e.g. "MESSAGE_TO" +
     * "GREETING" + "GOODNIGHT"; each value is the row class. Only put() writes it, during
     * construction; after that it is only read.
     */
    private final Map<String, Class<?>> chatRowMap = new HashMap<>();

    MessageRowsRegister() {
        // Registration has to finish before any lookup, because every fallback step in
        // getMessageRowKey tests keys against this map.
        put();
    }

    /**
     * Returns null when even the final fallback key, the bare direction name, has no entry.
     * Bare-direction entries exist for MESSAGE_FROM, MESSAGE_TO, MESSAGE_TIPS, AUDIO_CHAT,
     * PROMOTION, VIDEO_CHAT and DATE.
     */
    Class<?> getChatRowClass(ChatMessage message) {
        Class<?> clazz;
        
        // This check runs first because the vibration row classes are not in the map, so a key
        // lookup could never reach them.
        if (isIssueVibrationMessage(message)) {
            clazz = getSendVibrateChatRawClass(message);
        } else {
            String rowKey = getMessageRowKey(message);
            clazz = chatRowMap.get(rowKey);
        }
        
        return clazz;
    }
    
    private void addChatRow(String rowKey, Class<?> clazz) {
        chatRowMap.put(rowKey, clazz);
    }

    /**
     * Example: take a received message of type TEXT with no predefined, kiss, greeting, system or
     * special type. It builds "MESSAGE_FROMTEXT", which has no entry. The fallbacks then try ""
     * and "MESSAGE_FROMTEXT" again, and finally "MESSAGE_FROM", which gives
     * PersonalReceiveTextChatRow.
     */
    private String getMessageRowKey(ChatMessage message) {
        // A direction is required: getDirection() is dereferenced with no null check, and its name
        // is the prefix of every registered key.
        String rowKey = message.getDirection().name();
        if (message.getType() != null) {
            rowKey = rowKey + message.getType().name();
        }
        // UNKNOWN sub-types are left out of the key. For example, a sent PREDEFINED message whose
        // predefined type is UNKNOWN builds "MESSAGE_TOPREDEFINED", finds no entry, and ends at
        // "MESSAGE_TO".
        if (message.getPredefinedType() != null
                && message.getPredefinedType() != PredefinedMessageContent.Type.UNKNOWN) {
            rowKey = rowKey + message.getPredefinedType().name();
        }
        // Sub-type parts are appended in the fixed order predefined, kiss, greeting. This matches
        // the three-argument getRowKey overloads used in put().
        if (message.getKissMessageType() != null
                && message.getKissMessageType() != FingerKissMessageContent.Type.UNKNOWN) {
            rowKey = rowKey + message.getKissMessageType().name();
        }
        if (message.getGreetingMessageType() != null
                && message.getGreetingMessageType() != GreetingMessageContent.Type.UNKNOWN) {
            rowKey = rowKey + message.getGreetingMessageType().name();
        }

        // Fall back to ever less specific keys until a registered row is found
        if (!hasRowClass(rowKey) && message.getSystemMessageType() != null) {
            // The first fallback drops the type and sub-types and pairs the direction with the
            // system message type.
            rowKey = message.getDirection().name() + (message.getSystemMessageType() != null ? message.getSystemMessageType().name() : "");
        }
        
        if (!hasRowClass(rowKey) && message.getSystemMessageType() != null) {
            // Next comes the same key with the user id from Me.get() appended, so a key can differ
            // per user id.
            rowKey = message.getDirection().name() + (message.getSystemMessageType() != null ? message.getSystemMessageType().name() : "") + Me.get().getUserId();
        }
        
        if (!hasRowClass(rowKey) && message.getSpecialType() != null) {
            // Next comes the direction plus the special type; this step is tried only when a
            // special type is set.
            rowKey = message.getDirection().name() + (message.getSpecialType() != null ? message.getSpecialType().name() : "");
        }
        
        if (!hasRowClass(rowKey)) {
            // This step runs even with no special type, in which case the key is the empty string.
            // That matches none of the keys put() registers, since each begins with a direction
            // name, so the next step runs.
            rowKey = message.getSpecialType() != null ? message.getSpecialType().name() : "";
        }
        
        if (!hasRowClass(rowKey)) {
            // Direction plus main type, ignoring sub-types. A received GREETING with an
            // unregistered greeting type lands here as "MESSAGE_FROMGREETING", which also has no
            // entry, so it moves on.
            rowKey = message.getDirection().name() + (message.getType() != null ? message.getType().name() : "");
        }
        
        if (!hasRowClass(rowKey)) {
            // Last resort is the bare direction name, which put() registers as a catch-all text
            // row for both message directions.
            rowKey = message.getDirection().name();
        }

        // The returned key may still be unregistered; the caller's map lookup then yields null.
        return rowKey;
    }

    /**
     * Reached only for the two vibration request kinds. Sent and received messages get fixed rows
     * that are not in the map.
     */
    private Class<?> getSendVibrateChatRawClass(ChatMessage message) {
        Class<?> clazz;

        switch (message.getDirection()) {
            case MESSAGE_TO:
                clazz = PersonalSendVibrationChatRow.class;
                break;
            case MESSAGE_FROM:
                clazz = PersonalReceiveVibrationChatRow.class;
                break;
            default:
                // Any other direction takes the ordinary key path, exactly as non-vibration
                // messages do.
                String rowKey = getMessageRowKey(message);
                clazz = chatRowMap.get(rowKey);
        }

        return clazz;
    }

    private boolean hasRowClass(String rowKey) {
        return chatRowMap.containsKey(rowKey);
    }
    
    /**
     * A null vibration type equals neither constant, so a message without vibration content
     * returns false.
     */
    private boolean isIssueVibrationMessage(ChatMessage message) {
        VibrationMessageContent.Type vibrateType = message.getVibrationMessageType();
        
        return vibrateType == VibrationMessageContent.Type.GET_ONLINE_REQUEST
                || vibrateType == VibrationMessageContent.Type.WAKE_UP_REQUEST;
    }

    /**
     * Keys are built with the getRowKey overloads so their parts are joined in the same order as
     * getMessageRowKey. A row for a new type or sub-type needs an entry here whose parts match
     * what that builder appends.
     */
    private void put() {
        //receive
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.STICKER), PersonalReceiveStickerChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.SOUND), PersonalReceiveAudioChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.IMAGE), PersonalReceiveImageChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.LOCATION), PersonalReceiveLocationChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.PREDEFINED, PredefinedMessageContent.Type.POKE), PersonalReceivePokeChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.VIDEO), PersonalReceiveVideoChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.GIF), PersonalReceiveGifChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.FILE), PersonalReceiveFileChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.AUDIO_FILE), PersonalReceiveAudioFileChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.FINGER_KISS), PersonalReceiveFingerKissChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.LOVE_LETTER), PersonalReceiveLoveLetterChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.FINGER_KISS,
            FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED), PersonalReceiveLastKissChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.GREETING,
            GreetingMessageContent.Type.GOODNIGHT), PersonalReceivedSleepChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.GREETING,
            GreetingMessageContent.Type.AWAKE), PersonalReceivedWakeUpChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.GREETING,
            GreetingMessageContent.Type.REPLY_GOODNIGHT), PersonalReceivedSweetDreamChatRow.class);
        // This bare direction key is the catch-all for received messages with no more specific
        // entry. That includes plain text, which has no MESSAGE_FROM TEXT entry of its own.
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM), PersonalReceiveTextChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_FROM, MessageContent.Type.GAME), PersonalReceivedGameStatusChatRow.class);
        //Hint
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TIPS), ChatListItemHint.class);

        //send
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.VIDEO), PersonalSendVideoChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.TEXT), PersonalSendTextChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.IMAGE), PersonalSendImageChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.LOCATION), PersonalSendLocationChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.SOUND), PersonalSendSoundChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.STICKER), PersonalSendStickerChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.PREDEFINED, PredefinedMessageContent.Type.POKE), PersonalSendPokeChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.FILE), PersonalSendFileChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.AUDIO_FILE), PersonalSendAudioFileChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.GIF), PersonalSendGifChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.FINGER_KISS), PersonalSendFingerKissChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.LOVE_LETTER), PersonalSendLoveLetterChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.FINGER_KISS,
            FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED), PersonalSendLastKissChatRow.class);
        // Sent messages of type UNKNOWN, sent TEXT and the bare MESSAGE_TO key all resolve to the
        // same send text row.
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.UNKNOWN), PersonalSendTextChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.GREETING,
            GreetingMessageContent.Type.GOODNIGHT), PersonalSendSleepChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.GREETING,
            GreetingMessageContent.Type.AWAKE), PersonalSendWakeUpChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.GREETING,
            GreetingMessageContent.Type.REPLY_GOODNIGHT), PersonalSendSweetDreamChatRow.class);
        
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO), PersonalSendTextChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.MESSAGE_TO, MessageContent.Type.GAME), PersonalSendGameStatusChatRow.class);
        
        // AUDIO_CHAT and VIDEO_CHAT share AudioChatRow. These non-message directions are
        // registered by name alone, so they match either directly, when the message has no type,
        // or through the final bare-direction fallback.
        addChatRow(getRowKey(ChatDirectionType.AUDIO_CHAT), AudioChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.PROMOTION), PromotionChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.VIDEO_CHAT), AudioChatRow.class);
        addChatRow(getRowKey(ChatDirectionType.DATE), ChatListItemDate.class);
    }

    /**
     * The overloads mirror the key layout of direction, then type, then sub-type. Each calls
     * name() on its arguments, so a null argument throws NullPointerException.
     */
    private String getRowKey(ChatDirectionType direction) {
        return direction.name();
    }

    private String getRowKey(ChatDirectionType direction, MessageContent.Type type) {
        return direction.name() + type.name();
    }

    private String getRowKey(ChatDirectionType direction, MessageContent.Type type, PredefinedMessageContent.Type predefinedType) {
        return direction.name() + type.name() + predefinedType.name();
    }

    private String getRowKey(ChatDirectionType direction, MessageContent.Type type, FingerKissMessageContent.Type kissType) {
        return direction.name() + type.name() + kissType.name();
    }

    private String getRowKey(ChatDirectionType direction, MessageContent.Type type, GreetingMessageContent.Type greetingType) {
        return direction.name() + type.name() + greetingType.name();
    }
}
