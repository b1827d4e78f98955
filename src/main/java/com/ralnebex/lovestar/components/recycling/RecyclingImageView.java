/*
 * An ImageView that hands every image load to the DownloadManager singleton, passing itself as the
 * target and always HttpOperation.INVALID_ROOM_ID as the last argument. The overloads differ only
 * in which arguments the caller supplies. Missing arguments get fixed defaults: the
 * album_load_failure drawable when no resource id is given, false for the circle, resize and crop
 * flags, and null for the extra view slot. The loadSuccess flag is held here for callers but
 * nothing in this class changes it on its own.
 */
package com.ralnebex.lovestar.components.recycling;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvevo.android.cache.HttpOperation;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.widget.CirCleProgressView;

public class RecyclingImageView extends ImageView {
    /**
     * Starts false and changes only through setLoadSuccess, so its value reflects whatever the
     * last caller of that setter reported.
     */
    protected boolean loadSuccess = false;

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadSuccess(boolean loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    /**
     * Simplest form: album_load_failure as fallback, no companion view, no circle clipping and no
     * resizing.
     */
    public void loadImage(String url) {
        DownloadManager.get().loadImageWithDefaultResId(url, this, R.drawable.album_load_failure,
                                                          null,
                false, false, HttpOperation.INVALID_ROOM_ID);
    }

    public void loadImage(String url, boolean isCircleImage) {
        DownloadManager.get().loadImageWithDefaultResId(url, this, R.drawable.album_load_failure,
                                                          null,
                                               isCircleImage, false, HttpOperation.INVALID_ROOM_ID);
    }

    /**
     * The TextView goes into the same argument slot that other overloads fill with a root View or
     * null.
     */
    public void loadImage(String url, TextView textView) {
        DownloadManager.get().loadImageWithDefaultResId(url, this, R.drawable.album_load_failure,
                                                          textView,
                false, false, HttpOperation.INVALID_ROOM_ID);
    }

    /**
     * Uses DownloadManager.loadImage rather than the resource-id variant, so the supplied Bitmap
     * takes the place of a drawable id and the progress view fills the companion-view slot.
     */
    public void loadImage(String url, Bitmap bitmap, CirCleProgressView circleProgress) {
        DownloadManager.get().loadImage(url, this, bitmap, circleProgress, false, HttpOperation.INVALID_ROOM_ID);

    }

    public void loadImage(String url, int defaultResId) {
        DownloadManager.get().loadImageWithDefaultResId(url,this,defaultResId,null, false,false,HttpOperation.INVALID_ROOM_ID);
    }

    /**
     * Same as the two-argument resource overload, but the caller controls circle clipping and
     * resizing.
     */
    public void loadImage(String url, int defaultResId, boolean isCircleImage, boolean shouldResize) {
        DownloadManager.get().loadImageWithDefaultResId(url,this,defaultResId,null,isCircleImage,shouldResize,HttpOperation.INVALID_ROOM_ID);
    }

    public void loadImage(String url, int defaultResId, boolean isCircleImage, boolean shouldResize, View rootView) {
        DownloadManager.get().loadImageWithDefaultResId(url,this,defaultResId,rootView,isCircleImage,shouldResize,HttpOperation.INVALID_ROOM_ID);
    }

    /**
     * The needCrop overloads reach the eight-argument loadImageWithDefaultResId; the other
     * resource-id overloads use the seven-argument form.
     */
    public void loadImage(String url, int defaultResId, boolean isCircleImage, boolean shouldResize, boolean needCrop) {
        DownloadManager.get().loadImageWithDefaultResId(url,this,defaultResId,null,isCircleImage,shouldResize, needCrop,HttpOperation.INVALID_ROOM_ID);
    }

    public void loadImage(String url, int defaultResId, boolean isCircleImage, boolean shouldResize, boolean needCrop, View rootView) {
        DownloadManager.get().loadImageWithDefaultResId(url,this,defaultResId,rootView,isCircleImage,shouldResize,needCrop,HttpOperation.INVALID_ROOM_ID);
    }

    public void loadImage(String url, View rootView) {
        DownloadManager.get().loadImageWithDefaultResId(url, this, R.drawable.album_load_failure,
                rootView,
                false, false, HttpOperation.INVALID_ROOM_ID);
    }

    public void loadImage(String url, Bitmap bitmap, View rootView) {
        DownloadManager.get().loadImage(url, this, bitmap, rootView, false, HttpOperation.INVALID_ROOM_ID);
    }

    /**
     * Equivalent to the rootView Bitmap overload called with a null view.
     */
    public void loadImage(String url, Bitmap bitmap) {
        DownloadManager.get().loadImage(url, this, bitmap, null, false, HttpOperation.INVALID_ROOM_ID);

    }
}
