/*
 * A seek bar that follows audio playback and reports where the user releases the thumb. It ignores
 * playback updates while a drag is in progress, and on release passes the current progress to the
 * registered callback.
 */
package com.ralnebex.lovestar.chat.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class PreviewSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private long soundDuration;
    boolean isTouch = false;
    private SeekBarTouchCallback seekBarTouchCallback;

    public void setSoundDuration(long duration){
        soundDuration = duration;
    }

    public void setCurrentPlayProgress(long currentPlayPosition) {
        if (isTouch || soundDuration <= 0)
            return ;
        // The position in milliseconds over the duration in seconds is scaled to 0–10000 and
        // rounded up, so 15000 ms of a 30 s clip gives 5000. The check above skips a duration of
        // zero or less, which avoids dividing by zero.
        int currentProgress = (int)Math.ceil(currentPlayPosition / (double)(soundDuration*1000) * 10000) ;
        setProgress(currentProgress);
    }

    public int getCurrentPlayProgress(){
        return getProgress();
    }


    public void reset(){
        setProgress(0);
    }

    /**
     * This constructor does not register the change listener, so drag tracking and the seek
     * callback stay inactive.
     */
    public PreviewSeekBar(Context context) {
        super(context) ;
    }

    public PreviewSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public PreviewSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        isTouch = false;
        if (seekBarTouchCallback != null)
            seekBarTouchCallback.setSeekTo(getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public interface SeekBarTouchCallback {
        public void setSeekTo(int progress);
    }

    public void setSeekBarTouchCallback(SeekBarTouchCallback seekBarTouchCallback) {
        this.seekBarTouchCallback = seekBarTouchCallback;
    }
}
