/*
 * Glide DataFetcher that streams an image URL through GlideOkHttpDownLoad while reporting progress
 * to a Handler. The constructor builds the downloader and installs the handler at once, so every
 * fetch uses the progress-reporting client; loadData, cleanup and cancel forward to it.
 */
package com.ralnebex.lovestar.utils.glide.progress;

import android.os.Handler;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public class ProgressDataFetcher implements DataFetcher<InputStream> {
    private final String url;
    private GlideOkHttpDownLoad glideOkHttpDownLoad;

    public ProgressDataFetcher(String url, Handler handler) {
        this.url = url;
        glideOkHttpDownLoad = new GlideOkHttpDownLoad(new GlideUrl(url));
        glideOkHttpDownLoad.setProgressHandler(handler);
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return glideOkHttpDownLoad.execute();
    }

    @Override
    public void cleanup() {
        glideOkHttpDownLoad.cleanup();
    }

    @Override
    public String getId() {
        // The raw URL string serves as the fetcher id.
        return url;
    }

    @Override
    public void cancel() {
        glideOkHttpDownLoad.cancel();
    }
}
