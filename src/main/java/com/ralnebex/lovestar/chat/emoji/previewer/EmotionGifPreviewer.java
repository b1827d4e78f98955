/*
 * Shows an emoji GIF in the previewer popup. getGifStream, reached through
 * GifImagePreviewer.loadImageSource, returns a stream at once when the download manager has the
 * bytes on disk. Otherwise it shows the progress view, starts an asynchronous load and returns
 * null. The download callback then caches the bytes in memory, hides the progress view and plays
 * them on the UI thread in the view held in gifMovieView.
 */
package com.ralnebex.lovestar.chat.emoji.previewer;

import android.content.Context;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.http.MemCacheManager;
import com.ralnebex.lovestar.widget.GifMovieView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class EmotionGifPreviewer extends GifImagePreviewer {

    public EmotionGifPreviewer(Context context) {
        super(context);
    }

    /**
     * View from the latest getGifStream call; onFinish draws only into it, and only when the
     * download's target is this same object.
     */
    private GifMovieView gifMovieView = null;
    @Override
    protected InputStream getGifStream(GifMovieView movieView,String url) {
        if (movieView == null){
            return null;
        }
        this.gifMovieView = movieView;
        byte[] diskCache = DownloadManager.get().getDiskCache(url);
        if (diskCache != null) {
            if (m_vProgress != null) {
                m_vProgress.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(m_vProgress, View.GONE);
            }
            // On a cache hit the stream goes back to loadImageSource, which sets it on the view
            // itself.
            return getGifInputStream(diskCache);
        }
        if (m_vProgress != null) {
            m_vProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(m_vProgress, View.VISIBLE);
        }
        // Clearing keeps the previous GIF from showing during the download; the null returned
        // below tells loadImageSource to set nothing.
        movieView.clearMovie();
        DownloadManager.get().advancedLoad(url, movieView, null, 15, callback, true, HttpOperation.INVALID_ROOM_ID);
        return null;
    }



        HttpDownloader.HttpDownloaderCallback callback = new HttpDownloader.HttpDownloaderCallback() {

            @Override
            public Object postExecute(String url, boolean result, final String cacheKey, int downloadId, byte[] bufferFile, Object extra) {
                // Bytes are kept in memory under the downloader's key only when both key and bytes
                // exist.
                if (cacheKey != null && bufferFile != null) {
                    MemCacheManager.get().addBytesToMemCache(cacheKey, bufferFile);
                }
                return null;
            }

            @Override
            public void onProgress(String url, Object status, Object target, int code, long percent, long total) {
            }

            @Override
            public void onFinish(final String url, boolean result, Object target, Object status, int code,
                                 String msg, final byte[] buffer, Object extra, Exception e, boolean isFromNetwork) {

                if (m_vProgress != null) {
                    m_vProgress.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(m_vProgress, View.GONE);
                }

                // The progress view is already hidden, so a failed or empty load leaves a blank
                // view.
                if (result == false || buffer == null) {
                    return;
                }

                if (gifMovieView  == null || target != gifMovieView) {
                    return;
                }

                // 显示gif图片
                final InputStream isEmotion = getGifInputStream(buffer);
                // The movie is set through the UI handler so the view is touched on that thread.
                UiHandlers.post(new Runnable() {
                    public void run() {
                        gifMovieView.setMovieStream(isEmotion,null);
                    }
                });
            }

        };

    protected InputStream getGifInputStream(byte[] buffer) {
        if (buffer != null) {
            // Each stream reads its own copy, so the view never shares the array that was also
            // handed to the caches.
            return new ByteArrayInputStream(buffer.clone());
        }
        return null;
    }
}
