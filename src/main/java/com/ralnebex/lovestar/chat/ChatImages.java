package com.ralnebex.lovestar.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;

import java.io.File;

public class ChatImages {

    /**
     * Returns the placeholder bitmap to show in the Chat Window when a user hasn't tapped the chat
     * image yet.
     */
    public static Bitmap getTapToLoadImage() {
        return ChatImages.TapToLoadImageHolder.TAP_TO_LOAD_IMAGE;
    }

    /**
     * If true, load the chat image when it shows up in the chat window; otherwise it should look like
     * a Button and require user to tap on it to request the actual media resource load.
     */
    public static boolean shallAutoLoadChatImages() {
        // Auto-load only on Wi-Fi. On other networks the tap-to-load placeholder is shown.
        return NetworkChecker.isWifi();
    }

    /**
     * If true, load the chat image when it shows up in the chat window; otherwise it should look like
     * a Button and require user to tap on it to request the actual media resource load.
     */
    public static boolean shallAutoLoadPersonalChatImages() {
        // Personal chats also auto-load off Wi-Fi when the user's private chat auto-load setting
        // is on.
        return shallAutoLoadChatImages() || Me.get().getSettings().isPrivateChatAutoLoadImage();
    }

    /**
     * @see ChatImages#alreadyDownloadedImage(String)
     */
    public static boolean alreadyDownloadedSmallImage(final String originalImageUrl) {
        String url = URLUtils.getScaleSmallPicUrl_Portrait(originalImageUrl);
        String fullPath = HttpDownloader.getCachePath(url);
        // A url with no cache path counts as not downloaded.
        return !Strings.isNullOrEmpty(fullPath) ? new File(fullPath).exists() : false;
    }

    /**
     * @param originalImageUrl Original url without prefix
     * @return True if the url has already been downloaded
     */
    public static boolean alreadyDownloadedImage(final String originalImageUrl) {
        if (Strings.isNullOrEmpty(originalImageUrl)) {
            return false;
        }

        String path = HttpDownloader.getCachePath(originalImageUrl);
        boolean exist=ChaoXinGlideCache.getInstance().isFileExist(originalImageUrl);
        if (Strings.isNullOrEmpty(path)) {
            // Without a cache path the Glide cache alone decides. Otherwise either the cached file
            // or the Glide cache is enough.
            return exist;
        }
        return (new File(path).exists()) ? true : exist;
    }

    /**
     * The holder class defers decoding the placeholder until getTapToLoadImage is first called;
     * JVM class initialization runs it once.
     */
    private static class TapToLoadImageHolder {

        public static final Bitmap TAP_TO_LOAD_IMAGE = BitmapFactory.decodeResource(ContextUtils.getSharedContext().getResources(),
                R.drawable
                        .received_image_holder);
    }
}
