/*
 * Front for voice message recording and playback that passes most work to AudioManager. It keeps
 * the state of the latest play request: the file name, the audio uuid, the uuid before it and the
 * start time. play updates that state before delegating, and getStartPlayTime and
 * getPrePlayingUUid read it back.
 */
package com.ralnebex.lovestar.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.lovestar.chat.audio.AudioCallback;
import com.ralnebex.lovestar.chat.audio.AudioContinuePlayManager;

import im.chaoxin.chat.audio.AudioManager;

import java.io.File;

/**
 * Audio控制接口
 */
public class AudioController {
    private static AudioController sharedInstance = null;
    private String currentPlayFileName = null;
    /**
     * Absent when nothing has been played or when the uuid given was null or empty.
     */
    private Optional<String> currentPlayingAudioUuid = Optional.absent();
    private String prePlayingUUid = null;
    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private long playStartTime = 0;

    /**
     * Lazy singleton, synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized AudioController get() {
        if (null == sharedInstance) {
            sharedInstance = new AudioController();
        }
        return sharedInstance;
    }

    public void addObserver(AudioCallback observer, Context context) {
        AudioManager.get().addObserver(observer, context);
    }

    public void removeOberver(AudioCallback observer) {
        AudioManager.get().removeObserver(observer);
    }

    /**
     * 文件是否存在
     */
    public boolean isPrepared(String aFileName) {
        // A null name counts as not prepared; otherwise only whether the file exists on disk is
        // checked.
        if (null == aFileName) {
            return false;
        }
        File file = new File(aFileName);
        return file.exists();
    }

    public synchronized void startRecord(String strFileName) {
        AudioManager.get().startRecording(strFileName);
    }

    public long getStartPlayTime(String fileName, String audioUuid) {
        // The start time is returned only when both file and uuid match the current play; for
        // example, after play(url, "a.amr", "u1"), asking with "a.amr" and "u2" returns 0.
        if (fileName == null || Strings.isNullOrEmpty(audioUuid)) {
            return 0L;
        } else if (fileName.equals(currentPlayFileName) && audioUuid.equals(currentPlayingAudioUuid.or(""))) {
            return playStartTime;
        } else {
            return 0L;
        }
    }

    public synchronized int getMaxAmplitude() {
        if (null == mRecorder) {
            return 0;
        }

        // Recorder errors are logged and reported as 0, so callers always get a number.
        try {
            return mRecorder.getMaxAmplitude();
        } catch (Exception e) {
            Logger.log(e);
            return 0;
        }
    }

    public synchronized void cancelRecord() {
        AudioManager.get().stopRecording(false);
    }

    public synchronized void deleteRecorded(String tempRecordFileName) {
        AudioManager.get().deleteRecorded(tempRecordFileName);
    }

    public synchronized void stopRecord() {
        AudioManager.get().stopRecording(true);
    }

    public void stopPlay() {
        AudioManager.get().stopAudio();
    }

    public String play(String audioUrl, String localFileName, String uuid) {
        // Delegates to the four-argument play with -1 as the seek time.
        return play(audioUrl, localFileName, -1, uuid);
    }

    public String play(String audioUrl, String localFileName, int seekTime, String uuid) {
        setCurrentPlayFileName(localFileName);
        // The previous current uuid becomes the pre-play uuid, or the new uuid if none was
        // current; playing u2 after u1 gives pre u1 and current u2, while a first play of u1 gives
        // u1 for both.
        setPrePlayUUid(currentPlayingAudioUuid.isPresent() ? currentPlayingAudioUuid.get() : uuid);
        setCurrentPlayingAudioUuid(uuid);
        // The state is updated before AudioManager is called, so it changes even if playAudio then
        // throws.
        playStartTime = System.currentTimeMillis();
        // The uuid is removed from AudioContinuePlayManager's unplayed sounds before playback is
        // requested.
        AudioContinuePlayManager.get().removeUnPlaySound(uuid,false);
        return AudioManager.get().playAudio(audioUrl,localFileName,seekTime,uuid);
    }

    public void setCurrentPlayFileName(String currentPlayFileName) {
        this.currentPlayFileName = currentPlayFileName;
    }

    public String getCurrentPlayFileName() {
        return currentPlayFileName;
    }

    public Optional<String> getCurrentPlayingAudioUuid() {
        return currentPlayingAudioUuid;
    }

    public void setCurrentPlayingAudioUuid(String currentPlayingAudioUuid) {
        // Null and empty strings both become absent, so getStartPlayTime never matches an empty
        // uuid.
        this.currentPlayingAudioUuid = Optional.fromNullable(Strings.emptyToNull(currentPlayingAudioUuid));
    }

    public void setPrePlayUUid(String prePlayUUid) {
        this.prePlayingUUid = prePlayUUid;
    }

    public String getPrePlayingUUid() {
        return prePlayingUUid;
    }

    public void seekTo(String fileName, int progress) {
        AudioManager.get().seekTo(fileName,progress);
    }

    public void pause() {
        if (null != mPlayer && mPlayer.isPlaying()) {
            try {
                mPlayer.pause();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * 代表有音频警音在播放
     */
    public boolean isPlaying() {
        return AudioManager.get().isPlaying();
    }
}
