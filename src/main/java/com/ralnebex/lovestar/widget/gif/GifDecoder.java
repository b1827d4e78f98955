/*
 * Reads the GIF stream given to setGifImage and decodes its frames in order with Glide's decoder.
 * Each frame is added, with its delay, to a list that other threads may read while decoding goes
 * on. The GifAction is told after each frame and at the end. A failed read or a missing frame ends
 * the run with parseStatus false.
 */
package com.ralnebex.lovestar.widget.gif;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a whole GIF into frames on the queue it is run on (GifMovie's OperationQueue), with
 * Glide's frame decoder, reporting each frame and the end to its GifAction.
 */
public class GifDecoder implements Runnable {

    private final GifAction action;
    private final List<GifFrame> frames = new ArrayList<GifFrame>();
    private InputStream in;
    /**
     * Set from the GIF once the read succeeds, before any frame is reported; 0 until then.
     */
    public int width;
    public int height;

    public GifDecoder(GifAction action) {
        this.action = action;
    }

    public void setGifImage(InputStream is) {
        in = is;
    }

    /**
     * Synchronized with the adds in run(), so the frames decoded so far can be read during
     * decoding.
     */
    public synchronized int getFrameCount() {
        return frames.size();
    }

    public synchronized GifFrame getFrame(int index) {
        // An index out of range returns null rather than throwing.
        return index >= 0 && index < frames.size() ? frames.get(index) : null;
    }

    @Override
    public void run() {
        com.bumptech.glide.gifdecoder.GifDecoder decoder =
                new com.bumptech.glide.gifdecoder.GifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
                    @Override
                    public Bitmap obtain(int w, int h, Bitmap.Config config) {
                        // Each frame gets a new bitmap. release keeps nothing, so bitmaps stored
                        // in frames are left alone.
                        return Bitmap.createBitmap(w, h, config);
                    }

                    @Override
                    public void release(Bitmap bitmap) {
                    }
                });
        // A null stream, or any read status other than STATUS_OK, ends the run with frame index 0.
        if (in == null || decoder.read(in, 0) != com.bumptech.glide.gifdecoder.GifDecoder.STATUS_OK) {
            action.parseOk(false, 0);
            return;
        }
        width = decoder.getWidth();
        height = decoder.getHeight();
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            // advance must come before getNextFrame so that frame i is the one decoded.
            decoder.advance();
            Bitmap image = decoder.getNextFrame();
            // Frames decoded before a failure stay in the list. The failure is reported with the
            // 1-based index of the frame that failed.
            if (image == null) {
                action.parseOk(false, i + 1);
                return;
            }
            synchronized (this) {
                frames.add(new GifFrame(image, decoder.getDelay(i)));
            }
            action.parseOk(true, i + 1);
        }
        action.parseOk(true, GifMovie.GIF_DECODER_SUCCESS);
    }
}
