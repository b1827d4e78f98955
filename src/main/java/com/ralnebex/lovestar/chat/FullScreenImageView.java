/*
 * Shows one bitmap scaled to cover the view's visible box (or the screen minus a padding rect),
 * centred and cropped at the edges. An image can come from a resource, the memory cache, a disk
 * decode on the IO queue, or a download whose DownloadCallback feeds the result back. Each
 * successful source ends in addImage, which computes positionRect, stores the bitmap and requests
 * a redraw; onDraw then paints the bitmap into that rect. The padding rect of the last URL load is
 * kept in rect so that a download finishing later can reuse it. DownloadListener hears start,
 * progress and finish, and LoadBitmapListener receives each image as it was passed to addImage.
 */
package com.ralnebex.lovestar.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.CommonFunc;

import java.io.File;
import java.lang.ref.WeakReference;

public class FullScreenImageView extends View {
    private Bitmap bitmap;
    /**
     * Set by setDefaultPadding on each URL load and read by DownloadCallback when a download
     * finishes; it stays null until a URL load has happened.
     */
    private Rect rect;//默认内边距
    private Rect sizeRect;
    /**
     * Destination rect for onDraw in view coordinates; its left or top goes negative when the
     * scaled image overflows the box.
     */
    private Rect positionRect;//用于修改image上下左右到边界的距离

    private DownloadListener downloadListener;
    private LoadBitmapListener loadBitmapListener;
    private DownloadCallback downloadCallback;

    public FullScreenImageView(Context context) {
        this(context,null);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sizeRect = new Rect();
        positionRect = new Rect();
    }

    public void setDefaultPadding(Rect rc){
        this.rect = rc;
    }

    public void setDownloadListener(DownloadListener cb){
        this.downloadListener = cb;
    }

    /**
     * Only drops the field; the view draws nothing on its next onDraw.
     */
    public void clear(){
        try{
            if(bitmap != null){
                //Remove Bitmap by assigning null to it
                bitmap = null;
            }
        }catch (Exception e){
            Logger.log(e);
        }
    }

    /**
     * A null img is ignored. rc is read only when the visible rect is 100 px or less on a side,
     * and in that case it must not be null.
     */
    public void addImage(Bitmap img, Rect rc){
        if(img != null){
            //Bitmap 要展示的矩形
            Rect targetRc = new Rect();
            // The visible part of this view can be empty or tiny before layout, which the 100 px
            // check below catches.
            getLocalVisibleRect(targetRc);

            int w,h;
            if(targetRc.width() > 100 && targetRc.height() > 100 ){
                w = targetRc.width();
                h = targetRc.height();
            }else{
                w = CommonFunc.getScreenWidth() - rc.left - rc.right;
                h = CommonFunc.getScreenHeight() - rc.top - rc.bottom;
            }

            Bitmap shown = img;
            // Only images wider than the target box are shrunk. shrinkBitmap scales to cover the
            // full screen, not w×h.
            if(img.getWidth() > w){
                shown = shrinkBitmap(img);
            }

            double w2h = w/(double)h;
            double wh2 = shown.getWidth()/(double)shown.getHeight();

            int newWidth,newHeight;
            // Cover fit: the image fills the whole box and overflows on one axis. A 1000x2000 box
            // (w2h 0.5) with an 800x400 image (wh2 2.0) takes the else branch, giving height 2000
            // and width 4000, so positionRect spans -1500 to 2500 horizontally. A 400x800 image
            // (wh2 0.5) takes the first branch, giving 1000x2000, an exact fit.
            if(w2h >= wh2 ){
                newHeight = (int)( w/wh2 );
                newWidth = w;
            }else{
                newHeight = h;
                newWidth = (int) (h*wh2);
            }

            sizeRect.set(0,0,newWidth,newHeight);
            // Centring offsets; they are negative when the scaled size exceeds the box, and the
            // canvas clips the overflow.
            positionRect.left = (w - newWidth)/2;
            positionRect.top = (h - newHeight)/2;
            positionRect.right = positionRect.left + newWidth;
            positionRect.bottom = positionRect.top + newHeight;

            this.bitmap = shown;

            // The download listener is told before the redraw is requested, and LoadBitmapListener
            // below gets img as passed in, not the shrunken copy.
            if(this.downloadListener != null)
                this.downloadListener.onFinish();
            invalidate();

            if(loadBitmapListener != null)
                loadBitmapListener.onFinish(img);
        }
    }

    /**
     * Both axes use one scale, the larger of the two screen ratios but at most 1, so the aspect
     * ratio is kept and the image still covers the screen. A 4000x3000 image on a 1080x1920 screen
     * uses scale 0.64; a 2000x1000 image keeps its size.
     */
    private Bitmap shrinkBitmap(Bitmap img)
    {
        int width = CommonFunc.getScreenWidth();
        int height = CommonFunc.getScreenHeight();

        int w = img.getWidth();
        int h = img.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float)width / w);
        float scaleHeight = ((float)height / h);
        float scale = Math.min(1f, Math.max(scaleWidth, scaleHeight));
        matrix.postScale(scale, scale);// 长和宽放大缩小的比例
        return Bitmap.createBitmap(img,0,0,w,h,matrix,true);
    }

    public void setLoadBitmapListener(LoadBitmapListener cb){
        this.loadBitmapListener = cb;
    }

    public void loadImageWithUrl(int defResId, Rect rc){
        loadImageWithUrl("", defResId, rc);
    }

    public void loadImageWithUrl(int defResId){
        loadImageWithUrl("", defResId, new Rect(0,0,0,0));
    }
    public void loadImageWithUrl(String url){
        loadImageWithUrl(url,-1, new Rect(0,0,0,0));
    }

    public void loadImageWithUrl(String url, Rect rc){
        loadImageWithUrl(url, -1,rc);
    }

    /**
     * 加载图片：
     * 1.defResId > 0 时直接从资源加载；
     * 2.否则先尝试内存缓存，有缓存 Bitmap 则直接 Show；
     * 3.磁盘文件存在且大小大于0，或是本地 URI，则从磁盘加载；
     * 4.其余情况发起下载请求。
     * @param url
     * @param defResId
     * @param rc
     */
    public void loadImageWithUrl(String url, int defResId, Rect rc){
        // Resource images skip onStart, the padding update and both caches, and they decode on the
        // calling thread.
        if (defResId > 0){
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), defResId);
            addImage(bmp, rc);
            return;
        }

        if(downloadListener != null)
            downloadListener.onStart();

        setDefaultPadding(rc);
        String path = DownloadManager.get().getCachePath(url);
        Bitmap b;

        // The memory cache is keyed by the cache path, the same key getBitmapFromDisk stores
        // under. If path is null or empty, nothing further happens after onStart.
        if((b = MemCacheManager.get().getBitmapFromMemCache(path)) != null){
            addImage(b,rc);
        }else if(!Strings.isNullOrEmpty(path)){
            File f = new File(path);
            // && binds tighter than ||, so a local URI goes to the disk branch even when the cache
            // file is missing or empty.
            if(f.exists() && f.length() > 0 || CommonFunc.isLocalURI(url)){
                getBitmapFromDisk(url, rc, path);
            }else{
                // Created once and reused; it holds the view only weakly, so a pending download
                // does not keep the view alive.
                if(downloadCallback == null) downloadCallback = new DownloadCallback(this);
                DownloadManager.get().load(url,
                        null, null, HttpOperation.DOWNLOAD_IMAGE, downloadCallback, true);
            }
        }
    }

    /**
     * Decodes on the IO queue, caches under filePath, then posts addImage to the UI thread because
     * addImage changes view state. When the decode gives null, nothing is posted and the listener
     * gets no onFinish.
     */
    private void getBitmapFromDisk(final String url, final Rect rc, final String filePath) {
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                Bitmap b = DownloadManager.get().getDiskCacheBitmap(url);
                if (b != null) {
                    MemCacheManager.get().addBitmapToMemCache(filePath, b);
                    final Bitmap finalB = b;
                    UiHandlers.post(new Runnable() {
                        @Override
                        public void run() {
                            addImage(finalB, rc);
                        }
                    });
                }
            }
        });
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(bitmap != null){
            // A null source rect draws the whole bitmap, scaled into positionRect.
            canvas.drawBitmap(bitmap, null, positionRect, null);
        }

    }

    /**
     * onStart comes from URL loads and onProgress from the download callback; onFinish comes after
     * each addImage and when a finished download leaves no file.
     */
    public interface DownloadListener{
        void onStart();
        void onFinish();
        void onProgress(long cur, long total);
    }

    public interface LoadBitmapListener{
        void onFinish(Bitmap b);
    }

    /**
     * Receives download results for the view. Each callback first checks the weak reference, so it
     * returns quietly once the view has been collected.
     */
    private static class DownloadCallback implements HttpDownloader.HttpDownloaderCallback {
        private WeakReference<FullScreenImageView> imageView;

        public DownloadCallback(FullScreenImageView view){
            this.imageView = new WeakReference<>(view);
        }

        @Override
        public void onFinish(String urlPrefix, boolean success,
                             Object requestTag, Object requestExtra,
                             int errorCode, final String id, byte[] bytes, Object item,
                             Exception exception, boolean isChanged) {
            if(!AvqUtils.Weak.isValidWeak(imageView)) return;
            final FullScreenImageView fullScreenView = imageView.get();
            // A Bitmap item is shown directly; otherwise id is used both as a memory-cache key and
            // as a file path.
            if (item instanceof Bitmap) {
                fullScreenView.addImage((Bitmap)item, fullScreenView.rect);
            }else{
                Bitmap img;
                if ((img = MemCacheManager.get().getBitmapFromMemCache(id)) != null){
                    fullScreenView.addImage(img, fullScreenView.rect);
                }else{
                    File file = new File(id);
                    if (file.exists()
                            && file.length() > 0) {
                        // The disk decode runs on the IO queue, and the result is cached under id
                        // before it is posted to the UI thread.
                        IOController
                                .get()
                                .queueExecutTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Bitmap bitmap = DownloadManager
                                                .get()
                                                .getDiskCacheBitmap(id);
                                        if (bitmap != null) {
                                            MemCacheManager
                                                    .get()
                                                    .addBitmapToMemCache(
                                                            id, bitmap);
                                            UiHandlers.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if(fullScreenView != null){
                                                        fullScreenView.addImage(bitmap, fullScreenView.rect);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                });
                    } else if (fullScreenView.downloadListener != null) {
                        // No image could be found, so the listener only gets onFinish to end its
                        // loading state.
                        fullScreenView.downloadListener.onFinish();
                    }
                }
            }
        }

        @Override
        public void onProgress(String urlPrefix, Object requestTag, Object requestExtra,
                               int errorCode, long readBytes, long totalBytes) {
            // Forwards the downloader's byte counts unchanged.
            if(AvqUtils.Weak.isValidWeak(imageView) && imageView.get().downloadListener != null) {
                imageView.get().downloadListener.onProgress(readBytes, totalBytes);
            }
        }

        @Override
        public Object postExecute(String urlPrefix, boolean isNoChange,
                                  String fileNameWithPath, int targetId, byte[] bytes,
                                  Object requestExtra) {
            return null;
        }
    }

}
