/*
 * Draws a capture button as one of three bitmaps chosen by its mode and turns clicks into photo,
 * record-start and record-stop events for a CaptureListener. A click in photo or idle mode only
 * calls clickButton. Recording begins when a caller invokes takeVideo: after 100 ms the button
 * switches to recording and checks the record permission, then a further 100 ms timer calls
 * recordStart and runs a linear animator over the maximum duration. Unpressing, regaining window
 * focus or the animator running out all go through recordEnd, which returns the mode to idle and
 * reports either a short clip or the recorded length.
 */
package com.ralnebex.lovestar.chat.takemedia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.takemedia.lisenter.CaptureListener;
import com.ralnebex.lovestar.chat.takemedia.util.CheckPermission;

public class CaptureButton extends View implements View.OnClickListener{

    private CaptureListener captureListener;    //拍照录像接口
    /**
     * Progress animator from 0 to 361 over duration ms; its value is reported as recording
     * progress and its play time is used as the clip length.
     */
    private ValueAnimator record_anim = ValueAnimator.ofFloat(0, 361); //录制视频的进度条
    private int button_state;   //按钮可执行的功能状态（拍照,录制,两者）
    private int button_size;    //按钮大小
    /**
     * Maximum recording length in ms, used as the animator duration and reported as the length
     * when the timer runs out.
     */
    private int duration;       //录制视频最大时间长度
    private float center_X;
    private float center_Y;
    private float progress;
    private boolean isRecorder; //是否开始录制

    private Paint paint;
    private StartRunnable startRunnable;
    private RecordRunnable recordRunnable;
    private Bitmap videoButton;
    private Bitmap takeVideoButton;
    private Bitmap videoRecording;
    public ButtonMode buttonMode;

    enum ButtonMode {
        BUTTON_TAKE_PHOTO,
        BUTTON_IDLE,
        BUTTON_RECORDING
    }

    public CaptureButton(Context context) {
        super(context);
        videoButton = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_video);
        takeVideoButton = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_take_video);
        videoRecording = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_video_stop);
        // Starts in idle (video) mode while the size comes from the photo icon; button_size is the
        // icon width plus 2 and the center is half the width on both axes, so the icons are
        // treated as square.
        buttonMode = ButtonMode.BUTTON_IDLE;
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#cc000000"));
        setWillNotDraw(false);
        paint.setAlpha(0);
        paint.setAntiAlias(true);

        setDrawingCacheEnabled(true);

        button_size = videoButton.getWidth() + 2;
        center_X = videoButton.getWidth()/2.0f;
        center_Y = videoButton.getWidth()/2.0f;

        startRunnable = new StartRunnable();
        recordRunnable = new RecordRunnable();

        setOnClickListener(this);
    }

    //设置拍视频模式UI
    public void setTakeVideo() {
        // The size and center change with the icon, so requestLayout makes onMeasure pick up the
        // new button_size.
        button_size = takeVideoButton.getWidth() + 2;
        center_X = takeVideoButton.getWidth()/2.0f;
        center_Y = takeVideoButton.getWidth()/2.0f;
        buttonMode = ButtonMode.BUTTON_IDLE;
        invalidate();
        requestLayout();
    }

    //设置拍照模式UI
    public void setTakePhoto() {
        button_size = videoButton.getWidth() + 2;
        center_X = videoButton.getWidth()/2.0f;
        center_Y = videoButton.getWidth()/2.0f;
        buttonMode = ButtonMode.BUTTON_TAKE_PHOTO;
        invalidate();
        requestLayout();
    }

    //设置录制视频UI
    public void setRecording() {
        // Keeps the current size and center, so the stop icon is centered in whatever size the
        // last mode set.
        buttonMode = ButtonMode.BUTTON_RECORDING;
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the view is always a square of button_size.
        int width = button_size;
        int height = button_size;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap cloneBitmap;

        switch (buttonMode) {
            case BUTTON_TAKE_PHOTO:     //拍照模式
                // A copy of the mode's icon is drawn centered; for example, a 100-pixel icon gives
                // button_size 102 and center 50, so it is drawn at 0,0.
                cloneBitmap = Bitmap.createBitmap(videoButton);
                break;
            case BUTTON_IDLE:           //拍视频模式
                cloneBitmap = Bitmap.createBitmap(takeVideoButton);
                break;
            case BUTTON_RECORDING:      //录制视频
                cloneBitmap = Bitmap.createBitmap(videoRecording);
                break;
            default:
                cloneBitmap = null;
        }
        canvas.drawBitmap(cloneBitmap, center_X - cloneBitmap.getWidth() / 2, center_Y - cloneBitmap.getHeight() / 2, null);
    }

    public ButtonMode getButtonMode() {
        return this.buttonMode;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handlerUnpressByState();
    }

    public void handlerUnpressByState() {
        // Cancelling startRunnable first means an unpress within 100 ms of takeVideo never starts
        // recording.
        removeCallbacks(startRunnable);
        switch (buttonMode) {
        case BUTTON_TAKE_PHOTO:
        case BUTTON_IDLE:
            if (captureListener != null) {
                captureListener.clickButton();
            }
            break;
        case BUTTON_RECORDING:
            // recordRunnable is removed in case the 100 ms timer has already posted it, then the
            // clip is ended as a manual stop.
            removeCallbacks(recordRunnable);
            recordEnd(false);
            break;
        }
    }

    public void stopRunnable() {
        removeCallbacks(startRunnable);
        removeCallbacks(recordRunnable);
        record_anim.cancel();
    }

    public void takeVideo() {
        postDelayed(startRunnable, 100);
    }

    public void isRecord(boolean flag) {
        isRecorder = flag;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //界面显示时，录制状态强制恢复为IDLE状态，UI复位
        if (hasFocus && buttonMode == ButtonMode.BUTTON_RECORDING) {
            handlerUnpressByState();
        }
    }

    private class RecordRunnable implements Runnable {
        @Override
        public void run() {
            // The same animator is reused for every clip, so old listeners are cleared first;
            // otherwise each run would add another set.
            record_anim.removeAllUpdateListeners();
            record_anim.removeAllListeners();
            record_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (buttonMode == ButtonMode.BUTTON_RECORDING) {
                        //获得录制进度
                        progress = (float) animation.getAnimatedValue();
                        // captureListener is not null-checked here, so a listener must be set
                        // before recording starts.
                        captureListener.recording(animation.getCurrentPlayTime(), progress);
                    }
                    invalidate();
                }
            });
            record_anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // cancel() also ends the animator, but recordEnd sets the mode to idle before
                    // cancelling, so only a run to the full duration reaches recordEnd(true) here.
                    if (buttonMode == ButtonMode.BUTTON_RECORDING) {
                        recordEnd(true);
                    }
                }
            });
            record_anim.setInterpolator(new LinearInterpolator());
            record_anim.setDuration(duration);
            record_anim.start();
        }
    }

    private class StartRunnable implements Runnable {
        @Override
        public void run() {
            // The mode is already recording before the permission check, so after recordError the
            // button stays in that mode and the 100 ms timer is not started.
            buttonMode = ButtonMode.BUTTON_RECORDING;
            setRecording();
            if (CheckPermission.getRecordState() != 1 && captureListener != null) {
                captureListener.recordError();
                return;
            }
            startAnimation(0, 0);
        }
    }

    /**
     * flag is true only when the animator ran its full duration. For example, an unpress at 900 ms
     * gives recordShort(900), one at 4000 ms gives recordEnd(4000), and a timeout gives
     * recordEnd(duration).
     */
    private void recordEnd(boolean flag) {
        buttonMode = ButtonMode.BUTTON_IDLE;
        if (captureListener != null) {
            //如果没有达到最小视频长度
            if (record_anim.getCurrentPlayTime() < 1500L && flag==false) {
                captureListener.recordShort(record_anim.getCurrentPlayTime());
            }else if (flag == true) {
                captureListener.recordEnd(duration);
            } else {
                captureListener.recordEnd(record_anim.getCurrentPlayTime());
            }
        }
        resetRecordAnim();
    }

    //恢复动画
    private void resetRecordAnim() {
        record_anim.cancel();
        progress = 0;
        invalidate();
        // With the mode now idle, the end callback of this 100 ms timer does nothing unless
        // recording restarts before it fires.
        startAnimation(0, 0);
    }

    /**
     * Used only as a 100 ms timer: callers pass 0 and 0, and the end callback starts the progress
     * animator only if the mode is still recording.
     */
    private void startAnimation(float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (buttonMode == ButtonMode.BUTTON_RECORDING) {
                    if (captureListener != null) {
                        captureListener.recordStart();
                    }
                    post(recordRunnable);
                }
            }
        });
        valueAnimator.setDuration(100);
        valueAnimator.start();
    }

    //设置录制视频最大时长
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.captureListener = captureListener;
    }

    public void setButtonFeatures(int state) {
        this.button_state = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only scales the view to 0.9 while pressed and back on release or cancel; returning
        // super's result keeps normal click handling, so a release still reaches onClick.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                paint.setAlpha(48);
                setScaleX(0.9f);
                setScaleY(0.9f);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                setScaleX(1.0f);
                setScaleY(1.0f);
                paint.setAlpha(0);
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1.0f);
                setScaleY(1.0f);
                paint.setAlpha(0);
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }
}
