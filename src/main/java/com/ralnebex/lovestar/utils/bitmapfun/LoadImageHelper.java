package com.ralnebex.lovestar.utils.bitmapfun;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;

/**
 * Loads the images of the chat's photo list: a photo on the app's resource server shows its
 * small thumbnail, any other one its own address.
 */
public final class LoadImageHelper {

    private LoadImageHelper() {
    }

    public static void loadChatPhotosImage(Activity activity, String url, ImageView imageView, Drawable placeholder) {
        String thumb = LbHttpServerManager.INSTANCE.isInternalResourceHost(url)
                ? URLUtils.getScaleSmallPicUrl_Portrait(url) : url;
        GlideImageLoader.with(activity).loadImage(thumb, imageView, placeholder);
    }
}
