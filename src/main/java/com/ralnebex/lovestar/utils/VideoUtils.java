/*
 * Static helpers that build VideoInfo records for local videos and prepare their thumbnails.
 * getVideoInfo queries a content Uri for the video's id and path, reads size, duration and
 * dimensions from the file, and looks up a MediaStore thumbnail. addVideoThumbnailIntoCache then
 * decodes that thumbnail into the disk image cache and registers the record with the
 * ImageSelectCtrl singleton. getVideoContentUriFromPath maps a file path back to a content Uri,
 * and asks the media scanner when MediaStore has no row for it. Query failures are shown as a
 * posted toast and are not thrown to the caller.
 */
package com.ralnebex.lovestar.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.URLUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Callback;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.chat.photo.ImageThumbnailAdapter;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;

public class VideoUtils {
    private VideoUtils(){}

    /**
     * Does nothing for null. A missing or undecodable thumbnail only skips the cache entry and the
     * fallback size; the record is still registered under its id.
     */
    public static void addVideoThumbnailIntoCache(VideoInfo videoInfo) {
        if (null != videoInfo) {
            ViewUtils.setVideoSize(videoInfo);
            String thumb = videoInfo.getThumb();
            if (!Strings.isNullOrEmpty(thumb)) {
                Bitmap bitmap = AvqUtils.bitmap.decodeScaleBitmap(thumb, 160, 160);
                bitmap = ImageUtils.changeOrientant(bitmap, thumb);
                if (null != bitmap) {
                    // The bitmap is cached under the portrait small-picture URL derived from the
                    // thumbnail path, so any lookup must apply the same key transform.
                    ImageCache.getIns().addBitmapToDiskCache(URLUtils.getScaleSmallPicUrl_Portrait(thumb), bitmap);
                    // Fallback size when no width is known: three times the decoded thumbnail, so
                    // a decoded 160x90 bitmap gives a stored size of 480x270.
                    if (videoInfo.getWidth() <= 0) {
                        videoInfo.setWidth(bitmap.getWidth() * 3);
                        videoInfo.setHeight(bitmap.getHeight() * 3);
                    }
                }
            }
            ImageSelectCtrl.getInstance().addVideoInfo(videoInfo.getId(), videoInfo);
        }
    }

    /**
     * The result arrives only through uriCallback. It is called on this call when MediaStore
     * already has a row, and later from the scanner listener otherwise. It is never called if the
     * query returns null or throws.
     */
    public static void getVideoContentUriFromPath(final Context context, final String filePath, final Callback<Uri> uriCallback) {
        Uri uri = MediaStore.Video.Media.getContentUri("external");
        Cursor cursor = null;
        String[] projection ={MediaStore.Video.Media._ID};
        try {
            // The path is bound as a LIKE pattern with no wildcards added, so it matches the exact
            // DATA value, though any % or _ in the path still act as wildcards.
            cursor = context.getContentResolver().query(uri,projection, MediaStore.Video.Media.DATA + " LIKE ?",new String[]{ filePath },null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    long id = cursor.getLong(columnIndex);
                    // The item Uri is the collection Uri plus the row id, so id 42 gives the
                    // external video collection Uri followed by /42.
                    Uri uriTmp = Uri.parse(uri.toString() + "/" + id);
                    uriCallback.execute(uriTmp);
                } else {
                    // No indexed row yet: the scan indexes the file, and its listener passes on
                    // the new Uri, which is null if the scan fails.
                    MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    uriCallback.execute(uri);
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any failure, for example missing storage permission, becomes the permission hint
            // shown by a runnable posted through UiHandlers.
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, R.string.store_permission_hint);
                }
            });
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when the query gives no cursor or when anything throws. A cursor with no rows
     * makes getInt fail, which lands in the catch and also yields null.
     */
    public static VideoInfo getVideoInfo(final Context context, Uri uri) {
        Cursor cursor = null;
        VideoInfo videoInfo = null;
        try {
            cursor = context.getContentResolver().query(uri, ImageThumbnailAdapter.VIDEO_PROJECTION, null, null, null);
            if (cursor == null) {
                return null;
            }
            cursor.moveToFirst();
            int videoId = cursor.getInt(0);
            String realPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            int width = 0;
            int height = 0;
            int duration = 0;
            long fileSize = 0;
            // Metadata is read from the file at the resolved path. If retrieve yields no entry,
            // width, height, size and duration all stay 0.
            for (VideoFileMetadataRetriever.VideoFileMetadata metadata : VideoFileMetadataRetriever.retrieve(realPath).asSet()) {
                width = metadata.getWidth();
                height = metadata.getHeight();
                fileSize = metadata.getFileSize();
                duration = metadata.getDuration();
            }
            videoInfo = new VideoInfo(videoId);

            // The thumbnail lookup is optional. With no matching row the thumb stays unset, and
            // addVideoThumbnailIntoCache then skips caching it.
            String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
            String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
            String[] selectionArgs = new String[]{String.valueOf(videoId)};
            Cursor thumbCursor = context.getContentResolver().query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbColumns, selection, selectionArgs, null);
            if (null != thumbCursor) {
                if (thumbCursor.moveToFirst()) {
                    String thumbUrl = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                    videoInfo.setThumb(thumbUrl);
                }
                thumbCursor.close();
            }

            videoInfo.setDuration(duration);
            videoInfo.setSize(fileSize);
            videoInfo.setRealPath(realPath);
            // The same resolved path is stored as both the real and the original path.
            videoInfo.setOriginalPath(realPath);
            videoInfo.setWidth(width);
            videoInfo.setHeight(height);
        } catch (Exception e) {
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, R.string.store_permission_hint);
                }
            });
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return videoInfo;
    }
}
