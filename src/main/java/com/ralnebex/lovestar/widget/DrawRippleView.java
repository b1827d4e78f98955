/*
 * Draws an expanding radial-gradient ripple in the middle of the view, driven by a background
 * thread that grows the radius every 60 ms and posts redraws. The first non-empty size change
 * creates the paints and starts the animation. After that, start, stop, resume and destroy work
 * through a shared running flag that the worker loop checks. XML attributes can cap the number of
 * ripples, stop the ripple after some seconds through a UI-thread timer, or stop it when the sound
 * completes. A callback reports when the worker ends.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.shake.VibrationController;

import java.util.TimerTask;

public class DrawRippleView extends View implements Runnable {

    /**
     * The current worker. A worker whose thread is no longer this one leaves its loop, so a fresh
     * start retires any older worker.
     */
    private volatile Thread m_thread;
    private float cx;
    private float cy;
    private float radius;
    private float radiusClear;
    private float RADIUS_DEFAULT = 20;
    private float RADIUSEX_DEFAULT = 50;

    private final int CLEARALPHA_DEFAULT = 150;

    private volatile boolean m_isRunning = false;

    private boolean isOnSizeChangedForStart;

    /**
     * Per-tick growth of the radius. It shrinks by a quarter each tick and is reset to
     * RADIUSEX_DEFAULT when a ripple finishes.
     */
    private float radiusEx = RADIUSEX_DEFAULT;

    /**
     * Number of ripples before the worker ends on its own. Zero or negative repeats until stopped.
     */
    private int m_nRepeatTimes = -1;

    /**
     * Seconds before a timed stop. A negative value disables the timer.
     */
    private int m_nDuration = -1;
    private boolean m_bStopWhenAudioComplete;

    /**
     * Alpha of the fading outer ring. Integer maths takes 150 to 111, 81, 60 and so on down to 0
     * over successive ticks.
     */
    private int m_nClearAlpha = 150;

    private boolean m_bStopByAudioComplete;

    private boolean m_bPlayAudio = true;

    // 停止绘制回调
    private StopDrawCallback m_cbStopDraw;

    private MediaPlayer.OnCompletionListener m_listenerAudioPlayComplete;
    private boolean isNeedVibrate = true;

    /**
     * 延迟退出任务
     */
    private TimerTask timerTask;

    public interface StopDrawCallback {
        void onStopDrawRipple(boolean isStopByAudioComplete);
    }

    public DrawRippleView(Context context) {
        super(context);

        timerTask = new TimerTask() {
            @Override
            public void run() {
                stop();
            }
        };
    }

    public DrawRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        timerTask = new TimerTask() {
            @Override
            public void run() {
                stop();
            }
        };

        getAttributeFromXml(context, attrs);
    }

    // 设置外部回调
    public void setStopDrawCallback(StopDrawCallback cb) {
        m_cbStopDraw = cb;
    }

    public void enablePlayAudio(boolean bEnable) {
        m_bPlayAudio = bEnable;
    }

    private Paint mPt;

    private Paint mPtClear;

    // 从XML配置文件获取
    private void getAttributeFromXml(Context context, AttributeSet attrs) {

        initDefaultValue();

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ShanliaoDrawRippleView);

        // Styleable indices 0, 1 and 2 hold duration, repeat count and stop-on-audio-complete.
        // Missing attributes keep -1 or false.
        m_nRepeatTimes = a.getInteger(1, m_nRepeatTimes);
        m_nDuration = a.getInteger(0, m_nDuration);
        m_bStopWhenAudioComplete = a.getBoolean(2, false);

        a.recycle();

        // Without this flag the listener stays null, and nothing here stops the ripple when the
        // sound completes.
        if(m_bStopWhenAudioComplete){
            m_listenerAudioPlayComplete = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    m_bStopByAudioComplete = true;
                    stop();
                }
            };
        }
    }

    private void initDefaultValue() {
        // Both radii read the same dimension, so each ripple starts at a radius equal to its first
        // growth step.
        this.RADIUS_DEFAULT = getResources().getDimension(R.dimen.alertdlg_bell_rippleradius);
        this.RADIUSEX_DEFAULT = getResources().getDimension(R.dimen.alertdlg_bell_rippleradius);
        this.radiusEx = this.RADIUSEX_DEFAULT;
        m_bStopByAudioComplete = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This runs only for a non-empty size while idle, so a resize during the animation keeps
        // the old centre and paints. The paints created here must exist before onDraw runs.
        if (w != 0 && h != 0 && !m_isRunning) {

            mPt = new Paint();
            mPt.setColor(Color.YELLOW);
            mPt.setAlpha(200);
            mPt.setAntiAlias(true); // 抗锯齿
            mPt.setDither(true);
            mPtClear = new Paint();
            mPtClear.setColor(Color.YELLOW);
            mPtClear.setAlpha(CLEARALPHA_DEFAULT);
            mPtClear.setAntiAlias(true); // 抗锯齿
            mPtClear.setDither(true);
            // These are integer halves: a width of 101 gives cx 50, not 50.5.
            cx = w / 2;
            cy = h / 2;
            radius = RADIUS_DEFAULT;
            // Auto-start happens only on the first qualifying size change. Later ones just reset
            // the geometry.
            if (!isOnSizeChangedForStart) {
                isOnSizeChangedForStart = true;
                start();
            }

        }
    }

    public void start() {
        // A second start while running is ignored, so one run launches one worker.
        if (m_isRunning)
            return;
        m_isRunning = true;
        m_thread = new Thread(this);
        m_thread.start();
    }

    public void stop() {
        // The worker sees the cleared flag after its current sleep, about 60 ms at most. It then
        // posts a final redraw and fires the callback.
        m_isRunning = false;
        VibrationController.getInstance().stopVibrate();
        VibrationController.getInstance().stopPlaySound();
    }

    public void resume() {
        // If the worker loop has not exited yet, setting the flag lets it continue; otherwise a
        // new worker is started.
        if (m_thread != null && m_thread.isAlive()) {
            m_isRunning = true;
        } else {
            start();
        }
    }

    public void destroy() {
        stop();
        // The interrupt wakes the sleep early, and the loop then sees the cleared flag and exits.
        if (m_thread != null)
            m_thread.interrupt();
    }

    private void vibrate() {
        if (isNeedVibrate) {
            VibrationController.getInstance().vibrate(getContext());
        }
    }

    public void setIsNeedVibrate(boolean isNeedVibrate) {
        this.isNeedVibrate = isNeedVibrate;
    }

    private void playAudio() {
        if (m_bPlayAudio) {
            VibrationController.getInstance().PlaySound(ContextUtils.getSharedContext(), m_listenerAudioPlayComplete);
        }
    }

    public int rippleColor = R.color.white70;

    /**
     * Expects a colour resource id, because onDraw resolves it with getColor. It also resets the
     * growth step and the stopped-by-audio flag.
     */
    public void setRipperColor(int color) {
        rippleColor = color;
        initDefaultValue();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gradient runs from the ripple colour at the centre to transparent at half the
        // radius, mirrored outward. It is rebuilt each frame from the current radius.
        RadialGradient rg = new RadialGradient(cx, cy, radius / 2, new int[]{getResources().getColor(rippleColor), 0x0000000}, null, Shader.TileMode.MIRROR);
        mPt.setShader(rg);
        canvas.drawColor(Color.YELLOW, PorterDuff.Mode.DST_IN);
        // Once stopped, no circles are drawn, so the final redraw clears the ripple.
        if (!m_isRunning)
            return;
        // The outer ring appears only after a ripple has finished and left radiusClear set.
        if (radiusClear > 0) {
            RadialGradient rgClear = new RadialGradient(cx, cy, radiusClear / 2, new int[]{getResources().getColor(R.color.white30), 0x0000000}, null, Shader.TileMode.MIRROR);
            mPtClear.setShader(rgClear);
            canvas.drawCircle(cx, cy, radiusClear, mPtClear);
        }
        canvas.drawCircle(cx, cy, radius, mPt);
    }

    @Override
    public void run() {
        playAudio();

        vibrate();

        int nTimeSleep = 60;
        int nRepeatCount = 1;

        startExecuteDuration();

        // The loop also exits when a later start has replaced m_thread.
        while (m_isRunning && m_thread == Thread.currentThread()) {

            try {
                Thread.sleep(nTimeSleep);
            } catch (InterruptedException e) {
                // Clears the interrupt status so later sleeps are not cut short. The loop
                // condition decides whether to continue.
                Thread.interrupted();
            }

            // The growth is geometric. With a step of 50 the radius grows by 50, 37.5, 28.1 and so
            // on, about 200 in total. The step drops below 1 after 14 ticks, roughly 0.84 s.
            radius += radiusEx;
            radiusEx = radiusEx / 4 * 3;

            // The ripple has finished: the clear ring takes over at the reached radius, and a new
            // ripple restarts from the defaults.
            if (radiusEx < 1) {
                radiusClear = radius + radiusEx;
                radius = RADIUS_DEFAULT;
                radiusEx = RADIUSEX_DEFAULT;
                m_nClearAlpha = CLEARALPHA_DEFAULT;
                // With m_nRepeatTimes set to 2, the first finish raises the count to 2 and the
                // second finish breaks out of the loop.
                if (m_nRepeatTimes > 0) {
                    if (nRepeatCount == m_nRepeatTimes) {
                        break;
                    }
                    ++nRepeatCount;
                }
            } else {
                radiusClear += radiusEx;
                m_nClearAlpha = m_nClearAlpha / 4 * 3;
                mPtClear.setAlpha(m_nClearAlpha);
            }
            postInvalidate();
        }
        postInvalidate();
        // 停止动画
        if (m_isRunning && m_thread == Thread.currentThread()) {
            stop();
        }

        // 回调
        if (m_cbStopDraw != null) {
            m_cbStopDraw.onStopDrawRipple(m_bStopByAudioComplete);
        }

        // Reset so the next run reports a plain stop unless the audio completes again.
        m_bStopByAudioComplete = false;

    }

    public void startExecuteDuration() {
        // 如果小于0，则不定时停止
        if (m_nDuration < 0) return;
        // A restart replaces any pending timed stop instead of adding a second one.
        cancelDurationTask();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                stop();
            }
        };
        // Seconds become milliseconds: a duration of 3 calls stop() after 3000 ms.
        UIThread.delayExecute(timerTask, m_nDuration * 1000);
    }

    // 取消定时停止
    public void cancelDurationTask() {
        if (timerTask != null) {
            UIThread.cancelExecute(timerTask);
        }
    }
}
