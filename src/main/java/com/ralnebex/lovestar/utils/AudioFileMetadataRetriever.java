/*
 * Reads title, artist and duration from an audio file through the platform MediaMetadataRetriever
 * and wraps them in an AudioFileMetadata inside a Guava Optional. retrieve uses the file name when
 * the title is missing and a localized unknown-artist string when the artist is missing. It then
 * passes each string to getEncoding, and whenever the detected charset is not UTF-8 it re-decodes
 * that string's bytes as GBK. Any exception, including a missing or non-numeric duration, yields
 * absent, and the retriever is released on every path.
 */
package com.ralnebex.lovestar.utils;

import android.media.MediaMetadataRetriever;

import com.google.common.base.Optional;
import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AudioFileMetadata;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 这个类用来从音频文件里面获取metadata数据。
 */
public final class AudioFileMetadataRetriever {
    private AudioFileMetadataRetriever() {
    }

    /**
     * 自动判断编码格式
     */
    public static String getEncoding(String str) {
        // Returns the first listed charset whose encode-then-decode round trip gives back the same
        // string, or UTF-8 when none does. Because GB2312 is tried first, plain ASCII such as
        // "song" returns GB2312 rather than UTF-8.
        String encode = "UTF-8";
        String[] encodings = {"GB2312", "ISO-8859-1", "UTF-8", "GBK", "BIG5"};
        for (String e : encodings) {
            try {
                if (str.equals(new String(str.getBytes(e), e))) {
                    return e;
                }
            } catch (UnsupportedEncodingException exception) {
                // An unsupported charset name is only printed, and the loop moves on to the next
                // one.
                exception.printStackTrace();
            }
        }
        return encode;
    }


    /**
     * 获取metadata数据。
     *
     * @param file 音频文件。
     * @return 一个{@link AudioFileMetadata}对象。如果解析不出数据或者该文件不是
     * 一个音频文件，那么返回{@link Optional#absent()}.
     */
    public static Optional<AudioFileMetadata> retrieve(File file) {
        final MediaMetadataRetriever mediaMetadataRetriever
                = new MediaMetadataRetriever();
        Optional<AudioFileMetadata> audioFileMetadataOptional
                = Optional.absent();
        try {
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
            String title = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            // After this fallback the title is non-null, so getEncoding can call methods on it.
            if (Strings.isNullOrEmpty(title)) {
                title = file.getName();
            }
            //SDK获取的字符串可能是乱码，需要格式转化
            if (!"UTF-8".equals(getEncoding(title))) {
                // Re-encodes the string with the detected charset and reads the bytes as GBK. For
                // ASCII input this gives the same text back.
                title = new String(title.getBytes(getEncoding(title)),
                        Charset.forName("GBK"));
            }
            String artist = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (Strings.isNullOrEmpty(artist)) {
                artist = ContextUtils.getSharedContext()
                        .getString(R.string.unknown_artist);
            }
            //SDK获取的字符串可能是乱码，需要格式转化
            if (!"UTF-8".equals(getEncoding(artist))) {
                artist = new String(artist.getBytes(getEncoding(artist)),
                        Charset.forName("GBK"));
            }
            String durationStr = mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is in milliseconds, and integer division drops the remainder. For
            // example, 2500 gives 2 seconds, while 999 gives 0, so no metadata is produced.
            int seconds = Integer.parseInt(durationStr) / 1000;
            if (seconds > 0) {
                audioFileMetadataOptional = Optional.of(new AudioFileMetadata(
                        title, artist, seconds));
            }
        } catch (Exception e) {
            audioFileMetadataOptional = Optional.absent();
            Logger.log(e);
        } finally {
            try {
                // Release runs even after a failure, and an error from release itself is only
                // logged.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
        return audioFileMetadataOptional;
    }

}
