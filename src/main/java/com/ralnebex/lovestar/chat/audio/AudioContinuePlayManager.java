package com.ralnebex.lovestar.chat.audio;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.personal.personalinfo.AudioDisplayView;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.AudioProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Continuous play of voice messages: when one received voice message that was not heard yet ends,
 * the next unheard one plays. The chat list adds every voice message it shows; the unheard
 * received ones are kept by uuid with the row view that shows them.
 */
public final class AudioContinuePlayManager {
    private static final AudioContinuePlayManager INSTANCE = new AudioContinuePlayManager();

    /** Voice messages of the room in list order. */
    private final List<ChatMessage> chatMessagesRecords = new ArrayList<>();
    /** Unheard received voice messages by uuid, in list order. */
    private final Map<String, AudioProperty> unListenAudioMsgMap = new LinkedHashMap<>();
    /** Every added voice message by audio URL. */
    private final Map<String, AudioProperty> audioRecordsMap = new LinkedHashMap<>();

    private NextUnPlayAudio nextPlay;
    private boolean currentFirstListen;
    private boolean hasAudioPlayingNow;
    private boolean initiativePausePlay;

    private AudioContinuePlayManager() {
    }

    public static AudioContinuePlayManager get() {
        return INSTANCE;
    }

    public synchronized void addAudioMessage(ChatMessage message) {
        if (message == null || message.getType() != MessageContent.Type.SOUND) {
            return;
        }
        for (ChatMessage record : chatMessagesRecords) {
            if (Strings.equalsIgnoreCase(record.getUuid(), message.getUuid())) {
                return;
            }
        }
        chatMessagesRecords.add(message);
        AudioProperty property = new AudioProperty();
        property.chatMessage = message;
        String url = message.getAudioUrl();
        boolean ready = Strings.isNullOrEmpty(url) || !url.startsWith("http")
                || AudioController.get().isPrepared(DownloadManager.get().getCachePath(url));
        property.state = ready ? AudioDisplayView.AudioDisplayViewState.ReadyForPlay
                : AudioDisplayView.AudioDisplayViewState.ReadyForDownloading;
        if (!Strings.isNullOrEmpty(url)) {
            audioRecordsMap.put(url, property);
        }
        if (message.getDirection() == ChatDirectionType.MESSAGE_FROM && !message.isListened()) {
            unListenAudioMsgMap.put(message.getUuid(), property);
        }
    }

    public synchronized Map<String, AudioProperty> getAudioRecordsMap() {
        return audioRecordsMap;
    }

    public synchronized List<ChatMessage> getChatMessagesRecords() {
        return chatMessagesRecords;
    }

    public synchronized Map<String, AudioProperty> getUnListenAudioMsgMapByUUid() {
        return unListenAudioMsgMap;
    }

    public synchronized boolean hasUnListenByUUid(String uuid) {
        return uuid != null && unListenAudioMsgMap.containsKey(uuid);
    }

    /**
     * The message is heard (or gone): it leaves the unheard map. With removeRecord it also leaves
     * the room's list, as when the message is deleted.
     */
    public synchronized void removeUnPlaySound(String uuid, boolean removeRecord) {
        if (uuid == null) {
            return;
        }
        unListenAudioMsgMap.remove(uuid);
        if (removeRecord) {
            for (int i = chatMessagesRecords.size() - 1; i >= 0; i--) {
                ChatMessage record = chatMessagesRecords.get(i);
                if (Strings.equalsIgnoreCase(record.getUuid(), uuid)) {
                    chatMessagesRecords.remove(i);
                    audioRecordsMap.values().removeIf(p -> p.chatMessage == record);
                }
            }
        }
    }

    public synchronized void setChatMessageRecordsIsListenedByUuid(String uuid) {
        for (ChatMessage record : chatMessagesRecords) {
            if (Strings.equalsIgnoreCase(record.getUuid(), uuid)) {
                record.setIsListened(true);
            }
        }
    }

    public synchronized void cleanAudioRecords() {
        chatMessagesRecords.clear();
        unListenAudioMsgMap.clear();
        audioRecordsMap.clear();
        nextPlay = null;
        currentFirstListen = false;
        hasAudioPlayingNow = false;
        initiativePausePlay = false;
    }

    public synchronized void setNextPlayUrl(NextUnPlayAudio next) {
        nextPlay = next;
    }

    public synchronized String getNextPlayUrl() {
        return nextPlay == null ? null : nextPlay.getAudioUrl();
    }

    public synchronized String getNextPlayUuid() {
        return nextPlay == null ? null : nextPlay.getUuid();
    }

    public synchronized void clearNextPlayUrl() {
        nextPlay = null;
    }

    public synchronized void setCurrentMsgIsFirstListen(boolean firstListen) {
        currentFirstListen = firstListen;
    }

    public synchronized boolean isCurrentFirstListen() {
        return currentFirstListen;
    }

    public synchronized void setHasAudioPlayingNow(boolean playing) {
        hasAudioPlayingNow = playing;
    }

    public synchronized boolean hasAudioPlayingNow() {
        return hasAudioPlayingNow;
    }

    /** Set when the user stops a voice message by hand: then nothing plays on by itself. */
    public synchronized void setPausePlay(boolean pause) {
        initiativePausePlay = pause;
    }

    public synchronized boolean isInitiativePausePlay() {
        return initiativePausePlay;
    }

    /**
     * Plays the unheard message uuid at url as the next one: through the row view that shows it,
     * else straight from its cached file.
     */
    public void playNext(String url, String uuid) {
        AudioProperty property;
        synchronized (this) {
            property = unListenAudioMsgMap.get(uuid);
        }
        if (Strings.isNullOrEmpty(url) || property == null) {
            return;
        }
        property.isPlayNext = true;
        if (property.audiodispView != null) {
            property.audiodispView.playAudio(url, uuid, false);
        } else {
            AudioController.get().play(url, DownloadManager.get().getCachePath(url), uuid);
        }
    }
}
