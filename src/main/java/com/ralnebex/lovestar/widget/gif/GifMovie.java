/*
 * Loads a GIF from a stream into frames and plays it back by elapsed time. decodeStream first
 * checks MemCacheManager by key and otherwise queues a GifDecoder on a shared OperationQueue.
 * parseOk, the GifAction callback handed to that decoder, records the size when frame 1 arrives
 * and marks the movie ready on GIF_DECODER_SUCCESS. Each such report is passed on the UI thread to
 * observers, which are held weakly. draw asks getNextBitmap for the frame due now and scales it to
 * fit the bounds it is given.
 */
package com.ralnebex.lovestar.widget.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.OperationQueue;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.lovestar.http.MemCacheManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * gif decode
 */
public class GifMovie implements GifAction {
    /**
     * Shared by every GifMovie, so decodes from all instances go through this one queue.
     */
    static OperationQueue queue = new OperationQueue();
    /**
     * Passed as frameIndex to parseOk to mean the whole stream is decoded, as opposed to a frame
     * index such as 1.
     */
    static final int GIF_DECODER_SUCCESS = -1;
    /**
     * addObserver swaps in a new list instead of editing this one, so a notifyDecode loop already
     * running over the old list is not disturbed.
     */
    public List<WeakReference<GifMovieCallback>> m_List = new ArrayList<WeakReference<GifMovieCallback>>();
    private String key;
    private boolean isReady;
    private boolean isStart;
    /**
     * Set when decoding finishes and cleared by the next getNextBitmap call, which then reports
     * isStart for the first frame shown.
     */
    private boolean isFirstStart;
    private boolean isEnd;
    private int width;
    private int height;
    private int length;
    private GifDecoder gifDecoder = null;
    /**
     * Uptime in milliseconds of the last frame advance; compared with the shown frame's delay.
     */
    private long m_lastDrawTime = 0;
    private int m_lastFrameCount = 0;

    private GifFrame m_lastDrawFrame;

    public interface GifMovieCallback {
        void onDecoder(GifMovie m, int result);
    }

    /**
     * Rebuilds the list and drops cleared references along the way. If the same observer instance
     * is already present, it returns early and leaves the old list, uncleaned, in place.
     */
    public void addObserver(GifMovieCallback observer) {
        List<WeakReference<GifMovieCallback>> tempList = new ArrayList<WeakReference<GifMovieCallback>>();
        for (WeakReference<GifMovieCallback> reference : m_List) {
            if (AvqUtils.Weak.isValidWeak(reference)) {
                if (reference.get() == observer) {
                    return;
                }
                tempList.add(reference);
            }
        }
        tempList.add(new WeakReference<GifMovieCallback>(observer));
        m_List = tempList;
    }

    public boolean isReady() {
        return isReady;
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLength() {
        return length;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public GifDecoder getGifDecoder() {
        return gifDecoder;
    }

    /**
     * 回去下一帧
     */
    private Bitmap getNextBitmap() {
        // isStart and isEnd describe only the frame chosen by this call, so both are cleared
        // first.
        isStart = false;
        isEnd = false;
        GifFrame frame = null;
        if (gifDecoder != null) {
            long nowTime = SystemClock.uptimeMillis();
            // Frames advance only once decoding is done, a frame has been drawn and there is more
            // than one frame; otherwise frame 0 is shown.
            if (isReady && m_lastDrawFrame != null && gifDecoder.getFrameCount() > 1) {
                // The check is a strict comparison. With a delay of 100 and a last draw at 1000, a
                // call at 1100 keeps the frame and a call at 1101 advances it.
                if (nowTime - m_lastDrawTime > m_lastDrawFrame.delay) {
                    // Wraps around the frame count. With 3 frames, index 2 sets isEnd and the step
                    // from 2 back to 0 sets isStart.
                    int position = (m_lastFrameCount + 1) % gifDecoder.getFrameCount();
                    if (position == gifDecoder.getFrameCount() - 1) {
                        isEnd = true;
                    } else if (position == 0) {
                        isStart = true;
                    }
                    frame = gifDecoder.getFrame(position);
                    m_lastFrameCount = position;
                    m_lastDrawTime = nowTime;
                } else {
                    frame = m_lastDrawFrame;
                    if (frame == null) {
                        frame = gifDecoder.getFrame(0);
                    }
                }
                // The first call after decoding reports a start, whatever position was chosen
                // above.
                if (isFirstStart) {
                    isStart = true;
                    isEnd = false;
                    isFirstStart = false;
                }
            } else {
                // While decoding is still running, the first frame already decoded serves as a
                // preview.
                if (gifDecoder.getFrameCount() > 0) {
                    frame = gifDecoder.getFrame(0);
                }
            }
            if (frame != null) {
                m_lastDrawFrame = frame;
                return frame.image;
            }
        }
        return null;
    }

    /**
     * The frame keeps its aspect ratio and is drawn at the canvas's top-left corner.
     */
    public void draw(Canvas canvas, int maxWidth, int maxHeight, Paint paint) {

        // Start animation
        Bitmap mBitmap = getNextBitmap();

        if (mBitmap == null) {
            return;
        }

        float scaleWidth = maxWidth / (float) mBitmap.getWidth();
        float scaleHeight = maxHeight / (float) mBitmap.getHeight();
        Rect src = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // Scale uniformly so the frame fits inside maxWidth x maxHeight
        float scale = Math.min(scaleWidth, scaleHeight);
        // Example: a 200x100 bitmap in 100x100 bounds gives scales of 0.5 and 1.0, so the minimum,
        // 0.5, yields a 100x50 destination.
        Rect dst = new Rect(0, 0, (int) (mBitmap.getWidth() * scale), (int) (scale * mBitmap.getHeight()));
        canvas.drawBitmap(mBitmap, src, dst, paint);
    }

    public void draw(Canvas canvas, int maxWidth, int maxHeight) {

        // Zero or negative bounds, or no canvas, draw nothing.
        if (maxWidth <= 0 || maxHeight <= 0 || canvas == null) {
            return;
        }
        draw(canvas, maxWidth, maxHeight, null);
    }

    /**
     * A null key returns null. A cached movie is reused as it is, with the observer added and the
     * stream left unread.
     */
    public static GifMovie decodeStream(InputStream is, String key, GifMovieCallback observer) {
        if (key == null) {
            return null;
        }
        GifMovie gifMovie = MemCacheManager.get().getGifMovieFromMemCache(key);
        if (gifMovie != null) {
            gifMovie.addObserver(observer);
            return gifMovie;
        }
        try {
            // Rewinds the stream if it supports reset; any failure is ignored and decoding starts
            // at the current position.
            is.reset();
        } catch (Exception e) {
            // ignore
        }

        gifMovie = new GifMovie();
        gifMovie.setKey(key);
        gifMovie.addObserver(observer);
        gifMovie.decode(is);

        // The movie is cached before decoding finishes, so later calls with the same key share the
        // same in-progress movie.
        MemCacheManager.get().addGifMovieToMemCache(key, gifMovie);

        return gifMovie;
    }

    private void decode(InputStream is) {
        // A null stream leaves gifDecoder null, so no frames are drawn and no callbacks arrive.
        if (is == null) {
            return;
        }
        gifDecoder = new GifDecoder(this);
        gifDecoder.setGifImage(is);
        queue.addOperation(gifDecoder);
    }

    @Override
    public void parseOk(boolean parseStatus, int frameIndex) {
        // Unsuccessful reports are dropped without telling observers.
        if (parseStatus) {
            if (gifDecoder == null) {
                return;
            }
            if (frameIndex == 1) {
                width = gifDecoder.width;
                height = gifDecoder.height;
            } else if (frameIndex == GIF_DECODER_SUCCESS) {
                // Example: 4 frames give 4 * 45 * 1000 = 180000.
                length = gifDecoder.getFrameCount() * 45 * 1000;
                MemCacheManager.get().addGifMovieToMemCache(key, this);
                isReady = true;
                isFirstStart = true;
            }
            // Observers receive every successful report, including intermediate frame indices, and
            // not only completion.
            notifyDecode(frameIndex);
        }
    }

    public void notifyDecode(final int result) {
        UIThread.run(new Runnable() {
            @Override
            public void run() {
                for (WeakReference<GifMovieCallback> ref : m_List) {

                    if (AvqUtils.Weak.isValidWeak(ref)) {
                        ref.get().onDecoder(GifMovie.this, result);
                    }
                }
            }
        });
    }
}
