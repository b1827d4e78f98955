package com.ralnebex.lovestar.utils.glide.progress;

import android.os.Handler;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * A Glide loader for one request (Glide.with(..).using(loader)) that downloads the URL and sends
 * its progress to the handler (the view's progress ring).
 */
public class ProgressModelLoader implements StreamModelLoader<String> {

    private final Handler handler;
    private ProgressDataFetcher fetcher;

    public ProgressModelLoader(Handler handler) {
        this.handler = handler;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        fetcher = new ProgressDataFetcher(model, handler);
        return fetcher;
    }

    /** Stops the download this loader last started, if any. */
    public void cancel() {
        if (fetcher != null) {
            fetcher.cancel();
        }
    }
}
