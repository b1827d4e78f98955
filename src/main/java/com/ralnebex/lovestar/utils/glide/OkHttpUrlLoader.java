/*
 * Glide builds this loader through Factory, and for each request getResourceFetcher wraps the
 * GlideUrl in a new GlideOkHttpDownLoad. The returned fetcher passes loading, cleanup and
 * cancelling on to that download. The width and height are ignored, so the same bytes are fetched
 * whatever size is asked for.
 */
package com.ralnebex.lovestar.utils.glide;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.ralnebex.lovestar.utils.glide.progress.GlideOkHttpDownLoad;

import java.io.InputStream;

/**
 * Makes Glide download images with the app's OkHttp download (GlideOkHttpDownLoad: HTTPDNS,
 * retries, the spare resource server) instead of its own HttpURLConnection.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Holds no state, so build returns a fresh loader each time and teardown has nothing to free.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new OkHttpUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl model, int width, int height) {
        // A new download per call gives each request its own object to run, cancel and clean up,
        // shared by the fetcher's methods below.
        final GlideOkHttpDownLoad download = new GlideOkHttpDownLoad(model);
        return new DataFetcher<InputStream>() {
            @Override
            public InputStream loadData(Priority priority) throws Exception {
                return download.execute();
            }

            @Override
            public void cleanup() {
                download.cleanup();
            }

            @Override
            public String getId() {
                // Glide keys its caches on this id, so requests for the same URL share cached
                // results.
                return model.getCacheKey();
            }

            @Override
            public void cancel() {
                download.cancel();
            }
        };
    }
}
