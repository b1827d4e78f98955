/*
 * Handles one activity result for the personal chat screen. The constructor stores the request
 * code, result code and Intent, and execute dispatches on them to send files, photos or videos
 * through PersonalChatActivity, to clear messages, or to open message search. Picked or recorded
 * videos become a VideoInfo, which is registered with ImageSelectCtrl and then sent as a path
 * through sendImagePickedWithData, where videos are split from images. Video thumbnails and sizes
 * are prepared on an IOController thread, and the send itself is posted back to the UI thread.
 */
package com.ralnebex.lovestar.chat;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.common.base.Optional;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.NetworkChecker;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.ChatInputBottomWidget;
import com.ralnebex.lovestar.chat.file.ListItem;
import com.ralnebex.lovestar.chat.photo.ImageSelectCtrl;
import com.ralnebex.lovestar.chat.photo.ImageThumbnailAdapter;
import com.ralnebex.lovestar.chat.photo.TakePhotoPreviewActivity;
import com.ralnebex.lovestar.dialog.DefaultAlertDialog;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.AudioFileMetadataRetriever;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.MailBox;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PersonalChatActivityResult{
    private final PersonalChatActivity personalChatActivity;
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public PersonalChatActivityResult(PersonalChatActivity personalChatActivity,
                                      int requestCode, int resultCode, Intent data) {
        this.personalChatActivity = personalChatActivity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public void execute() {
        // The search result code is checked before the cancel check and regardless of request
        // code.
        if (resultCode == ChatInputBottomWidget.RESULT_CODE_SEARCH_MESSAGE) {
            personalChatActivity.searchMessage();
            return;
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // Computed for every request code; read in case 16 and for the camera's photo (3023, 3025).
        boolean isOriginalPhoto = data != null && data.getBooleanExtra("INTENT_KEY_PASSPHOTOISORIGINAL", false);
        switch (requestCode) {
            case 2:
                personalChatActivity.clearMessage();
                break;
            case ChatInputBottomWidget.REQUEST_SEND_FILES:
                sendFiles();
                break;
            case 16: {
                String photoUrl = "";
                if (!Strings.isNullOrEmpty(photoUrl)) {
                    personalChatActivity.sendImage(photoUrl, isOriginalPhoto);
                }
                break;
            }
            case 3023: {
                Uri currentUri = TakePhotoUtils.getInstance(personalChatActivity).getCurrentUri();
                // When doTakeProTypePhoto returns false, the real path of the capture URI is sent,
                // with IMAGEORIGINAL_SUFFIX appended when the original-photo flag is set.
                if (!TakePhotoPreviewActivity.doTakeProTypePhoto(personalChatActivity, data,
                        currentUri)) {
                    ImageUtils.setSendImage(
                            ImageUtils.getRealPathFromURI(personalChatActivity, currentUri)
                                    + (isOriginalPhoto ? ImageSelectCtrl.IMAGEORIGINAL_SUFFIX : ""),
                            personalChatActivity);
                }
                break;
            }
            case 3025:
                // Here the result code selects the payload: 1 is a photo, handled as in 3023, and
                // 2 is a video; other values do nothing.
                switch (resultCode) {
                case 1: {
                    Uri currentUri = TakePhotoUtils.getInstance(personalChatActivity).getCurrentUri();
                    if (!TakePhotoPreviewActivity.doTakeProTypePhoto(personalChatActivity, data,
                            currentUri)) {
                        ImageUtils.setSendImage(
                                ImageUtils.getRealPathFromURI(personalChatActivity, currentUri)
                                        + (isOriginalPhoto ? ImageSelectCtrl.IMAGEORIGINAL_SUFFIX : ""),
                                personalChatActivity);
                    }
                    break;
                }
                case 2: {
                    Uri videoUri = data.getParcelableExtra("video_uri");
                    // A ready VideoInfo extra takes precedence; otherwise the video is looked up
                    // through its content URI. data must not be null on this path.
                    if (data.getSerializableExtra("video_uri_info") != null) {
                        sendVideo((VideoInfo) data.getSerializableExtra("video_uri_info"));
                    } else {
                        sendVideo(videoUri);
                    }
                    break;
                }
                }
                break;
            // Both request codes share this branch. A non-empty path-list extra is sent as it is;
            // otherwise the single URI from getData is treated as a picked photo.
            case 222:
            case 2021:
                if (data != null) {
                    ArrayList<String> select = data.getStringArrayListExtra("INTENT_KEY_PASSPHOTOURLLIST");
                    if(select==null||select.isEmpty()){
                        Uri pickUri = data.getData();
                        if (!TakePhotoPreviewActivity.doPickPhotFromGalleyWithFilter(personalChatActivity, data, pickUri)) {
                            ImageUtils.setSendImage(
                                    ImageUtils.getRealPathFromURI(personalChatActivity, pickUri),
                                    personalChatActivity);
                        }
                    }else{
                        sendImagePickedWithData(select);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a VideoInfo from MediaStore and sends its path. It returns without sending on a null
     * URI, an empty first query, or a null thumbnail query.
     */
    private void sendVideo(Uri videoUri){
        if (videoUri == null) {
            return;
        }

        Cursor cursor = personalChatActivity.getContentResolver().query(videoUri,
                ImageThumbnailAdapter.VIDEO_PROJECTION, null, null, null);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            // Columns 0 and 4 are read by position, so they depend on the order of
            // ImageThumbnailAdapter.VIDEO_PROJECTION; the other columns are found by name.
            int video_id = cursor.getInt(0);
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.WIDTH));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.HEIGHT));
            long size = cursor.getLong(4);
            int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            String realPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            String[] selectionArgs = new String[] { String.valueOf(video_id) };
            VideoInfo videoInfo = new VideoInfo(video_id);
            String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
            cursor.close();
            // The first cursor is closed before this second query, which looks up the thumbnail by
            // the video's id. A missing thumbnail row leaves thumb unset, but the video is still
            // sent.
            cursor = personalChatActivity.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", selectionArgs, null);
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                videoInfo.setThumb(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA)));
            }
            cursor.close();
            cursor = null;
            // MediaStore duration is in milliseconds, and integer division truncates, so 61500
            // becomes 61 seconds.
            videoInfo.setDuration(duration / 1000);
            videoInfo.setSize(size);
            videoInfo.setRealPath(realPath);
            videoInfo.setWidth(width);
            videoInfo.setHeight(height);
            videoInfo.setIsShoot(true);
            // setSendVideo later reads this VideoInfo back with getVideoInfo, using the id that
            // getVideoeCursorId returns for the path.
            ImageSelectCtrl.getInstance().addVideoInfo(video_id, videoInfo);
            ArrayList<String> lstInfos = new ArrayList<>();
            lstInfos.add(realPath);
            sendImagePickedWithData(lstInfos);
        }
    }

    /**
     * Uses a VideoInfo already built by the caller and registers it under its own id; null is
     * ignored.
     */
    private void sendVideo(VideoInfo videoInfo){
        if(videoInfo==null)
            return;
        ImageSelectCtrl.getInstance().addVideoInfo(videoInfo.getId(), videoInfo);
        ArrayList<String> lstData = new ArrayList<String>();
        lstData.add(videoInfo.getRealPath());
        sendImagePickedWithData(lstData);
    }

    private void sendFiles(){

        // The selection arrives through MailBox under SEND_FILES_PATH rather than in the Intent;
        // any object that is not a HashMap is ignored.
        Object obj = MailBox.get().take("SEND_FILES_PATH");
        HashMap<String, ListItem> selectedFileMap = null;
        if (obj != null && obj instanceof HashMap<?, ?>) {
            selectedFileMap = (HashMap<String, ListItem>) obj;
        }
        if (selectedFileMap != null) {
            Set<Map.Entry<String, ListItem>> entrySet = selectedFileMap.entrySet();

            // HashMap iteration order is unspecified, so files may not be sent in the order they
            // were picked. Entries without a ListItem or file are skipped.
            for (Map.Entry<String, ListItem> entry : entrySet) {

                if (entry.getValue() != null && entry.getValue().file != null) {
                    String fileType = FileUtil.getFileType(entry.getValue().file.getName());
                    File file = entry.getValue().file;

                    // Audio files are sent as audio only when metadata can be read; otherwise they
                    // are sent as plain files.
                    if (FileUtil.isAudioFile(fileType)) {
                        Optional<AudioFileMetadata> metadata = AudioFileMetadataRetriever.retrieve(file);
                        if (metadata.isPresent()) {
                            personalChatActivity.sendAudioFile(file, metadata.get());
                        } else {
                            personalChatActivity.sendFile(file);
                        }
                    } else {
                        personalChatActivity.sendFile(file);
                    }
                }

            }
        }
    }

    /**
     * Each path is handled on its own: a positive video id from ImageSelectCtrl marks a video, and
     * anything else goes to setSendImage.
     */
    private void sendImagePickedWithData(ArrayList<String> fileNameWithPathList) {

        for (final String strPath : fileNameWithPathList) {
            if (ImageSelectCtrl.getInstance().getVideoeCursorId(strPath) > 0) {
                // Off Wi-Fi, each video asks for confirmation with a traffic warning, and
                // cancelling skips only that video.
                if (NetworkChecker.isWifi()) {
                    setSendVideo(strPath);
                } else {
                    DefaultAlertDialog.get().show(new DefaultAlertDialog.DefaultAlertDialogueCallback() {
                        @Override
                        public void onClickConfirmButton(Object tag) {
                            setSendVideo(strPath);
                        }

                        @Override
                        public void onClickCancelButton(Object tag) {

                        }
                    }, personalChatActivity, personalChatActivity.getString(R.string.traffic_alert_message),
                            personalChatActivity.getString(R.string.ok),
                            personalChatActivity.getString(R.string.cancel), null);
                }
            } else {
                ImageUtils.setSendImage(strPath, personalChatActivity);
            }
        }
    }

    /**
     * Runs on an IOController thread; if no VideoInfo is registered for the path, nothing is sent.
     */
    private void setSendVideo(final String strPath){

        IOController.get().executeCommandOnThread(new Command() {

            @Override
            public void execute() {
                int video_id = ImageSelectCtrl.getInstance().getVideoeCursorId(strPath);
                final VideoInfo videoInfo = ImageSelectCtrl.getInstance().getVideoInfo(video_id);
                if (videoInfo != null) {
                    ViewUtils.setVideoSize(videoInfo);
                    final String thumb = videoInfo.getThumb();
                    if (!Strings.isNullOrEmpty(thumb)) {
                        // The thumbnail is decoded with 160 by 160 as the target size, rotated for
                        // its orientation, and stored in the disk image cache under the small
                        // portrait URL derived from the thumb path.
                        Bitmap bitmap = AvqUtils.bitmap.decodeScaleBitmap(thumb, 160, 160);
                        bitmap = ImageUtils.changeOrientant(bitmap, thumb);
                        if (bitmap != null) {
                            final String thumbFileNme = URLUtils.getScaleSmallPicUrl_Portrait(thumb);
                            ImageCache.getIns().addBitmapToDiskCache(thumbFileNme, bitmap);
                            // An unknown size is estimated as three times the thumbnail, so a
                            // 160x120 thumbnail gives 480x360.
                            if (videoInfo.getWidth() <= 0) {
                                videoInfo.setWidth(bitmap.getWidth() * 3);
                                videoInfo.setHeight(bitmap.getHeight() * 3);
                            }
                        }
                    }
                    videoInfo.setRealPath(strPath);
                    videoInfo.setOriginalPath(strPath);
                    // The send is posted to the UI thread; thumb is the original thumbnail path
                    // and may be null or empty.
                    UIThread.run(new Runnable() {

                        @Override
                        public void run() {
                            personalChatActivity.sendVideo(strPath, thumb, videoInfo.getWidth(), videoInfo.getHeight());
                        }
                    });

                }
            }
        });
    }

}
