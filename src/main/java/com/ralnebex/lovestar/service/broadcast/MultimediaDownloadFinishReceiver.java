/*
 * Reacts to the multimedia download broadcast by writing measured details back into the downloaded
 * messages. onReceive reads the message info list, takes the content type of its first item and
 * dispatches to one handler. Each handler reads the extras again and calls an async MessageUpdater
 * method. GIF and image use the width and height from the extras. Video, file and audio find the
 * downloaded file in the HTTP cache from FILE_LOAD_URL and read its size or metadata.
 */
package com.ralnebex.lovestar.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Optional;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.CacheManager;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.chat.AudioFileMetadata;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.message.MessageUpdater;
import com.ralnebex.lovestar.utils.AudioFileMetadataRetriever;
import com.ralnebex.lovestar.utils.VideoFileMetadataRetriever;

import java.io.File;
import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 多媒体下载完更新Message广播
 *              1. 下载完获取到数据,修改Message
 * </pre>
 */
public final class MultimediaDownloadFinishReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        VdsAgent.onBroadcastReceiver(this, context, intent);
        // Broadcasts with any other action are ignored.
        if (Strings.equals(intent.getAction(),
                "com.ralnebex.lovestarbankMULTIMEDIA_DOWNLOAD_TAG")) {

            final ArrayList<DownloadManager.MultimediaMessageInfo>
                    messageInfoList = intent.getParcelableArrayListExtra(
                    "FILE_LOAD_UUID");
            // An empty list means there are no messages to update, so nothing further is read.
            if (messageInfoList.isEmpty()) {
                return;
            }

            // The first item's type decides the handler for the whole list, and every message in
            // it is updated the same way.
            int typeString = messageInfoList.get(0).getContentType();

            MessageContent.Type messageContentType =
                    MessageContent.Type.Companion.from(
                            typeString);

            // Any type other than the five listed falls to default and changes nothing.
            switch (messageContentType) {
                case GIF:
                    onReceiveGifDownloadFinish(intent);
                    break;
                case AUDIO_FILE:
                    onReceiveAudioFileDownloadFinish(intent);
                    break;
                case VIDEO:
                    onReceiveVideoDownloadFinish(intent);
                    break;
                case IMAGE:
                    onReceiveImageDownloadFinish(intent);
                    break;
                case FILE:
                    onReceiveFileDownloadFinish(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private void onReceiveGifDownloadFinish(Intent intent) {
        final ArrayList<DownloadManager.MultimediaMessageInfo> messageInfoList =
                intent.getParcelableArrayListExtra(
                        "FILE_LOAD_UUID");
        // A missing size extra reads as -1.
        final int width = intent.getIntExtra(
                "MULTIMEDIA_IMAGE_WIDTH", -1);
        final int height = intent.getIntExtra(
                "MULTIMEDIA_IMAGE_HEIGHT", -1);
        // Both sides must be positive; for example, 0 by 480 or a missing width skips the update.
        if (width > 0 && height > 0) {
            MessageUpdater.updateGifMessageWithNewSizeAsync(messageInfoList,
                    width, height);
        }
    }

    private void onReceiveImageDownloadFinish(Intent intent) {
        final ArrayList<DownloadManager.MultimediaMessageInfo> messageInfoList =
                intent.getParcelableArrayListExtra(
                        "FILE_LOAD_UUID");
        final int width = intent.getIntExtra(
                "MULTIMEDIA_IMAGE_WIDTH", -1);
        final int height = intent.getIntExtra(
                "MULTIMEDIA_IMAGE_HEIGHT", -1);
        // The same positive check as the GIF path, feeding the image update instead.
        if (width > 0 && height > 0) {
            MessageUpdater.updateImageMessageWithNewSizeAsync(messageInfoList,
                    width, height);
        }
    }

    private void onReceiveVideoDownloadFinish(Intent intent) {
        final ArrayList<DownloadManager.MultimediaMessageInfo> messageInfoList =
                intent.getParcelableArrayListExtra(
                        "FILE_LOAD_UUID");
        final String localResourceUrl = intent.getStringExtra(
                "FILE_LOAD_URL");
        // The file and audio handlers use the same prefix-and-cache lookup to locate the
        // downloaded file.
        final String filePath = CacheManager.get().getHttpCachPath(
                CoreUtil.addResourcePrefix(localResourceUrl), true);
        // There is no existence check here; an absent Optional skips the update.
        final Optional<VideoFileMetadataRetriever.VideoFileMetadata> videoFileMetadata =
                VideoFileMetadataRetriever.retrieve(filePath);
        if (videoFileMetadata.isPresent()) {
            VideoFileMetadataRetriever.VideoFileMetadata metadata = videoFileMetadata.get();
            // Duration, file size, width and height all come from this single metadata read.
            MessageUpdater.updateVideoMessageWithNewMetadataAsync(messageInfoList,
                    metadata.getDuration(),
                    metadata.getFileSize(),
                    metadata.getWidth(),
                    metadata.getHeight());
        }
    }

    private void onReceiveFileDownloadFinish(Intent intent) {
        final String localResourceUrl = intent.getStringExtra(
                "FILE_LOAD_URL");
        final ArrayList<DownloadManager.MultimediaMessageInfo> messageInfoList =
                intent.getParcelableArrayListExtra(
                        "FILE_LOAD_UUID");
        final String filePath = CacheManager.get().getHttpCachPath(
                CoreUtil.addResourcePrefix(localResourceUrl), true);
        final File file = new File(filePath);
        // A missing cache file leaves the messages unchanged.
        if (!file.exists()) {
            return;
        }
        // File.length gives bytes, so a 2048-byte download sets 2048 on every listed message.
        MessageUpdater.updateFileMessageWithNewFileSizeAsync(messageInfoList,
                file.length());
    }

    private void onReceiveAudioFileDownloadFinish(Intent intent) {
        final String localResourceUrl = intent.getStringExtra(
                "FILE_LOAD_URL");
        final ArrayList<DownloadManager.MultimediaMessageInfo> messageInfoList =
                intent.getParcelableArrayListExtra(
                        "FILE_LOAD_UUID");
        final String filePath = CacheManager.get().getHttpCachPath(
                CoreUtil.addResourcePrefix(localResourceUrl), true);
        final File file = new File(filePath);
        // The existence check comes before metadata retrieval, which takes the File itself rather
        // than a path.
        if (!file.exists()) {
            return;
        }
        final Optional<AudioFileMetadata> audioFileMetadata =
                AudioFileMetadataRetriever.retrieve(file);
        // Absent metadata skips the update.
        if (audioFileMetadata.isPresent()) {
            MessageUpdater.updateAudioFileMessageWithNewMetadataAsync(messageInfoList,
                    audioFileMetadata.get());
        }
    }
}
