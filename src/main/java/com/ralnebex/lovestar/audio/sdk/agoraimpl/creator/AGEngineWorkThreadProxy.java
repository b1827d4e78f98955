/*
 * Runs audio engine work on a single named DispatchQueue: initTalker queues creation of the
 * engine, and startAudio, stopAudio and mute queue runnables that act on it. The talker field is
 * shared between caller threads and the queue thread. Each public command checks it on the calling
 * thread, so any command issued before the queued init has assigned it is dropped. isMute, the
 * callback methods and destroyAudioInstance act on the engine directly, without the queue. One
 * instance per process is built lazily through the holder class.
 */
package com.ralnebex.lovestar.audio.sdk.agoraimpl.creator;

import com.lanvevo.android.messenger.DispatchQueue;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.base.IAGTalkCallback;
import com.ralnebex.lovestar.audio.sdk.agoraimpl.core.AGAudioEngineImpl;

public class AGEngineWorkThreadProxy {

    /**
     * Start results below this value count as failures; zero and above count as success.
     */
    private static final int START_AUDIO_FAILED_CODE = 0;
    private static final int START_FAILED_BY_PERMISSION = -5;

    private DispatchQueue audioSdkExecutorThread;
    /**
     * Holds the most recently posted runnable; each command overwrites it.
     */
    private Runnable executor;
    private AGAudioEngineImpl talker;

    private AGEngineWorkThreadProxy() {
        audioSdkExecutorThread = new DispatchQueue("audioSdkExecutor");
    }

    public static AGEngineWorkThreadProxy get() {
        return Holder.INSTANCE;
    }

    /**
     * Creation happens later on the queue thread, so talker stays null until that runnable has
     * executed.
     */
    public void initTalker() {
        if (talker == null) {
            executor = new InitRunnable();
            execute(executor);
        }
    }

    public void startAudio(String channelKey, long roomId, int uuid) {
        if (talker != null) {
            executor = new StartRunnable(channelKey, roomId, uuid);
            execute(executor);
        }
    }

    public void stopAudio() {
        if (talker != null) {
            executor = new StopAudioRunnable();
            execute(executor);
        }
    }

    public void mute(boolean isMute) {
        if (talker != null) {
            executor = new MuteRunnable(isMute);
            execute(executor);
        }
    }

    public boolean isMute() {
        return talker != null && talker.isMute();
    }

    /**
     * Runs on the calling thread rather than the queue; a StopAudioRunnable still waiting in the
     * queue then finds a null talker and does nothing.
     */
    public void destroyAudioInstance() {
        if (talker != null) {
            talker.destroyInstance();
            talker = null;
        }
    }


    public void addCallback(IAGTalkCallback callback) {
        if (talker != null) {
            talker.addTalkCallback(callback);
        }
    }

    public void removeCallback(IAGTalkCallback callback) {
        if (talker != null) {
            talker.removeTalkCallback(callback);
        }
    }


    private void execute(Runnable runnable) {
        executeDelay(runnable, 0);
    }

    private void executeDelay(Runnable runnable, long delayMillis) {
        audioSdkExecutorThread.postRunnable(runnable, delayMillis);
    }


    private final class StartRunnable implements Runnable {

        private String channelKey;
        private long roomId;
        private int uuid;

        public StartRunnable(String channelKey, long roomId, int uuid) {
            this.channelKey = channelKey;
            this.roomId = roomId;
            this.uuid = uuid;
        }

        @Override
        public void run() {
            int result = talker.startAudio(channelKey, roomId, uuid);
            // For example, result -5 calls stopAudio, result -3 reports notifyInitError(-3), and 0
            // or any positive result leaves the engine running.
            if (result < START_AUDIO_FAILED_CODE) {
                if (result == START_FAILED_BY_PERMISSION) {
                    talker.stopAudio();
                } else {
                    talker.notifyInitError(result);
                }
            }
        }
    }

    private final class StopAudioRunnable implements Runnable {

        @Override
        public void run() {
            // Reads talker once into a local, so the null check and the call use the same engine
            // even if destroyAudioInstance clears the field in between.
            AGAudioEngineImpl current = talker;
            if (current != null) {
                current.stopAudio();
            }
        }
    }

    private final class MuteRunnable implements Runnable {

        private boolean isMute;

        public MuteRunnable(boolean isMute) {
            this.isMute = isMute;
        }

        @Override
        public void run() {
            talker.mute(isMute);
        }
    }

    private final class InitRunnable implements Runnable {

        @Override
        public void run() {
            // Assigned on the queue thread, so runnables posted after this one on the same queue
            // see the new engine.
            talker = ((AGAudioEngineImpl) AGAudioEngineCreator.getAudioTalker());
        }
    }

    /**
     * Class initialization builds the singleton on the first call to get().
     */
    private static class Holder {
        public static final AGEngineWorkThreadProxy INSTANCE = new AGEngineWorkThreadProxy();
    }
}
