/*
 * Shows the playback position of a sound message and lets the user seek by dragging. The player
 * pushes elapsed time in through setProcessingPlay, which does nothing while a drag is in
 * progress. When the drag ends, the chosen progress goes to the TrackingTouchCallback. Touch
 * events also pass through a lazily built GestureDetector that reports long presses with screen
 * coordinates.
 */
package com.ralnebex.lovestar.chat.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.growingio.android.sdk.autoburry.VdsAgent;

public final class SoundMessageSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private int soundDuration = 0;
    private boolean isTouch = false;
    private TrackingTouchCallback trackingTouchCallback;
    private Context context;
    private GestureDetector gestureDetector;
    private boolean isLongPress = false;
    private SeekBarLongPressListener longPressListener;

    public SoundMessageSeekBar(Context context) {
        this(context, null);
    }

    public SoundMessageSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SoundMessageSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The bar listens to itself. A later setOnSeekBarChangeListener call would replace this
        // listener and stop both the drag flag and the seek callback.
        this.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set while the user drags, so that setProcessingPlay does not move the thumb under the
        // finger.
        this.isTouch = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        this.isTouch = false;
        if (trackingTouchCallback != null) {
            // The raw bar progress is sent, on the same scale setProcessingPlay uses, not a time.
            trackingTouchCallback.setSeekTo(getCurrentPlayProgress());
        }
    }

    public int getCurrentPlayProgress() {
        return this.getProgress();
    }

    public int getCurrentPlayTime() {
        // This reverses setProcessingPlay's scale: duration 5 and progress 5000 give 5 * 5000 *
        // 0.1 = 2500, the elapsed value that produced that progress.
        return (int) (soundDuration * this.getProgress() * 0.1);
    }

    public void reset() {
        this.setProgress(0);
    }

    public void setProcessingPlay(long elapsed) {
        if (!this.isTouch) {
            if (soundDuration > 0) {
                // Elapsed is divided by soundDuration times 1000, scaled to 10000 and rounded up.
                // For example, duration 5 and elapsed 2500 give 2500 / 5000 = 0.5, so progress
                // 5000. Nothing happens until a positive duration is set.
                this.setProgress((int) Math.ceil(((double) elapsed / (soundDuration * 1000)) * 10000));
            }
        }
    }

    public void setSoundDuration(int duration) {
        this.soundDuration = duration;
    }

    public void setTrackingTouchCallback(TrackingTouchCallback callback) {
        this.trackingTouchCallback = callback;
    }
    
    public void setSeekBarLongPressListener(SeekBarLongPressListener listener) {
        this.longPressListener = listener;
    }
    
    GestureDetector.OnGestureListener listener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (longPressListener != null) {
                // Raw coordinates are relative to the screen, not to this view.
                longPressListener.longPressSeekBar(e.getRawX(), e.getRawY());
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (gestureDetector == null) {
            // Built on the first touch, using the context kept by the constructor.
            gestureDetector = new GestureDetector(context, listener);
        }
        gestureDetector.onTouchEvent(event);
        // The detector's result is ignored and the SeekBar's own handling still runs, so normal
        // dragging keeps working alongside long-press detection.
        return super.onTouchEvent(event);
    }
    
    public interface TrackingTouchCallback {
        void setSeekTo(int progress);
    }
    
    public interface SeekBarLongPressListener {
        void longPressSeekBar(float x, float y);
    }
}
