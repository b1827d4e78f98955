/*
 * A playback row for one recorded audio file, with a play/pause icon, a seek bar and a time label.
 * It moves between NONE (no playable file), READY and PLAYING. Taps on the icon start or stop
 * playback through AudioController, and progress callbacks from the controller move the bar and
 * label. A drag on the bar seeks or sets where the next play resumes. setAudioPath loads a file
 * and stopPlay clears it.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.audio.controller.AudioBallViewController;
import com.ralnebex.lovestar.audio.controller.AudioTrackManualSettingController;
import com.ralnebex.lovestar.chat.audio.AudioCallback;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.ToastUtil;

public class RecordPreView extends RelativeLayout implements AudioCallback, PreviewSeekBar.SeekBarTouchCallback, View.OnClickListener {
    enum PlayStatus {
        NONE,
        READY,
        PLAYING;
    }

    private PlayStatus status = PlayStatus.READY;
    private final ImageView ivPlayIcon;
    private final PreviewSeekBar soundProgress;
    private final TextView tvTime;
    private String filePath;
    private final Context context;
    private static final String logTag = "Tom";
    /**
     * Duration in whole seconds, as the time formatter and PreviewSeekBar's ×1000 scaling treat
     * it.
     */
    private int duration;
    private static boolean isPrintLog = false;
    private String playingID = "";
    /**
     * Set after a seek or a manual pause, so the next play resumes from the bar's position instead
     * of the start.
     */
    private boolean isTouch = false;
    private boolean isManualStop = false;

    /**
     * Turns seconds into minutes and seconds and pads the minutes with a space to two places: 75
     * gives " 1:15" and 605 gives "10:05".
     */
    public String formatRecordProgressTimeForUI(int durationOrPeriod) {

        int minute = (int) Math.floor(durationOrPeriod / 60);
        int second = durationOrPeriod % 60;
        return String.format("%2d:%02d", minute, second);
    }

    public RecordPreView(Context context) {
        this(context, null);
    }

    public RecordPreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.activity_record_preview, this, true);
        ivPlayIcon = (ImageView) v.findViewById(R.id.ivPlay);
        soundProgress = (PreviewSeekBar) v.findViewById(R.id.soundProgress);
        tvTime = (TextView) v.findViewById(R.id.tvTime);
        ivPlayIcon.setOnClickListener(this);
        soundProgress.setSeekBarTouchCallback(this);
    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onCompletePlay(String audioPath, String msgId) {
        printLog(logTag, "complete play other");

        // 当前录音播放完毕后，重置其播放状态
        if (audioPath != null && audioPath.equals(filePath)) {
            // Running setAudioPath again with the same path and duration resets the icon, bar and
            // label for a fresh play from the start.
            isTouch = false;
            playingID = "";
            AudioController.get().removeOberver(this);
            setAudioPath(filePath, duration);
            printLog(logTag, "complete play current");
        }
    }

    @Override
    public void onFailedPlay(int reason, String msg) {
        AudioController.get().removeOberver(this);
        playingID = "";
        refreshUIStatus(PlayStatus.READY, false);
    }

    @Override
    public void onStartRecord(String path) {

    }

    @Override
    public void onVolumeSize(double vol) {

    }

    @Override
    public void onCompleteRecord(String path, int timeLen) {

    }

    @Override
    public void onFailedRecord(int reason, String msg) {

    }

    @Override
    public void onPlayProgress(float progress, String audioPath, String msgId) {
        if (audioPath != null && audioPath.equals(filePath)) {
            // progress is a 0–1 fraction: 0.5 of a 30 s clip shows 0:15 and puts the bar at 5000
            // of 10000. Times past the duration are skipped, and so is every update while the user
            // drags the thumb.
            int playTime = (int) (duration * progress);
            if (playTime <= duration && !soundProgress.isTouch) {
                tvTime.setText(formatRecordProgressTimeForUI(playTime));
                soundProgress.setProgress((int) (progress * 10000));
            }
        }
    }

    public void setAudioPath(String path, int time) {
        // resetUI clears filePath, so the new path must be assigned after it, not before.
        resetUI();
        filePath = path;
        duration = time;

        // A file the controller cannot prepare is marked NONE, so a tap only shows an error toast.
        if (isPrepared()) {
            status = PlayStatus.READY;
        } else {
            status = PlayStatus.NONE;
        }

        resetTimeAndProgress(time);
    }

    private void resetTimeAndProgress(final int time) {
        // The label and bar reset is posted through UiHandlers, so it runs after this call returns
        // rather than at once.
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                tvTime.setText(formatRecordProgressTimeForUI(time));
                soundProgress.reset();
            }
        });
    }


    public boolean isPrepared() {
        return AudioController.get().isPrepared(filePath);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.ivPlay) {
            handlePlayEvent(status);
        }
    }

    /**
     * Dispatches on the status argument, which callers pass as the current field value, and each
     * branch updates the field itself.
     */
    private void handlePlayEvent(PlayStatus status) {
        switch (status) {
            case NONE:
                ToastUtil.show(context, "录音文件损坏");
                break;
            case READY:
                // While audio mode is active only a toast is shown, and the status stays READY.
                if (AudioBallViewController.get().isAudioMode()) {
                    ToastUtil.show(context, R.string.is_audio_now);
                }else{
                    if (!AudioTrackManualSettingController.audioMessageIsSpeakerPhoneModeBySetting()) {
                        ToastUtil.show(R.string.toast_use_earpiece_listen);
                    }
                    this.status = PlayStatus.PLAYING;
                    AudioController.get().addObserver(this, context);
                    refreshUIStatus(PlayStatus.PLAYING, false);
                    soundProgress.setSoundDuration(duration);
                    // After a seek or a pause, playback resumes from the bar. A bar at its end
                    // backs off 5 percent, so with a max of 10000 it restarts from 9500.
                    if (isTouch) {
                        int progress = soundProgress.getCurrentPlayProgress() == soundProgress.getMax() ? soundProgress.getMax() - (int) (soundProgress.getMax() * 0.05) : soundProgress.getCurrentPlayProgress();
                        // playingID holds the id the controller returns and is cleared whenever
                        // playback ends, fails or is stopped.
                        playingID = AudioController.get().play(null, filePath, progress, null);
                        isTouch = false;
                    } else {
                        playingID = AudioController.get().play(null, filePath, null);
                    }
                }
                break;
            case PLAYING:
                this.status = PlayStatus.READY;
                isManualStop = true;
                AudioController.get().removeOberver(this);
                AudioController.get().stopPlay();
                // Keeping the progress and setting isTouch makes the next tap resume where
                // playback stopped.
                refreshUIStatus(PlayStatus.READY, isManualStop);
                isTouch = true;
                playingID = "";
                break;
        }
    }

    /**
     * NONE only updates the status field and leaves the icon and bar as they are.
     */
    private void refreshUIStatus(PlayStatus curStatus, boolean keepProgerss) {
        this.status = curStatus;
        if (curStatus == PlayStatus.PLAYING) {
            ivPlayIcon.setImageResource(R.drawable.pause_record);
        } else if (curStatus == PlayStatus.READY) {
            ivPlayIcon.setImageResource(R.drawable.play_record);
            if (!keepProgerss) {
                soundProgress.setProgress(0);
            }
        }
    }

    @Override
    public void setSeekTo(int progress) {
        printLog(logTag + "--seekTo", String.valueOf(progress));
        isTouch = true;
        // Progress is out of 10000, so at 5000 on a 30 s clip the label shows " 0:15".
        int time = (int) (duration * progress * 0.0001);
        tvTime.setText(formatRecordProgressTimeForUI(time));
        if (!Strings.isNullOrEmpty(filePath)) {
            printLog(logTag, filePath);
            // 当滑块滑到了最右端时，progress需要再进行一次处理
            if (progress == soundProgress.getMax()) {
                // This is the same 5 percent back-off as in handlePlayEvent, so a drag to the very
                // end seeks to 9500 of 10000 rather than to the exact end.
                progress = soundProgress.getMax() - (int) (soundProgress.getMax() * 0.05);
            }
            AudioController.get().seekTo(filePath, progress);
        }
    }

    private void printLog(String tag, String msg) {
        if (isPrintLog) {
            Log.i(tag, msg);
        }
    }

    /**
     * Clears the file and duration and stops the controller's playback. The row stays NONE until
     * setAudioPath is called again.
     */
    public void stopPlay() {
        resetUI();
        duration = 0;
        filePath = null;
        AudioController.get().removeOberver(this);
        AudioController.get().stopPlay();
    }

    private void resetUI() {
        status = PlayStatus.NONE;
        soundProgress.reset();
        ivPlayIcon.setImageResource(R.drawable.play_record);
        filePath = null;
    }
}
