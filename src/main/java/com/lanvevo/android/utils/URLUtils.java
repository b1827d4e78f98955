package com.lanvevo.android.utils;

import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;

/**
 * Thumbnail URL rules: the server serves a picture's thumbnails under its URL with a size suffix
 * before the extension ("a/b.jpg" gives "a/b_center_160_160.jpg"), the same rules AbstractUpload
 * uses when it stores an upload's thumbnails.
 */
public final class URLUtils {

    private static final String CENTER_160_160 = "_center_160_160";
    private static final String SCALE_160_160 = "_scale_160_160";

    private URLUtils() {}

    private static String withSuffix(String url, String suffix, String extension) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        int slash = url.lastIndexOf('/');
        if (dot < 0 || (slash > 0 && slash > dot)) {
            return url + suffix + (extension == null ? "" : extension);
        }
        return url.substring(0, dot) + suffix + (extension == null ? url.substring(dot) : extension);
    }

    /** Scaled 160 thumbnail. */
    public static String getScaleSmallPicUrl_Portrait(String url) {
        return withSuffix(url, SCALE_160_160, null);
    }

    /** Centre-cropped 160 thumbnail. */
    public static String getSmallPicUrl_Small(String url) {
        return withSuffix(url, CENTER_160_160, null);
    }

    /** Centre-cropped 160 thumbnail as JPEG, for files of any picture type. */
    public static String getSmallJpgPicUrl_Small(String url) {
        return withSuffix(url, CENTER_160_160, ".jpg");
    }

    public static String addResourcePrefix(String url) {
        return CoreUtil.addResourcePrefix(url);
    }
}
