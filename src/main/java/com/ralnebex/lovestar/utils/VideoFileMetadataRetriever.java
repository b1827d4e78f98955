/*
 * Reads a local video's duration, width and height with MediaMetadataRetriever and its byte size
 * from the file, and returns them in an immutable VideoFileMetadata. Any failure, such as an
 * unreadable file or a missing or non-numeric field, is logged and yields Optional.absent()
 * instead of an exception.
 */
package com.ralnebex.lovestar.utils;

import android.media.MediaMetadataRetriever;

import com.google.common.base.Optional;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.io.File;

public final class VideoFileMetadataRetriever {

    private VideoFileMetadataRetriever() {
    }

    public static Optional<VideoFileMetadata> retrieve(String localFilePath) {
        // Stays absent unless every field parses, because it is replaced only at the end of the
        // try block.
        Optional<VideoFileMetadata> metadata = Optional.absent();

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(localFilePath);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            File mediaFile = new File(localFilePath);

            // Duration arrives in milliseconds and is truncated to whole seconds, so 61999 ms
            // gives 61; a missing value is null, which makes parseLong throw into the catch below.
            int playTimeInSeconds = (int) (Long.parseLong(duration) / 1000);
            // File.length() returns 0 for a file it cannot read instead of throwing.
            long fileSize = mediaFile.length();

            String videoWidth = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

            // A null width or height from extractMetadata makes these parses throw, which is
            // logged by the catch below.
            int width = Integer.parseInt(videoWidth);
            int height = Integer.parseInt(videoHeight);

            metadata = Optional.of(
                    new VideoFileMetadata(playTimeInSeconds, width, height, fileSize)
            );
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            try {
                // Released in finally so the retriever is freed on both paths; a failure here is
                // only logged and does not change the returned result.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                Logger.log(e);
            }
        }

        return metadata;
    }

    /**
     * Duration is in whole seconds and the file size in bytes; width and height are the values
     * reported in the file's metadata.
     */
    public static class VideoFileMetadata {
        private final int duration;

        private final int width;

        private final int height;

        private final long fileSize;

        public VideoFileMetadata(int duration, int width, int height, long fileSize) {
            this.duration = duration;
            this.width = width;
            this.height = height;
            this.fileSize = fileSize;
        }

        public int getDuration() {
            return duration;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getFileSize() {
            return fileSize;
        }
    }
}
