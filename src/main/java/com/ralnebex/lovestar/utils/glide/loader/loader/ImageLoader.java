package com.ralnebex.lovestar.utils.glide.loader.loader;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Sets up image loading when the application starts: Glide is built once, with the app's module
 * (ChaoXinGlideModule, named in the manifest) for its caches and OkHttp downloads.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void init(Context context) {
        Glide.get(context.getApplicationContext());
    }
}
