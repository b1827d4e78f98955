/*
 * Records microphone audio into a file through native Opus calls, and plays voice messages either
 * through an AudioTrack fed by a native Opus decoder or through MediaPlayer for other files.
 * Recording runs as a self-reposting read loop on recordQueue. Each read is handed to
 * fileEncodingQueue, which slices the audio into fixed-size frames for writeFrame. Opus playback
 * is a two-stage pipeline: checkDecoderQueue fills pooled AudioBuffers on fileDecodingQueue, and
 * checkPlayerQueue writes them to the AudioTrack on playerQueue, each stage re-posting the other.
 * A 20 ms Timer turns the current position into progress callbacks. Every event fans out to the
 * registered AudioCallback list, with recording events delivered on the UI handler.
 */
package im.chaoxin.chat.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Vibrator;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.messenger.DispatchQueue;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.audio.controller.AudioTrackManualSettingController;
import com.ralnebex.lovestar.chat.audio.AudioCallback;
import com.ralnebex.lovestar.chat.audio.AudioContinuePlayManager;
import com.ralnebex.lovestar.chat.audio.KeepScreenOnManager;
import com.ralnebex.lovestar.chat.shake.RecordHintManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.messagepush.mipush.MiPush;
import com.ralnebex.lovestar.utils.AudioProperty;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Semaphore;

/**
 * 录音，播放相关类
 */

public class AudioManager {

    /**
     * Handed to KeepScreenOnManager on every start and stop notification; it stays null until
     * addObserver or setContext supplies one.
     */
    private Context context;

    /**
     * Reported when the native file cannot be opened, when the native library is missing, or when
     * recorder setup throws.
     */
    public static final int AudioErrorUnknown = -1;

    /**
     * Same value as the literal 2 that stopRecordingInternal and startRecording pass to
     * sendFailedRecord.
     */
    public static final int AudioErrorRecordNoPermissions = 2;

    /**
     * Same value as the literal 3 reported when a recording to be sent lasted 700 ms or less.
     */
    public static final int AudioErrorRecordTimeTooShort = 3;

    // 录音时间
    private int recordTimeCount;

    // 录音录取的buffer
    private ArrayList<ByteBuffer> recordBuffers = new ArrayList<>();

    // 录音的缓冲区大小
    private int recordBufferSize;

    // 接收声音的流
    private AudioRecord audioRecorder = null;

    // 播放器播放的流
    private MediaPlayer audioPlayer = null;

    // 播放器缓冲区大小
    private int playerBufferSize = 0;

    /**
     * Out-parameters of readOpusFile: [0] bytes decoded, [1] PCM offset of the chunk, [2] 1 once
     * the end of the file is reached. In this class it is filled and read only inside
     * checkDecoderQueue's task on fileDecodingQueue.
     */
    public static int[] readArgs = new int[3];

    // 录音开始的时间
    private long recordStartTime = -1;

    // 录音队列
    private DispatchQueue recordQueue;

    // 录音编码队列
    private DispatchQueue fileEncodingQueue;

    // 解码队列
    private DispatchQueue fileDecodingQueue;

    // 录音缓冲区
    private ByteBuffer fileBuffer;

    // 录音文件
    private File recordingAudioFile = null;

    // 录音结束时是否发送
    private boolean sendByStop;


    /**
     * Lazily fetches the system audio service; playAudio uses it to switch between speaker and
     * earpiece routing.
     */
    public android.media.AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (android.media.AudioManager) ContextUtils.getSharedContext().getSystemService(Context.AUDIO_SERVICE);
        }

        return audioManager;
    }

    // 安卓音频管理对象
    private android.media.AudioManager audioManager;

    /**
     * Set by stopAudio and cleared when playback starts or is cleaned up; the progress timer and
     * seekOpusPlayer skip their work while it is true.
     */
    private boolean isPaused = false;

    /**
     * Identifier returned by playAudio; a fresh one is generated only when the stream type is
     * unchanged, so a mode switch keeps the id of the message being replayed.
     */
    private String playUUID = null;

    public String getCurrentPlayFilename() {
        return currentPlayFilename;
    }

    // 当前播放的文件名
    private String currentPlayFilename = "";

    // 上一次播放的文件路径
    private String lastPlayFilename = "";

    /**
     * Kept so setAudioModeInCall and setAudioModeNormal can restart the same message with the same
     * url key.
     */
    private String currentPlayUrl = "";


    // 当前播放的消息uuid
    private String currentUUid = "";

    // 音频长度
    private long currentTotalPcmDuration;

    // 播放器播放的流
    private AudioTrack audioTrackPlayer = null;

    // 当前播放的进度
    private float audioProgress;

    // 跳转的播放进度（0~1）
    private double seekAudioProgress = 0;

    // seek 到监听到的进度时，多次回调onPlayProgress，过滤掉有些回调
    private int ignoreFirstProgress = 0;

    /**
     * Recreated by startProgressTimer and cancelled by stopProgressTimer, both under
     * progressTimerSync.
     */
    private Timer progressTimer = null;

    /**
     * Last reported position in milliseconds; the timer uses it to drop ticks where the position
     * has not moved.
     */
    private int lastProgress = 0;
    /**
     * Serialises timer replacement, because start and stop can be called from different threads.
     */
    private final Object progressTimerSync = new Object();


    private AudioDestruct audioDestruct;

    /**
     * Notified with playUUID when an Opus track reaches its end marker and when stopAudio runs.
     */
    public interface AudioDestruct {
        void onFinishPlay(String uuid);
    }


    /**
     * Number of progress ticks handled since the last playAudio; isIgnoreProgress drops early
     * jumps based on it.
     */
    private int progressTimes = 0;

    // 最新的音频播放位置
    private long lastPlayPcm;

    /**
     * Replaced with a new list on each add or remove, so a loop already iterating the old list is
     * not disturbed by registration.
     */
    private static List<AudioCallback> m_List = new ArrayList<>();

    // 采样率
    private static final int AUDIO_RATE = 16000;

    // 音频播放器队列
    private DispatchQueue playerQueue;


    /**
     * Held by the timer thread only while it posts the UI task; the UI work itself runs later
     * without the lock.
     */
    private final Object sync = new Object();

    /**
     * Restarts the current message on the voice-call stream from where it is now; audioProgress is
     * a 0–1 fraction and times 10000 gives playAudio's seek units, e.g. 0.42 becomes 4200.
     */
    public void setAudioModeInCall() {
        if (audioTrackPlayer == null && audioPlayer == null) {
            return;
        }
        playAudio(currentPlayUrl, currentPlayFilename, audioProgress * 10000, android.media.AudioManager.STREAM_VOICE_CALL, currentUUid);
    }


    /**
     * Same restart as setAudioModeInCall but on the music stream, which playAudio routes to the
     * loudspeaker.
     */
    public void setAudioModeNormal() {
        if (audioTrackPlayer == null && audioPlayer == null) {
            return;
        }

        playAudio(currentPlayUrl, currentPlayFilename, audioProgress * 10000, android.media.AudioManager.STREAM_MUSIC, currentUUid);
    }

    /** A voice message is playing: a player exists and is not paused. */
    public boolean isPlaying() {
        // A stopped player is released and nulled, so a non-null player with isPaused false means
        // sound is being produced.
        return (audioTrackPlayer != null || audioPlayer != null) && !isPaused;
    }

    /**
     * Stream type of the last successful start; it stays 0 until a playback starts, and it is what
     * isChangeSoundMode compares against.
     */
    private int currentAudioMode;

    /**
     * The JVM initialises this nested class on first access, so get() builds one shared instance
     * lazily and thread-safely.
     */
    private static class Holder {
        public static final AudioManager INSTANCE = new AudioManager();

    }

    public static AudioManager get() {
        return Holder.INSTANCE;
    }

    /**
     * 构造函数，初始化
     */
    public AudioManager() {
        // Everything inside the try is optional set-up: a failure here only logs, while the frame
        // buffer and the four queues below are always created.
        try {
            recordBufferSize = AudioRecord.getMinBufferSize(AUDIO_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // A non-positive result is an error code from AudioRecord, so a fixed size is used
            // instead.
            if (recordBufferSize <= 0) {
                recordBufferSize = 1280;
            }
            // Player buffers are sized for 48 kHz mono 16-bit output, the rate at which the
            // AudioTrack is created in playAudio.
            playerBufferSize = AudioTrack
                    .getMinBufferSize(48000, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

            if (playerBufferSize <= 0) {
                playerBufferSize = 3840;
            }
            // Pre-allocated read buffers for the record loop; more are allocated on demand when
            // the pool is empty.
            for (int a = 0; a < 5; a++) {
                ByteBuffer buffer = ByteBuffer.allocateDirect(4096);
                recordBuffers.add(buffer);
            }

            // The three player buffers bound how much decoded audio can be queued ahead of the
            // AudioTrack.
            for (int a = 0; a < 3; a++) {
                freePlayerBuffers.add(new AudioBuffer(playerBufferSize));
            }
        } catch (Exception e) {
            Logger.info("tmessages");
        }
        // 1920 bytes is 960 16-bit samples, which at the 16 kHz record rate is 60 ms; every full
        // frame passed to writeFrame has this size.
        fileBuffer = ByteBuffer.allocateDirect(1920);

        recordQueue = new DispatchQueue("audioRecordQueue");
        playerQueue = new DispatchQueue("audioPlayerQueue");
        fileEncodingQueue = new DispatchQueue("audioFileEncodingQueue");
        fileDecodingQueue = new DispatchQueue("audiofileDecodingQueue");

    }

    private static final String PLAYER_QUEUE_TAG = "audioPlayerQueue";

    private static final String RECORD_QUEUE_TAG = "audioRecordQueue";

    private static final String FILE_ENCODING_QUEUE_TAG = "audioFileEncodingQueue";

    private static final String FILE_DECODING_QUEUE_TAG = "audiofileDecodingQueue";

    /**
     * 录音的数据监听
     */
    private final Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on recordQueue and re-posts itself after every successful read, so the loop
            // continues until audioRecorder is released or a read returns nothing.
            if (audioRecorder != null) {
                ByteBuffer buffer;
                // The pool is only touched on recordQueue, which is why the encoding task returns
                // buffers by posting to that queue instead of adding them directly.
                if (!recordBuffers.isEmpty()) {
                    buffer = recordBuffers.get(0);
                    recordBuffers.remove(0);
                } else {
                    buffer = ByteBuffer.allocateDirect(recordBufferSize);
                }
                buffer.rewind();
                // Reads up to the buffer's capacity; fewer bytes than requested marks the last
                // chunk and forces the pending partial frame out.
                int len = audioRecorder.read(buffer, buffer.capacity());
                if (len > 0) {
                    buffer.limit(len);

                    // Volume is the decibel value of the summed squared samples divided by the
                    // byte count of the read, posted to observers on the UI handler.
                    long sum = 0;
                    short[] buff = AvqUtils.shortOperation.bytesToShorts(buffer.array());
                    for (short value : buff) {
                        sum += value * value;
                    }
                    double amplitude = 10 * Math.log10((double) sum / len);
                    sendVolumeSize(amplitude);
                    final boolean flush = len != buffer.capacity();

                    // Stamped on the first chunk that actually contains audio, not when
                    // startRecording is called; the 700 ms check and the reported duration both
                    // measure from here.
                    if (recordStartTime == -1) {
                        recordStartTime = System.currentTimeMillis();
                    }
                    final ByteBuffer finalBuffer = buffer;
                    // Encoding runs on its own queue so slow native writes do not stall the
                    // microphone reads.
                    fileEncodingQueue.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            while (finalBuffer.hasRemaining()) {
                                int old = finalBuffer.limit();
                                // put would overflow if more remains than fileBuffer can hold, so
                                // the source limit is narrowed for this copy and restored
                                // afterwards. Example: 500 free bytes and 1280 remaining means 500
                                // are copied, the frame is written, and the loop continues with
                                // the other 780.
                                if (finalBuffer.remaining() > fileBuffer.remaining()) {
                                    finalBuffer.limit(fileBuffer.remaining() + finalBuffer.position());
                                }
                                fileBuffer.put(finalBuffer);
                                if (fileBuffer.position() == fileBuffer.limit() || flush) {
                                    // A full frame passes the whole fileBuffer limit. On a short
                                    // (flushing) read, the length passed is
                                    // fileBuffer.position().
                                    int length = !flush ? fileBuffer.limit() : fileBuffer.position();
                                    if (writeFrame(fileBuffer, length) != 0) {
                                        // Counts milliseconds: bytes over 2 gives samples and 16
                                        // samples make one millisecond at 16 kHz, so a 1920-byte
                                        // frame adds 60.
                                        recordTimeCount += (fileBuffer.limit() / 2 / 16);
                                    }
                                    // Only position goes back to 0; the limit stays at capacity,
                                    // ready for the next frame.
                                    fileBuffer.rewind();
                                }
                                finalBuffer.limit(old);
                            }

                            // Hands the drained buffer back to the pool on the thread that owns
                            // the pool.
                            recordQueue.postRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    recordBuffers.add(finalBuffer);
                                }
                            });
                        }
                    });
                    // Queued behind any stop request already waiting on recordQueue, so a
                    // stopRecording call runs between two reads.
                    recordQueue.postRunnable(recordRunnable);
                } else {
                    // A read of zero or less ends the loop; stopRecording only stops the recorder,
                    // and it is this branch that finishes the file using the flag stopRecording
                    // stored.
                    recordBuffers.add(buffer);
                    stopRecordingInternal(sendByStop);
                }
            }
        }
    };

    /**
     * 停止录音
     *
     * @param send 是否发送录音
     */
    private void stopRecordingInternal(final boolean send) {
        // Both stop tasks go onto fileEncodingQueue, so stopRecord runs only after every frame
        // queued before it has been written. When neither condition holds, the output file is
        // closed and deleted.
        if (send ? recordTimeCount <= 0 : recordTimeCount > 0) {
            // Captured before recordingAudioFile is nulled below, since the posted task runs later
            // on another thread.
            final File recordingAudioFileToDelete = recordingAudioFile;
            fileEncodingQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    stopRecord();
                    recordingAudioFileToDelete.delete();
                }
            });
        }
        if (!send && recordTimeCount <= 0) {
            fileEncodingQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    stopRecord();
                    sendFailedRecord(2, "");
                }
            });
        }
        // The recording is sent only when frames were written and more than 700 ms passed since
        // the first chunk; a shorter one reports code 3 and is deleted.
        if (send && recordTimeCount > 0) {
            final File recordingAudioFileToSend = recordingAudioFile;
            fileEncodingQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    stopRecord();
                    if (System.currentTimeMillis() - recordStartTime > 700) {
                        sendCompleteRecord(recordingAudioFileToSend.getAbsolutePath());
                    } else {
                        sendFailedRecord(3, "");
                        recordingAudioFileToSend.delete();
                    }
                    RecordHintManager.getIns().playEnd();
                }
            });

        }
        // Runs on recordQueue after the stop tasks are queued; releasing here makes any later
        // recordRunnable or stopRecording call find a null recorder and return.
        try {
            if (audioRecorder != null) {
                audioRecorder.release();
                audioRecorder = null;
            }
        } catch (Exception ex) {
            Logger.log(ex);
        }
        // Also lets the next startRecording create a new file, since its task only checks
        // audioRecorder.
        recordingAudioFile = null;
    }


    /**
     * 开始录音
     *
     * @param fileName 音频文件名称
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
    public void startRecording(final String fileName) {
        // Resetting to -1 makes the first read of this recording set the start time.
        recordStartTime = -1;
        // Any playing message is stopped and its completion callback fires before the microphone
        // starts.
        cleanUpPlayer(true);
        // fileName must contain a slash; the parent directory is created from the part before the
        // last one.
        CheckOrCreateFolder(fileName);

        try {
            ((Vibrator) ContextUtils.getSharedContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        } catch (Exception e) {
            Logger.log(e);
        }
        // All recorder set-up happens on recordQueue, the same thread that reads and releases it.
        recordQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // A recording already in progress makes this call do nothing.
                if (audioRecorder != null) {
                    return;
                }
                recordingAudioFile = new File(fileName);
                try {
                    // The native writer opens the output file first; a zero result is treated as
                    // failure and no recorder is created.
                    if (startRecord(recordingAudioFile.getAbsolutePath()) == 0) {
                        sendFailedRecord(AudioErrorUnknown, "");
                        return;
                    }

                    // The internal buffer is ten times the minimum so reads can lag briefly
                    // without losing audio.
                    audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordBufferSize * 10);
                    // Both must be reset because they carry over from the previous recording.
                    recordTimeCount = 0;

                    fileBuffer.rewind();

                    // An AudioRecord that fails to initialise is reported with code 2.
                    if (audioRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
                        audioRecorder.startRecording();
                        sendStartRecord(fileName);
                    } else {
                        sendFailedRecord(2, "");
                    }
                } catch (UnsatisfiedLinkError e) {
                    sendFailedRecord(AudioErrorUnknown, "");
                    Logger.log(e);
                    return;
                } catch (Exception e) {
                    Logger.log(e);
                    stopRecord();
                    recordingAudioFile.delete();
                    recordingAudioFile = null;
                    try {
                        audioRecorder.release();
                        audioRecorder = null;
                    } catch (Exception ex) {
                        Logger.log(ex);
                    }
                    sendFailedRecord(AudioErrorUnknown, "");
                    return;
                }
                // Starts the read loop; every failure path above returns before reaching this.
                recordQueue.postRunnable(recordRunnable);
            }
        });
    }

    /**
     * 停止播放音频
     */
    @SuppressWarnings("deprecation")
    public void stopAudio() {
        // Unlike cleanUpPlayer, this also drops the proximity sensor listener, marks the state
        // paused and notifies AudioDestruct.
        if (audioTrackPlayer == null && audioPlayer == null) {
            return;
        }
        // Registered by playAudio only for Opus playback.
        IOController.get().unregisterSensorListener();
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
            } else if (audioTrackPlayer != null) {
                audioTrackPlayer.pause();
                audioTrackPlayer.flush();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        try {
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            } else if (audioTrackPlayer != null) {
                synchronized (playerObjectSync) {
                    audioTrackPlayer.release();
                    audioTrackPlayer = null;
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        // Fires the completion callback with the current names before they are cleared below.
        sendCompletePlay(currentPlayFilename, currentUUid);
        stopProgressTimer();
        // Stays true until the next start or cleanUpPlayer, so the progress timer stops reporting
        // even if a tick is already queued.
        isPaused = true;
        if (audioDestruct != null) {
            audioDestruct.onFinishPlay(playUUID);
        }
        currentPlayFilename = "";
        currentUUid = "";
        currentPlayUrl = "";
    }

    /**
     * 清除播放状态
     *
     * @param send 是否发送回调
     */
    @SuppressWarnings("deprecation")
    public void cleanUpPlayer(boolean send) {
        // Only one player is non-null at a time; progress state is reset only when a player
        // existed.
        if (audioPlayer != null || audioTrackPlayer != null) {
            if (audioPlayer != null) {
                try {
                    audioPlayer.stop();
                } catch (Exception e) {
                    Logger.log(e);
                }
                try {
                    audioPlayer.release();
                    audioPlayer = null;
                } catch (Exception e) {
                    Logger.log(e);
                }
            } else {
                // Held so checkPlayerQueue cannot see the track half torn down while it checks the
                // play state.
                synchronized (playerObjectSync) {
                    try {
                        audioTrackPlayer.pause();
                        audioTrackPlayer.flush();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    try {
                        audioTrackPlayer.release();
                        audioTrackPlayer = null;
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            }
            stopProgressTimer();
            lastProgress = 0;
            audioProgress = 0.0f;
            isPaused = false;
        }
        // With send true the completion callback fires even if nothing was playing; playAudio
        // passes false when only the stream type changes so the UI is not reset.
        if (send) {
            sendCompletePlay(currentPlayFilename, currentUUid);
            currentPlayFilename = "";
            currentUUid = "";
            currentPlayUrl = "";
        }
    }

    /**
     * 结束录音
     *
     * @param send 是否发送回调
     */
    public void stopRecording(final boolean send) {
        // Queued on recordQueue, so it runs after any pending start and between two reads of the
        // loop.
        recordQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (audioRecorder == null) {
                    return;
                }
                try {
                    // Stored for the loop, which calls stopRecordingInternal once a read after
                    // stop() returns nothing.
                    sendByStop = send;
                    audioRecorder.stop();
                } catch (Exception e) {
                    Logger.log(e);
                    if (recordingAudioFile != null) {
                        recordingAudioFile.delete();
                    }
                }
                try {
                    ((Vibrator) ContextUtils.getSharedContext().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        });
    }

    /**
     * 删除录制音频
     *
     * @param filePath 音频文件路径
     */
    public void deleteRecorded(String filePath) {
        // Null or empty paths are ignored.
        if (!Strings.isNullOrEmpty(filePath)) {
            // Deletes the recorded file at filePath.
            File sourceDir = new File(filePath);
            if (sourceDir.exists()) {
                sourceDir.delete();
            }
        }
    }

    /**
     * 播放到跳转进度
     *
     * @param fileName 播放文件名称
     * @param time     跳转时间
     */
    public void seekTo(String fileName, int time) {

        // 仅当是当前播放的文件时才跳转
        if (Strings.equals(currentPlayFilename, fileName)) {
            // time uses the same 0–10000 scale as playAudio, where 10000 is the end of the file.
            seekToProgress(time);
        }
    }

    /**
     * 播放音频
     *
     * @param url      url
     * @param filename 播放文件路径
     * @param time     播放进度
     * @param uuid     当前播放信息的uuid
     * @return 播放的UUID
     */
    public String playAudio(String url, String filename, final double time, final String uuid) {
        // Chooses the loudspeaker or the earpiece stream from the user's setting, then delegates.
        return playAudio(url, filename, time, AudioTrackManualSettingController.audioMessageIsSpeakerPhoneModeBySetting() ? android.media.AudioManager.STREAM_MUSIC : android.media.AudioManager.STREAM_VOICE_CALL, uuid);
    }

    /**
     * 是否切换了播放音频的状态
     *
     * @param currentAudioMode 传入 currentAudioMode变量
     * @return boolean true切换
     */
    private boolean isChangeSoundMode(int currentAudioMode) {
        // True when the requested stream differs from the one last started.
        return this.currentAudioMode != currentAudioMode;
    }

    public String getCurrentUUid() {
        return currentUUid;
    }

    /**
     * 播放音乐
     *
     * @param url        url
     * @param filename   地址
     * @param time       播放进度
     * @param audioMode  播放模式
     * @param messageKey 播放语音的key
     * @return 返回uuid
     */
    @SuppressWarnings("deprecation")
    public String playAudio(String url, String filename, final double time, int audioMode, final String messageKey) {
        // 停止上一次的播放是否将ui重置,如果不停止将不会回调onCompletePlay
        cleanUpPlayer(!isChangeSoundMode(audioMode));
        // Voice-call playback turns the speaker off and puts the audio service in a call mode;
        // music playback turns the speaker on in normal mode. Any other stream type leaves routing
        // unchanged.
        if (audioMode == android.media.AudioManager.STREAM_VOICE_CALL) {
            getAudioManager().setSpeakerphoneOn(false);
            if (MiPush.isMiui() && AvqUtils.context.isAboveVersionHONEYCOMB()) {
                getAudioManager().setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
            } else if (AvqUtils.context.isAboveVersionHONEYCOMB()) {
                getAudioManager().setMode(android.media.AudioManager.MODE_IN_COMMUNICATION);
            } else {
                getAudioManager().setMode(android.media.AudioManager.MODE_IN_CALL);
            }
        } else if (audioMode == android.media.AudioManager.STREAM_MUSIC) {
            getAudioManager().setSpeakerphoneOn(true);
            getAudioManager().setMode(android.media.AudioManager.MODE_NORMAL);
        }
        // A mode switch replays the same message, so the id stays the same.
        if (!isChangeSoundMode(audioMode)) {
            playUUID = UUID.randomUUID().toString();
        }

        // An empty filename still stops the old playback and changes routing, but starts nothing.
        if (Strings.isNullOrEmpty(filename)) {
            return playUUID;
        }

        // A message found in the continuous-play records overrides the id with that message's
        // uuid.
        if (AudioContinuePlayManager.get().getAudioRecordsMap().containsKey(url)) {
            playUUID = ((AudioProperty) AudioContinuePlayManager.get().getAudioRecordsMap().get(url)).chatMessage.getUuid();
        }


        progressTimes = 0;
        // time is in ten-thousandths of the file: 2500 means a quarter of the way in.
        seekAudioProgress = time / 10000.0;

        // Set before the player is built, so failure paths that call cleanUpPlayer(true) report
        // completion for this file.
        lastPlayFilename = currentPlayFilename;
        currentPlayFilename = filename;
        currentPlayUrl = url;
        currentUUid = messageKey;
        File playFile = new File(filename);

        // The start callback runs on the caller's thread; a missing file still falls through and
        // fails when opening.
        if (playFile.exists()) {
            sendStartPlay();
        }

        boolean isOpusFile = false;
        try {
            // A missing native library leaves this false, so the file goes to MediaPlayer.
            isOpusFile = isOpusFile(playFile.getAbsolutePath()) == 1;
        } catch (UnsatisfiedLinkError e) {
            Logger.log(e);
        }

        if (isOpusFile) {
            // The calling thread holds the track lock and blocks on the semaphore until the
            // decoder queue has opened the file, so all native decoder calls stay on
            // fileDecodingQueue.
            synchronized (playerObjectSync) {
                try {
                    final Semaphore semaphore = new Semaphore(0);
                    final Boolean[] result = new Boolean[1];
                    fileDecodingQueue.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            result[0] = openOpusFile(playFile.getAbsolutePath()) != 0;
                            semaphore.release();
                        }
                    });
                    semaphore.acquire();
                    playUpdatePeriodAmass = 0;
                    // A file the decoder cannot open ends playback with a completion callback.
                    if (!result[0]) {
                        cleanUpPlayer(true);
                        return playUUID;
                    }
                    IOController.get().registerSensorListener();

                    try {
                        // Total length in 48 kHz samples; it stays 0 if the native call fails,
                        // which disables seeking in seekOpusPlayer.
                        currentTotalPcmDuration = getTotalPcmDuration();
                    } catch (UnsatisfiedLinkError e) {
                        Logger.log(e);
                    }

                    // Streaming mode at 48 kHz mono; the track is fed by checkPlayerQueue rather
                    // than filled up front.
                    audioTrackPlayer = new AudioTrack(audioMode, 48000, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, playerBufferSize, AudioTrack.MODE_STREAM);
                    // 左右声道
                    audioTrackPlayer.setStereoVolume(1.0f, 1.0f);
                    audioTrackPlayer.setPlaybackPositionUpdateListener(
                            new AudioTrack.OnPlaybackPositionUpdateListener() {
                                @Override
                                public void onMarkerReached(AudioTrack audioTrack) {
                                    // The marker is set by checkPlayerQueue once the last decoded
                                    // buffer has been written, so this is end of playback.
                                    cleanUpPlayer(true);
                                    if (audioDestruct != null) {
                                        audioDestruct.onFinishPlay(playUUID);
                                    }
                                }

                                @Override
                                public void onPeriodicNotification(AudioTrack audioTrack) {
                                    // Only adds to a counter and logs; no playback state is
                                    // changed here.
                                    playUpdatePeriodAmass += 25;
                                    long playPosition = audioTrack.getPlaybackHeadPosition() / 8L;
                                    System.out.println("real ms " + playPosition + " period total " + (playUpdatePeriodAmass));
                                }
                            });
                    // Playing before any data is written is needed because checkPlayerQueue
                    // returns unless the track is in the playing state.
                    audioTrackPlayer.play();
                    startProgressTimer();
                } catch (UnsatisfiedLinkError | Exception e1) {
                    Logger.log(e1);

                    // Only a track that was created is released and followed by a completion
                    // callback.
                    if (audioTrackPlayer != null) {
                        audioTrackPlayer.release();
                        audioTrackPlayer = null;
                        isPaused = false;
                        cleanUpPlayer(true);
                    }
                    return playUUID;
                }
            }
        } else {
            try {
                audioPlayer = new MediaPlayer();
                audioPlayer.setAudioStreamType(audioMode);
                audioPlayer.setDataSource(playFile.getAbsolutePath());
                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        cleanUpPlayer(true);
                    }
                });
                audioPlayer.prepare();
                // 语音跳转到指定时间段开始播放
                seekToProgress((int) time);
                // The timer is started again after start(); startProgressTimer cancels the one
                // seekToProgress started, so only one runs.
                audioPlayer.start();
                startProgressTimer();
            } catch (Exception e) {
                Logger.log(e);
                if (audioPlayer != null) {
                    audioPlayer.release();
                    audioPlayer = null;
                    isPaused = false;
                    cleanUpPlayer(true);
                }
                return playUUID;
            }

        }

        // Recorded only after a successful start, so a failed play does not count as a mode switch
        // next time.
        currentAudioMode = audioMode;
        isPaused = false;
        // Moves any leftover decoded buffers back to the free pool before decoding starts afresh.
        if (audioPlayer != null) {
            fileDecodingQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    synchronized (playerSync) {
                        freePlayerBuffers.addAll(usedPlayerBuffers);
                        usedPlayerBuffers.clear();
                    }
                    decodingFinished = false;
                    checkPlayerQueue();
                }
            });
        } else if (audioTrackPlayer != null) {
            fileDecodingQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Seeking uses seekAudioProgress from this call; it is skipped when
                        // starting from 0 or when the length is unknown.
                        if (seekAudioProgress > 0 && currentTotalPcmDuration != 0) {
                            lastPlayPcm = (long) (currentTotalPcmDuration * audioProgress);
                            seekOpusFile((float) seekAudioProgress);
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    // Buffers still queued from the previous file would otherwise be played first.
                    synchronized (playerSync) {
                        freePlayerBuffers.addAll(usedPlayerBuffers);
                        usedPlayerBuffers.clear();
                    }
                    decodingFinished = false;
                    // The first player pass goes through the UI handler; checkPlayerQueue then
                    // moves the work onto playerQueue.
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            checkPlayerQueue();
                        }
                    });
                }
            });
        }
        return playUUID;
    }

    private int playUpdatePeriodAmass = 0;

    private void seekOpusPlayer(final int value) {
        // value uses the 0–10000 scale. When it is 10000, or when the length is unknown (0 times
        // anything equals 0), nothing happens.
        final float progress = (float) (value * 0.0001);
        // 跳转到末尾时不处理
        if (currentTotalPcmDuration * progress == currentTotalPcmDuration) {
            return;
        }
        // Pausing before flush lets flush drop the audio already queued in the track.
        if (!isPaused) {
            audioTrackPlayer.pause();
        }
        audioTrackPlayer.flush();
        // The decoder is seeked on its own queue, and only afterwards is the track restarted on
        // the UI thread.
        fileDecodingQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                seekOpusFile(progress);
                synchronized (playerSync) {
                    freePlayerBuffers.addAll(usedPlayerBuffers);
                    usedPlayerBuffers.clear();
                }
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPaused) {
                            // The next three timer ticks are skipped so positions from before the
                            // seek are not reported.
                            ignoreFirstProgress = 3;
                            lastPlayPcm = (long) (currentTotalPcmDuration * progress);
                            if (audioTrackPlayer != null) {
                                audioTrackPlayer.play();
                            }
                            // Milliseconds at 48 samples per ms; for a 480000-sample file and
                            // progress 0.5, lastPlayPcm is 240000 and lastProgress is 5000.
                            lastProgress = (int) ((currentTotalPcmDuration / 48.0f) * progress);
                            checkPlayerQueue();
                        }
                    }
                });
            }
        });
    }

    /**
     * @param value 时间
     * @return boolean 是否跳转成功
     */
    private boolean seekToProgress(final int value) {
        // Returns false with no player; otherwise it restarts the progress timer around the seek.
        if (audioTrackPlayer == null && audioPlayer == null) {
            return false;
        }
        stopProgressTimer();
        try {
            if (audioPlayer != null) {
                // Converts the 0–10000 value to milliseconds: an 8000 ms file and value 2500 seeks
                // to 2000.
                int seekTo = (int) (audioPlayer.getDuration() * (float) (value * 0.0001));
                audioPlayer.seekTo(seekTo);
                lastProgress = seekTo;
            } else if (audioTrackPlayer != null) {
                seekOpusPlayer(value);
            }
            startProgressTimer();
            return true;
        } catch (Exception e) {
            Logger.log(e);
        }
        return false;
    }

    /**
     * Guards usedPlayerBuffers and freePlayerBuffers, which the decoder and player queues both
     * change.
     */
    private final Object playerSync = new Object();

    /**
     * Guards creation and release of audioTrackPlayer against the play-state check on playerQueue.
     */
    private final Object playerObjectSync = new Object();

    /**
     * Decoded buffers waiting to be written, oldest first.
     */
    private ArrayList<AudioBuffer> usedPlayerBuffers = new ArrayList<AudioBuffer>();

    /**
     * Empty buffers the decoder may fill; together with usedPlayerBuffers it holds the pool
     * created in the constructor.
     */
    private ArrayList<AudioBuffer> freePlayerBuffers = new ArrayList<AudioBuffer>();

    /**
     * Player stage on playerQueue: writes one decoded buffer, re-posts itself while more data is
     * coming, and asks the decoder to refill.
     */
    private void checkPlayerQueue() {
        playerQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Stops the pipeline while the track is missing, paused or stopped; seekOpusPlayer
                // and playAudio restart it.
                synchronized (playerObjectSync) {
                    if (audioTrackPlayer == null || audioTrackPlayer.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        return;
                    }
                }

                int writed = 0;
                AudioBuffer buff = null;
                synchronized (playerSync) {
                    // Takes the oldest decoded buffer, so audio is written in decode order.
                    if (!usedPlayerBuffers.isEmpty()) {
                        buff = usedPlayerBuffers.get(0);
                        usedPlayerBuffers.remove(0);
                    }
                }

                if (buff != null) {
                    try {
                        // In streaming mode write blocks until the track has room, which paces
                        // this loop to playback speed.
                        writed = audioTrackPlayer.write(buff.bufferBytes, 0, buff.size);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                    if (writed > 0) {
                        final long pcmOffset = buff.pcmOffset;
                        // Only the final buffer sets an end marker, which triggers
                        // onMarkerReached.
                        final int marker = buff.finished == 1 ? buff.size : -1;
                        UiHandlers.post(new Runnable() {
                            @Override
                            public void run() {
                                lastPlayPcm = pcmOffset;
                                if (marker != -1 && audioTrackPlayer != null) {
                                    audioTrackPlayer.setNotificationMarkerPosition(1);
                                }
                            }
                        });
                    }
                    // The last buffer ends the re-posting, so the player stage stops after it.
                    if (buff.finished != 1) {
                        checkPlayerQueue();
                    }
                }
                // After the final buffer the decoder is not asked again, since it has already
                // reached the end.
                if (buff == null || buff.finished != 1) {
                    checkDecoderQueue();
                }
                // Returned only after writing, because the decoder would otherwise overwrite bytes
                // still being sent.
                if (buff != null) {
                    synchronized (playerSync) {
                        freePlayerBuffers.add(buff);
                    }
                }
            }
        });
    }

    // Ogg Opus encoder and decoder (src/main/c). Without it each native call throws
    // UnsatisfiedLinkError, which the callers above catch.
    static {
        try {
            System.loadLibrary("opusaudio");
        } catch (UnsatisfiedLinkError e) {
            Logger.log(e);
        }
    }

    /**
     * Length in 48 kHz samples of the file opened by openOpusFile.
     */
    private native long getTotalPcmDuration();

    /**
     * Writes one PCM frame of len bytes to the file started by startRecord; a non-zero result
     * counts it toward recordTimeCount.
     */
    private native int writeFrame(ByteBuffer frame, int len);

    private native void closeOpusFile();

    /**
     * Decodes into buffer and reports size, offset and end flag through args.
     */
    private native void readOpusFile(ByteBuffer buffer, int capacity, int[] args);

    /**
     * Returns 1 for a file the native decoder accepts.
     */
    private native int isOpusFile(String path);

    /**
     * Non-zero on success; it must run before any read or seek.
     */
    private native int openOpusFile(String path);

    /**
     * Moves the decoder to a fraction between 0 and 1 of the file.
     */
    private native int seekOpusFile(float position);

    /**
     * Set on fileDecodingQueue once the decoder reports the end and cleared when playAudio starts
     * a file.
     */
    private boolean decodingFinished = false;

    /**
     * Decoder stage on fileDecodingQueue: fills free buffers until none are left or a read returns
     * nothing, then wakes the player if anything is queued.
     */
    private void checkDecoderQueue() {
        fileDecodingQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                // After the end, no more decoding happens; the player is woken to drain what is
                // queued.
                if (decodingFinished) {
                    checkPlayerQueue();
                    return;
                }
                boolean was = false;
                while (true) {
                    AudioBuffer buffer = null;
                    synchronized (playerSync) {
                        // was also becomes true when buffers were already queued, so the player is
                        // woken even if nothing new is decoded.
                        if (!freePlayerBuffers.isEmpty()) {
                            buffer = freePlayerBuffers.get(0);
                            freePlayerBuffers.remove(0);
                        }
                        if (!usedPlayerBuffers.isEmpty()) {
                            was = true;
                        }
                    }
                    if (buffer == null) {
                        break;
                    }
                    try {
                        // Decodes into the direct buffer; the bytes are then copied into
                        // bufferBytes, which AudioTrack.write takes.
                        readOpusFile(buffer.buffer, playerBufferSize, readArgs);
                    } catch (UnsatisfiedLinkError e) {
                        Logger.log(e);
                    }
                    buffer.size = readArgs[0];
                    buffer.pcmOffset = readArgs[1];
                    buffer.finished = readArgs[2];
                    if (buffer.finished == 1) {
                        decodingFinished = true;
                    }
                    // An empty read puts the buffer back and ends this pass.
                    if (buffer.size != 0) {
                        buffer.buffer.rewind();
                        buffer.buffer.get(buffer.bufferBytes);
                        synchronized (playerSync) {
                            usedPlayerBuffers.add(buffer);
                            was = true;
                        }
                    } else {
                        synchronized (playerSync) {
                            freePlayerBuffers.add(buffer);
                        }
                        break;
                    }
                }
                // Hands off to the player only when there is something to write.
                if (was) {
                    checkPlayerQueue();
                }
            }
        });

    }

    /**
     * Opens the output file for recording; 0 means failure.
     */
    private native int startRecord(String path);

    /**
     * Finishes and closes the file; stopRecordingInternal calls it on fileEncodingQueue so it
     * follows every queued frame.
     */
    private native void stopRecord();

    /**
     * 录音开始回调
     *
     * @param path 录音文件路径
     */
    private void sendStartRecord(final String path) {

        // Recording callbacks are posted to the UI handler because they are raised from the record
        // and encoding queues.
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                KeepScreenOnManager.get().addStatus(context, KeepScreenOnManager.get().getOperationStatusObject(KeepScreenOnManager.CurrentStatus.RECORDING));
                for (AudioCallback aM_List : m_List) {
                    if (aM_List != null) {
                        aM_List.onStartRecord(path);
                    }
                }
            }
        });
    }

    /**
     * 通知监听，录音失败
     *
     * @param errorCode 报错类型
     * @param msg       相关报错的字符串
     */
    private void sendFailedRecord(final int errorCode, final String msg) {

        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                KeepScreenOnManager.get().removeStatus(context, KeepScreenOnManager.get().getOperationStatusObject(KeepScreenOnManager.CurrentStatus.RECORDING));
                for (AudioCallback aM_List : m_List) {
                    if (aM_List != null) {
                        aM_List.onFailedRecord(errorCode, msg);
                    }
                }
            }
        });
    }

    /**
     * 录音完成，通知监听
     *
     * @param path 录音文件路径
     */
    private void sendCompleteRecord(final String path) {
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                KeepScreenOnManager.get().removeStatus(context, KeepScreenOnManager.get().getOperationStatusObject(KeepScreenOnManager.CurrentStatus.RECORDING));
                for (AudioCallback aM_List : m_List) {
                    if (aM_List != null) {
                        // Duration in seconds from the first recorded chunk to now, rounded half
                        // up.
                        double recordTime = (double) (System.currentTimeMillis() - recordStartTime) / 1000;
                        aM_List.onCompleteRecord(path, AvqUtils.math.getRoundHalfUp(recordTime));
                    }
                }
            }
        });
    }

    /**
     * 录音分贝监听
     *
     * @param volume 分贝
     */
    private void sendVolumeSize(final double volume) {
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                for (AudioCallback aM_List : m_List) {
                    if (aM_List != null) {
                        aM_List.onVolumeSize(volume);
                    }
                }
            }
        });
    }

    /**
     * 播放失败通知
     *
     * @param errorCode 错误类型
     * @param msg       描述
     */
    private void sendFailedPlay(final int errorCode, final String msg) {
        // Unlike the recording callbacks, playback callbacks run on the caller's thread.
        KeepScreenOnManager.get().removeStatus(context, KeepScreenOnManager.get().getOperationStatusObject(KeepScreenOnManager.CurrentStatus.AUDIO_MSG_PLAYING));
        for (AudioCallback aM_List : m_List) {
            if (aM_List != null) {
                aM_List.onFailedPlay(errorCode, msg);
            }
        }
    }

    /**
     * 开始播放回调
     */
    private void sendStartPlay() {
        KeepScreenOnManager.get().addStatus(context, KeepScreenOnManager.get().getOperationStatusObject(KeepScreenOnManager.CurrentStatus.AUDIO_MSG_PLAYING));
        for (AudioCallback aM_List : m_List) {
            if (aM_List != null) {
                aM_List.onStartPlay();
            }
        }
    }

    /**
     * 播放完成回调
     *
     * @param path 播放的文件路径
     */
    private void sendCompletePlay(final String path, final String uuid) {
        KeepScreenOnManager.get().removeStatus(context, KeepScreenOnManager.get().getOperationStatusObject(KeepScreenOnManager.CurrentStatus.AUDIO_MSG_PLAYING));
        for (AudioCallback aM_List : m_List) {
            if (aM_List != null) {
                aM_List.onCompletePlay(path, uuid);
            }
        }
    }

    /**
     * 播放进度回调
     *
     * @param value 进度
     */
    private void sendPlayProgress(final float value, final String path, final String uuid) {
        for (AudioCallback aM_List : m_List) {
            if (aM_List != null) {
                aM_List.onPlayProgress(value, path, uuid);
            }
        }
    }

    /**
     * 检查或创建音频文件夹
     *
     * @param path 路径
     */
    private void CheckOrCreateFolder(String path) {
        // A path without a slash makes lastIndexOf return -1 and substring throw.
        File sourceDir = new File(path.substring(0, path.lastIndexOf("/")));
        if (!sourceDir.exists()) {
            sourceDir.mkdirs();
        }
    }

    /**
     * 增加观察者
     *
     * @param mObsever 观察者
     */
    public void addObserver(AudioCallback mObsever, Context context) {
        // A new list is built: nulls are dropped, a listener already present (same instance) ends
        // the call, and only a newly added listener updates the context.
        List<AudioCallback> tempList = new ArrayList<>();

        for (AudioCallback aM_List : m_List) {
            if (null == aM_List) {
                continue;
            }
            if (aM_List == mObsever) {
                return;
            }
            tempList.add(aM_List);
        }
        tempList.add(mObsever);
        m_List = tempList;
        setContext(context);

    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 删除观察者
     *
     * @param mObsever 观察者
     */
    public void removeObserver(AudioCallback mObsever) {
        // Builds the replacement list from every entry except the given instance.
        List<AudioCallback> tempList = new ArrayList<>();

        for (AudioCallback aM_List : m_List) {
            //如果为空,或者不是要删除的
            if (null == mObsever) {
                continue;
            }
            if (aM_List != mObsever) {
                tempList.add(aM_List);
            }
        }
        m_List = tempList;

    }

    /**
     * 清空List中的观察者对象
     * 后续需要观察者的时候再次添加
     */
    public void cleanList() {
        // Clears the current list in place rather than replacing it.
        if (m_List != null) {
            m_List.clear();
        }
    }


    public String getStartPlayUUid() {
        return playUUID;
    }

    /**
     * Replaces any running timer, so repeated calls leave one timer ticking.
     */
    private void startProgressTimer() {
        synchronized (progressTimerSync) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {
                    Logger.log("tmessages");
                }
            }
            progressTimer = new Timer();
            // Fires every 20 ms from the start; each tick does its work on the UI handler, where
            // player state is also changed.
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (sync) {
                        UiHandlers.post(new Runnable() {
                            @Override
                            public void run() {
                                if ((audioPlayer != null || audioTrackPlayer != null) && !isPaused) {
                                    try {
                                        // Set to 3 by seekOpusPlayer, so three ticks after a seek
                                        // are dropped.
                                        if (0 != ignoreFirstProgress) {
                                            ignoreFirstProgress--;
                                            return;
                                        }
                                        int progress;
                                        float value;


                                        // MediaPlayer reports milliseconds directly; ticks where
                                        // the position did not advance are dropped.
                                        if (audioPlayer != null) {
                                            progress = audioPlayer.getCurrentPosition();
                                            value = (float) lastProgress / (float) audioPlayer.getDuration();
                                            if (progress <= lastProgress) {
                                                return;
                                            }
                                        } else {
                                            // For Opus the position comes from lastPlayPcm, set as
                                            // each buffer is written: 96000 samples is 2000 ms and
                                            // 0.2 of a 480000-sample file.
                                            progress = (int) (lastPlayPcm / 48.0f);
                                            value = (float) lastPlayPcm / (float) currentTotalPcmDuration;
                                            if (progress == lastProgress) {
                                                return;
                                            }
                                        }


                                        lastProgress = progress;
                                        audioProgress = value;

                                        // State is updated even when the callback is skipped, and
                                        // progressTimes counts every tick that gets this far.
                                        if (!isIgnoreProgress()) {
                                            sendPlayProgress(audioProgress, currentPlayFilename, currentUUid);
                                        }

                                        progressTimes++;
                                    } catch (Exception e) {
                                        Logger.log("tmessages");
                                    }
                                }
                            }
                        });
                    }
                }
            }, 0, 20);
        }
    }

    /**
     * 是否过滤，播放进度返回
     *
     * @return true 过滤
     */
    private boolean isIgnoreProgress() {
        // Drops the first reported tick above 6% and the second above 30%.
        boolean progressFive = (progressTimes == 0 && audioProgress > 0.06);
        boolean progressTen = (progressTimes == 1 && audioProgress > 0.3);
        return progressFive || progressTen;
    }

    /**
     * Cancels the timer; a tick already posted to the UI handler can still run once.
     */
    private void stopProgressTimer() {
        synchronized (progressTimerSync) {
            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception e) {
                    Logger.log("tmessages");
                }
            }
        }
    }

    /**
     * The listener is called from stopAudio and at the Opus end marker; null disables it.
     */
    public void setAudioDestruct(AudioDestruct audioDestruct) {
        this.audioDestruct = audioDestruct;
    }
}
