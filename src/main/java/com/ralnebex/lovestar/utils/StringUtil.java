package com.ralnebex.lovestar.utils;

import com.lanvevo.android.cache.ContextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers: resource texts, URL encoding, file suffixes, Chinese character tests and the
 * formats of durations, sizes and amounts.
 */
public final class StringUtil {

    private static final Pattern HTML_URL = Pattern.compile(
            "^(https?://)?([\\w-]+\\.)+[\\w-]+(:\\d+)?(/[^\\s]*)?$", Pattern.CASE_INSENSITIVE);

    private StringUtil() {
    }

    public static String getString(int resId) {
        return ContextUtils.getSharedContext().getString(resId);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String URLEncoderWithStr(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    public static String URLDecoderWithStr(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** The file suffix of the URL's last path segment with its dot (".mp4"), or "" without one. */
    public static String getUrlSuffixStr(String url) {
        if (url == null) {
            return "";
        }
        int dot = url.lastIndexOf('.');
        return dot > url.lastIndexOf('/') ? url.substring(dot) : "";
    }

    /** Whether the text is a web address, with or without its http(s) scheme. */
    public static boolean checkHtmlUrl(String url) {
        return url != null && HTML_URL.matcher(url.trim()).matches();
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B;
    }

    public static boolean isChinesePunctuation(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.VERTICAL_FORMS;
    }

    /**
     * Turns half-width characters into their full-width forms, so a text mixing Chinese and Latin
     * characters wraps evenly in a TextView.
     */
    public static String toDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if (chars[i] > 32 && chars[i] < 127) {
                chars[i] = (char) (chars[i] + 65248);
            }
        }
        return new String(chars);
    }

    /** A video length in seconds as minutes and seconds: 75 gives "01:15". */
    public static String getVideoDuration(int seconds) {
        int value = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d", value / 60, value % 60);
    }

    /** A file size in bytes in K or M with one decimal: 1572864 gives "1.5M". */
    public static String getVideoSize(int bytes) {
        if (bytes >= 1024 * 1024) {
            return float2OnePrecision(bytes / (1024f * 1024f)) + "M";
        }
        return float2OnePrecision(Math.max(bytes, 0) / 1024f) + "K";
    }

    public static String float2OnePrecision(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** An amount with thousands separators: 1234567 gives "1,234,567". */
    public static String int2MoneyFormat(int amount) {
        return NumberFormat.getIntegerInstance(Locale.US).format(amount);
    }
}
