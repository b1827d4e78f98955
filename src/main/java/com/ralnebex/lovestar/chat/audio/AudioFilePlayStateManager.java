package com.ralnebex.lovestar.chat.audio;

import java.util.HashMap;
import java.util.Map;

/**
 * Play state and progress of audio file messages, kept per message uuid and play path so that a
 * rebuilt row finds them again.
 */
public final class AudioFilePlayStateManager {
    private static final AudioFilePlayStateManager INSTANCE = new AudioFilePlayStateManager();

    private final Map<String, AudioPlayState> states = new HashMap<>();
    private final Map<String, Float> progresses = new HashMap<>();

    private AudioFilePlayStateManager() {
    }

    public static AudioFilePlayStateManager getInstance() {
        return INSTANCE;
    }

    private static String key(String uuid, String path) {
        return uuid + "|" + path;
    }

    /** The state last set for this message and path, or null. */
    public synchronized AudioPlayState getState(String uuid, String path) {
        return states.get(key(uuid, path));
    }

    public synchronized void updateState(String uuid, String path, AudioPlayState state) {
        states.put(key(uuid, path), state);
    }

    /** Played fraction from 0 to 1; 0 when nothing was played yet. */
    public synchronized float getProgress(String uuid, String path) {
        Float progress = progresses.get(key(uuid, path));
        return progress == null ? 0f : progress;
    }

    public synchronized void updateProgress(String uuid, String path, float progress) {
        progresses.put(key(uuid, path), progress);
    }

    public synchronized void reset() {
        states.clear();
        progresses.clear();
    }
}
