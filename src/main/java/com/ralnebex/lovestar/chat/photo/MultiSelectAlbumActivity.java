/*
 * Shows a multi-select grid of device media thumbnails for one album bucket or for all buckets,
 * and lets the user check items, preview them and send them. Selection state lives in the
 * ImageSelectCtrl singleton: this activity registers as its item listener and observer when
 * created and detaches on destroy, and every selection change refreshes the bottom-bar counts and
 * the original-size toggle. A Timer thread queries the media store about 100 ms after creation,
 * fills the parallel URL and id lists and the controller's per-item maps, then hands the cursor to
 * the adapter on the UI thread. Intent extras choose the media type, bucket filter, crop mode and
 * size or duration limits.
 */
package com.ralnebex.lovestar.chat.photo;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatImagePreviewData;
import com.ralnebex.lovestar.chat.talkmodule.ChatImagePreviewManager;
import com.ralnebex.lovestar.components.multiselectalbum.TwoWayAbsListView;
import com.ralnebex.lovestar.components.multiselectalbum.TwoWayGridView;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class MultiSelectAlbumActivity extends ShanLiaoActivityWithCreate implements ImageSelectCtrl.OnClickItemSelectorListener, Observer, CompoundButton.OnCheckedChangeListener {
    public static final String INTENT_MULTIPHOTOSEL_BUCKETID = "INTENT_MULTIPHOTOSEL_BUCKETID";
    public static final String INTENT_MULTIPHOTOSEL_BUCKETNAME = "INTENT_MULTIPHOTOSEL_BUCKETNAME";
    public static final String MULTIPHOTOSEL_FILTERBUCKET = "MULTIPHOTOSEL_FILTERBUCKET";
    public static final String MULTIPHOTOSEL_MEDIA_TYPE = "MULTIPHOTOSEL_MEDIA_TYPE";
    /**
     * Bucket used in the image query's BUCKET_ID filter; it applies only while m_bFilterBucket is
     * true, and 0 stays if the extra is absent.
     */
    private int m_nBucketId = 0;
    /**
     * When false, the image query has no selection, so it returns images from every bucket and the
     * title becomes the all-photos label.
     */
    private boolean m_bFilterBucket = true;
    /**
     * Crop mode: a tap selects one item and sends at once, and the bottom bar stays hidden.
     */
    private boolean isToCrop;
    private boolean m_bIsSender = true;
    private boolean m_bHideOriginalBtn = true;
    private TwoWayGridView mImageGrid;
    private ImageThumbnailAdapter mAdapter;
    /**
     * Written on the Timer thread by the query methods and closed in onDestroy.
     */
    private Cursor mImageCursor;
    private Timer mTimer;
    /**
     * Parallel to m_lstPhotoIds: index i in both lists is the i-th cursor row in date_added DESC
     * order, which is the position the preview and onPathParsed use.
     */
    private ArrayList<String> m_lstPhotoUrl = new ArrayList<>();
    private ArrayList<Integer> m_lstPhotoIds = new ArrayList<>();
    private TextView m_tvSender;
    private TextView tvPreviewSelected;
    private View m_vBottomBar;
    private String m_strBucketName;
    private ImageOriginalSelector useOriginal;
    /**
     * -1 when the extra is absent; only a value above 0 switches crop-mode sends to the
     * size-checked helper.
     */
    private long minSize;
    private MediaType mediaType = MediaType.IMAGE;
    private boolean isSendFile;
    private boolean isHideEditPictureBtn = true;
    private boolean isStartFromChatRoom;
    private boolean isFormSend;
    private boolean showCamera;
    private int minWidth;
    private int minHeight;
    /**
     * Video limits are -1 when absent and are checked only in crop mode with mLimitVideoSize set;
     * durations are in seconds, since the stored duration is the media-store milliseconds divided
     * by 1000.
     */
    private int minVideoDuration;
    private int maxVideoDuration;
    /**
     * Bytes; the too-big toast shows it in MB by dividing by 1024 twice, so 52428800 shows as 50.
     */
    private long maxVideoSize;
    private boolean mLimitVideoSize = false;
    /**
     * 按返回键时是否直接关闭当前页面，默认是false
     */
    private boolean needFinishSelfWhenBack = false;
    /**
     * 选择时是否需要校验成员信息，默认需要检验。false表示不检验
     */
    private boolean needCheckMember = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.multiselect_album);
        // The order matters: the controller listener is set before any cell can be tapped,
        // initBucket sets mediaType before the bottom bar reads it, and initGrid comes last
        // because it starts the query timer, which needs mediaType, the bucket fields and
        // mAdapter.
        initSelectCtrl();
        initBucket();
        initBottomBar();
        initGrid();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public boolean isToCrop() {
        return isToCrop;
    }

    public void setToCrop(boolean isToCrop) {
        this.isToCrop = isToCrop;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from request 3025 with result code 1 resolves the camera URI's real path, which
        // is not kept, then returns the data with RESULT_OK and closes.
        if (requestCode == 3025 && resultCode == 1) {
            ImageUtils.getRealPathFromURI(this, TakePhotoUtils.getInstance(this).getCurrentUri());
            setResult(Activity.RESULT_OK, data);
            finish();
        }
        // Any other OK result, such as a send from a preview or the bucket list, is forwarded to
        // the caller and this screen closes too.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (requestCode == 2021) {
            finish();
        } else {
            // Otherwise another screen may have changed the selection and replaced the
            // controller's item listener, so the grid is re-synced, the listener is reclaimed and
            // the original toggle is restored.
            update(null, null);
            ImageSelectCtrl.getInstance().setOnClickItemSelectorListener(this);
            initOriginalButtonStatus();
        }
    }

    private void initSelectCtrl() {
        ImageSelectCtrl imgCtrl = ImageSelectCtrl.getInstance();
        // The controller reads its selection limit from this activity's intent.
        imgCtrl.initMaxSelect(getIntent());
        imgCtrl.setOnClickItemSelectorListener(this);
        // After this, every selection change in the controller calls update().
        imgCtrl.registerObserver(this);
    }

    private void initBucket() {
        m_nBucketId = getIntent().getIntExtra(INTENT_MULTIPHOTOSEL_BUCKETID, m_nBucketId);
        m_strBucketName = getIntent().getStringExtra(INTENT_MULTIPHOTOSEL_BUCKETNAME);
        m_bFilterBucket = getIntent().getBooleanExtra(MULTIPHOTOSEL_FILTERBUCKET, true);
        isToCrop = getIntent().getBooleanExtra("is_intent_key_to_crop_photo", false);
        minSize = getIntent().getLongExtra("intent_photo_min_size", -1);
        minWidth = getIntent().getIntExtra("intent_photo_min_width", -1);
        minHeight = getIntent().getIntExtra("intent_photo_min_height", -1);
        // The extra defaults to 0, which MediaType.from maps to the starting media type.
        mediaType = MediaType.from(getIntent().getIntExtra(MULTIPHOTOSEL_MEDIA_TYPE, 0));
        isSendFile = getIntent().getBooleanExtra("SELECT_PHOTO_FOE_SEND_FILE", false);
        isHideEditPictureBtn = getIntent().getBooleanExtra("IS_HIDE_EDIT_PICTURE_BUTTON", true);
        isStartFromChatRoom = getIntent().getBooleanExtra("START_FROM_CHAT_ROOM", false);
        isFormSend = getIntent().getBooleanExtra("IS_FORM_SEND", false);
        showCamera = getIntent().getBooleanExtra("SHOWCAMERA", false);
        minVideoDuration = getIntent().getIntExtra("intent_video_min_duration", -1);
        maxVideoDuration = getIntent().getIntExtra("intent_video_max_duration", -1);
        maxVideoSize = getIntent().getLongExtra("intent_photo_max_size", -1);
        mLimitVideoSize = getIntent().getBooleanExtra("limit_video_size", false);
        needFinishSelfWhenBack = getIntent().getBooleanExtra("FINISH_SELF", false);
        needCheckMember = getIntent().getBooleanExtra("CHECK_MEMBER", true);
    }

    private void initBottomBar() {
        // The current field values act as the defaults when the extras are absent.
        m_bIsSender = getIntent().getBooleanExtra("is_sender_key", m_bIsSender);
        m_bHideOriginalBtn = getIntent().getBooleanExtra("hide_originalimage_button", m_bHideOriginalBtn);

        m_vBottomBar = findViewById(R.id.rlBottomBar);
        tvPreviewSelected = (TextView) findViewById(R.id.tvPreviewSelected);
        m_tvSender = (TextView) findViewById(R.id.tvSender);
        useOriginal = (ImageOriginalSelector) findViewById(R.id.ImageOriginalSelector);
        if (useOriginal != null) {
            useOriginal.setOriginalTxtWhiteBgColor();
        }
        // The saved checked state is restored before the listener is attached, so this restore
        // does not call onCheckedChanged and write the flag back to the controller.
        initOriginalButtonStatus();
        useOriginal.setOnCheckedChangeListener(this);
        updateOriginalButtonStatus(useOriginal);
        // Hidden until the cursor loads; updateCursor shows it unless crop mode is on.
        m_vBottomBar.setVisibility(View.GONE);
        tvPreviewSelected.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                AlbumPhotoCommonFunc.onPreviewButtonClick(MultiSelectAlbumActivity.this, m_bIsSender, m_bHideOriginalBtn, isHideEditPictureBtn, isFormSend);
            }
        });
        m_tvSender.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onSendButtonClick();
            }
        });
        // The form-send flow uses its own count display for the two labels.
        if (isFormSend) {
            AlbumPhotoCommonFunc.updateSelectCountNumberFormSendActivity(tvPreviewSelected, m_tvSender);
        } else {
            AlbumPhotoCommonFunc.updateSelectCountNumber(tvPreviewSelected, m_tvSender, m_bIsSender);
        }
    }

    private void initOriginalButtonStatus() {
        // In form-send mode the toggle is left as it is.
        if (isFormSend) {
            return;
        }
        // Shown only when the extra does not hide it and the screen is not listing videos only.
        ViewUtils.setViewVisibility(m_bHideOriginalBtn == false && mediaType != MediaType.VIDEO, useOriginal);
        useOriginal.setChecked(ImageSelectCtrl.getInstance().getSelectedImageIsOriginal());// 高清图的选中状态
    }

    private void initGrid() {
        mImageGrid = (TwoWayGridView) findViewById(R.id.gridview);

        // mImageCursor is still null here; the real cursor arrives later through changeCursor in
        // updateCursor.
        mAdapter = new ImageThumbnailAdapter(this, mImageCursor, mImageGrid.getColumnNum(), isToCrop, showCamera);
        mImageGrid.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ImageThumbnailAdapter.OnMultiSelItemClickListener() {
            public boolean onItemClickSelector(int nId, View paramView, int paramInt, long nBucketid, MediaType mediaType) {
                // The controller decides whether the toggle is allowed, for example by limit,
                // member check or send-file mode, and reports back through onClickItemSelector.
                return ImageSelectCtrl.getInstance().onClickItemSelector(MultiSelectAlbumActivity.this, nId, paramView, nBucketid, paramInt, mediaType, isSendFile, needCheckMember);
            }

            public void onItemClick(View view, int paramInt, int position, MediaType mediaType) {
                // In crop mode a tap does not toggle a checkbox. It selects just this item and
                // sends at once, then closes the screen if the send succeeds. A video that fails
                // the duration or size limits is rejected with a toast before anything is selected.
                if (isToCrop) {
                    if (mediaType == MediaType.VIDEO && mLimitVideoSize) {
                        VideoInfo videoInfo = ImageSelectCtrl.getInstance().getVideoInfo(paramInt);
                        if (videoInfo != null) {
                            if (videoInfo.getDuration() > maxVideoDuration) {
                                ToastUtil.show(getContext(), String.format(getString(R.string.video_too_long), String.valueOf(maxVideoDuration)));
                                return;
                            } else if (videoInfo.getDuration() < minVideoDuration) {
                                ToastUtil.show(getContext(), String.format(getString(R.string.video_too_short), String.valueOf(minVideoDuration)));
                                return;
                            } else if (videoInfo.getSize() > maxVideoSize) {
                                ToastUtil.show(getContext(), String.format(getString(R.string.video_too_big), String.valueOf(maxVideoSize / 1024 / 1024)));
                                return;
                            }
                        }
                    }
                    // Marks only this item as selected so the send helper works on it.
                    ImageSelectCtrl.getInstance().changeItemSelectedState(paramInt, mediaType);
                    if (minSize > 0) {
                        if (AlbumPhotoCommonFunc.onSendButtonClick(MultiSelectAlbumActivity.this, minSize, minWidth, minHeight, isFormSend)) {
                            finish();
                        }
                    } else {
                        if (AlbumPhotoCommonFunc.onSendButtonClick(MultiSelectAlbumActivity.this, isFormSend)) {
                            finish();
                        }
                    }
                } else if (mediaType == MediaType.VIDEO) {
                    // Outside crop mode, tapping a video plays it from its file path instead of
                    // opening the photo preview.
                    VideoInfo videoInfo = ImageSelectCtrl.getInstance().getVideoInfo(paramInt);
                    if (videoInfo != null) {
                        ViewUtils.openLocalVideo(MultiSelectAlbumActivity.this, videoInfo.getRealPath());
                    }
                } else {
                    // Stores the on-screen rectangle of each visible cell so the full-screen
                    // preview can match the tapped thumbnail.
                    getVisibleImageData(mImageGrid);

                    AlbumPhotoCommonFunc.showFullScreenPhoto(MultiSelectAlbumActivity.this, m_lstPhotoUrl, m_lstPhotoIds, position, m_bIsSender, m_bHideOriginalBtn, isHideEditPictureBtn, isFormSend);
                }
            }
        });
        mAdapter.setOnPathParsedListener(new ImageThumbnailAdapter.OnPathParsedListener() {
            @Override
            public void onPathParsed(int position, String path) {
                if (m_lstPhotoUrl == null)
                    return;
                // Ignores paths for positions the lists do not hold yet, since the lists fill on
                // the Timer thread.
                if (0 > position || position >= m_lstPhotoUrl.size())
                    return;
                m_lstPhotoUrl.set(position, path);
            }
        });

        mImageGrid.setOnScrollListener(new TwoWayAbsListView.OnScrollListener() {

            public void onScrollStateChanged(TwoWayAbsListView paramAbsListView, int paramInt) {
                // Scroll state 0 is idle, so the bar shows only when scrolling stops; the helper
                // also gets the crop flag.
                AlbumPhotoCommonFunc.showBottomBar(m_vBottomBar, (paramInt == 0), isToCrop);
            }

            public void onScroll(TwoWayAbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
            }
        });
        // Loading starts only after the adapter and its listeners exist, because updateCursor
        // posts to mAdapter.
        initCursor();
    }

    /**
     * Walks from the first to the last visible position inclusive; for example positions 4 to 7
     * give four entries, each the cell's adapter id as a string with its screen rectangle.
     */
    private void getVisibleImageData(TwoWayGridView gridView) {
        int firstVisblePosition = gridView.getFirstVisiblePosition();
        int lastVisiblePosition = gridView.getLastVisiblePosition();
        List<ChatImagePreviewData> imgList = new ArrayList<>();
        for (int i = firstVisblePosition; i <= lastVisiblePosition; i++) {
            View view = getViewByPosition(i, gridView);
            Rect imgRect = ViewUtils.getViewPosInfo(view);
            int id = mAdapter.getItemId(view);
            ChatImagePreviewData chatImagePreviewData = new ChatImagePreviewData(id + "", imgRect);
            imgList.add(chatImagePreviewData);
        }
        ChatImagePreviewManager.getInstance().addVisibleImageViewDataList(imgList);
    }

    /**
     * Positions among the attached children map to child index pos minus the first visible
     * position, so with the first at 12, position 15 is child 3; any other position gets a new
     * view from the adapter, built without a reused view.
     */
    public View getViewByPosition(int pos, TwoWayGridView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * The query and the per-row controller work run on the Timer's background thread about 100 ms
     * after creation, not on the UI thread; IMAGE and any other type fall to the default image
     * query.
     */
    private void initCursor() {
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            public void run() {
                switch (mediaType) {
                    case VIDEO:
                        setVideoCursor();
                        break;
                    case ALL_IMAGE:
                        setImageAndVideoCursor();
                        break;
                    case IMAGE:
                    default:
                        setImageCursor();
                }
            }
        }, 100);
    }

    private void setVideoCursor() {
        try {
            mImageCursor = getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, ImageThumbnailAdapter.VIDEO_PROJECTION, null,
                    null, "date_added DESC");
        } catch (Exception e) {
            mImageCursor = null;
            Logger.log(e);
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getContext(), R.string.store_permission_hint);
                }
            });
        }
        if (mImageCursor == null) {
            return;
        }

        ImageSelectCtrl imgCtrl = ImageSelectCtrl.getInstance();
        String[] thumbColumns = {Video.Thumbnails.DATA,
                Video.Thumbnails.VIDEO_ID};
        // Columns 0, 2, 3 and 4 are read by index as id, date, bucket and size, so
        // VIDEO_PROJECTION must keep that order; width, height, duration and path are looked up by
        // name.
        mImageCursor.moveToFirst();
        while (!mImageCursor.isAfterLast()) {
            int id = mImageCursor.getInt(0);
            String strUrl = ContentUris.withAppendedId(Video.Media.EXTERNAL_CONTENT_URI, id).toString();
            m_lstPhotoUrl.add(strUrl);
            m_lstPhotoIds.add(Integer.valueOf(id));

            int nBucketId = mImageCursor.getInt(3);
            long dateTaken = mImageCursor.getLong(2);
            long size = mImageCursor.getLong(4);
            int width = mImageCursor.getInt(mImageCursor.getColumnIndex(Video.Media.WIDTH));
            int height = mImageCursor.getInt(mImageCursor.getColumnIndex(Video.Media.HEIGHT));
            int recordingTime = mImageCursor.getInt(mImageCursor.getColumnIndex(Video.Media.DURATION));
            String realPath = mImageCursor.getString(mImageCursor.getColumnIndex(Video.Media.DATA));
            // Registers each video's bucket, date and VIDEO type with the controller so selection
            // can classify it.
            imgCtrl.addImageBucketIdMap(id, nBucketId, dateTaken);
            imgCtrl.selectItemMediaType(id, MediaType.VIDEO);
            // One extra thumbnail query runs per video row, matching on VIDEO_ID; a video with no
            // thumbnail row keeps no thumb path.
            String[] thumbArgs = {String.valueOf(id)};
            VideoInfo videoInfo = new VideoInfo(id);
            Cursor thumbCursor = this.getContentResolver().query(
                    Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    thumbColumns, Video.Thumbnails.VIDEO_ID + "=?",
                    thumbArgs, null);
            if (null == thumbCursor)
                return;
            if (thumbCursor.moveToFirst()) {
                String imagePath = thumbCursor
                        .getString(thumbCursor
                                .getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
                videoInfo.setThumb(imagePath);
            }
            thumbCursor.close();
            // The media store gives milliseconds, so 95000 becomes 95 seconds, the unit compared
            // with the duration limits.
            videoInfo.setDuration(recordingTime / 1000);
            videoInfo.setSize(size);
            videoInfo.setRealPath(realPath);
            videoInfo.setWidth(width);
            videoInfo.setHeight(height);
            imgCtrl.addVideoInfo(id, videoInfo);
            mImageCursor.moveToNext();
        }
        this.updateCursor(mImageCursor);
    }

    /**
     * Queries the image table with no selection, so all images across buckets newest first, and
     * records each row as an IMAGE the same way setImageCursor does.
     */
    private void setImageAndVideoCursor() {
        try {
            mImageCursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, ImageThumbnailAdapter.IMAGE_PROJECTION, null,
                    null, "date_added DESC");
        } catch (Exception e) {
            mImageCursor = null;
            Logger.log(e);
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getContext(), R.string.store_permission_hint);
                }
            });
        }
        if (mImageCursor == null) {
            return;
        }

        ImageSelectCtrl imgCtrl = ImageSelectCtrl.getInstance();

        mImageCursor.moveToFirst();
        while (!mImageCursor.isAfterLast()) {
            int id = mImageCursor.getInt(0);
            String strUrl = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
            m_lstPhotoUrl.add(strUrl);
            m_lstPhotoIds.add(Integer.valueOf(id));

            int nBucketId = mImageCursor.getInt(3);
            long dateTaken = mImageCursor.getLong(2);
            long size = mImageCursor.getLong(4);
            imgCtrl.addImageBucketIdMap(id, nBucketId, dateTaken);
            // Size and URL are stored per id so the controller can total the selected sizes for
            // the original toggle and supply preview URLs.
            imgCtrl.addImageSize(id, size);
            imgCtrl.addMapImageUrl(id, strUrl);
            imgCtrl.selectItemMediaType(id, MediaType.IMAGE);
            mImageCursor.moveToNext();
        }
        updateCursor(mImageCursor);
    }

    private void setImageCursor() {
        String bucketid = String.valueOf(m_nBucketId);
        String where = Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = {bucketid};
        // Without bucket filtering, both the selection and its arguments are cleared together.
        if (false == m_bFilterBucket) {
            where = null;
            selectionArgs = null;
        }
        try {
            mImageCursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, ImageThumbnailAdapter.IMAGE_PROJECTION, where,
                    selectionArgs, "date_added DESC");
        } catch (Exception e) {
            mImageCursor = null;
            Logger.log(e);
            UiHandlers.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(getContext(), R.string.store_permission_hint);
                }
            });
        }
        if (mImageCursor == null) {
            return;
        }

        ImageSelectCtrl imgCtrl = ImageSelectCtrl.getInstance();

        mImageCursor.moveToFirst();
        while (!mImageCursor.isAfterLast()) {
            int id = mImageCursor.getInt(0);
            String strUrl = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id).toString();
            m_lstPhotoUrl.add(strUrl);
            m_lstPhotoIds.add(Integer.valueOf(id));

            int nBucketId = mImageCursor.getInt(3);
            long dateTaken = mImageCursor.getLong(2);
            long size = mImageCursor.getLong(4);
            imgCtrl.addImageBucketIdMap(id, nBucketId, dateTaken);
            imgCtrl.addImageSize(id, size);
            imgCtrl.addMapImageUrl(id, strUrl);
            imgCtrl.selectItemMediaType(id, MediaType.IMAGE);
            mImageCursor.moveToNext();
        }
        updateCursor(mImageCursor);
    }

    protected void updateCursor(final Cursor cursor) {
        // The cursor is rewound on the Timer thread after the row loop left it past the end; the
        // adapter swap and view changes are posted to the UI thread because views may only be
        // changed there.
        cursor.moveToFirst();
        UIThread.run(new Runnable() {
            @Override
            public void run() {
                mAdapter.changeCursor(cursor);
                if (!isToCrop) {
                    m_vBottomBar.setVisibility(View.VISIBLE);
                } else {
                    m_vBottomBar.setVisibility(View.GONE);
                }
                // The title is chosen the same way as in setThemeStyle.
                if (false == m_bFilterBucket) {
                    setTitle(R.string.all_phone_label);
                } else {
                    setTitle(m_strBucketName);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // With the FINISH_SELF extra, back just closes this screen.
        if (needFinishSelfWhenBack) {
            finish();
        } else {
            // Otherwise the bucket list opens with the same display flags, and the reorder flag
            // brings an existing instance to the front; its result comes back as request 2021.
            Intent intent = new Intent(MultiSelectAlbumActivity.this, AlbumBucketListActivity.class);
            intent.putExtra("is_sender_key", m_bIsSender);
            intent.putExtra("hide_originalimage_button", m_bHideOriginalBtn);
            intent.putExtra("SELECT_PHOTO_FOE_SEND_FILE", isSendFile);
            intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", isHideEditPictureBtn);
            intent.putExtra("IS_FORM_SEND", isFormSend);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("SHOWCAMERA", showCamera);
            startActivityForResult(intent, 2021);
            // When started from the chat room this screen stays open underneath to receive the
            // bucket list's result.
            if (!isStartFromChatRoom) {
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a query that has not run yet from touching a destroyed activity.
        if (null != mTimer) {
            mTimer.cancel();
        }
        if (null != mAdapter) {
            mAdapter.cleanup();
        }
        if (null != mImageCursor) {
            mImageCursor.close();
        }
        m_lstPhotoUrl.clear();
        m_lstPhotoIds.clear();
        // Detaches from the singleton so it keeps no reference to this destroyed activity.
        ImageSelectCtrl.getInstance().setOnClickItemSelectorListener(null);
        ImageSelectCtrl.getInstance().removeObserver(this);
    }

    @Override
    protected String getTitleString() {
        return getResources().getString(R.string.activity_addphotos_choose);
    }

    @Override
    protected void setThemeStyle() {
        super.setThemeStyle();
        // The base theme's right-hand button is hidden on this screen, both its text and its
        // background image.
        initRightButton();
        if (false == m_bFilterBucket) {
            setTitle(R.string.all_phone_label);
        } else {
            setTitle(m_strBucketName);
        }
    }

    protected void initRightButton() {
        TextView tvRightTextView = getRightButton().getTextView();
        tvRightTextView.setVisibility(View.GONE);
        getRightButton().getBgImageView().setVisibility(View.GONE);
    }

    @Override
    protected void onRightButtonClick() {
        // Returns result code 1 to the caller and closes.
        setResult(1);
        finish();
    }

    protected void onSendButtonClick() {
        // The screen stays open when the shared send helper returns false.
        if (!AlbumPhotoCommonFunc.onSendButtonClick(MultiSelectAlbumActivity.this, isFormSend)) {
            return;
        }
        finish();
    }

    @Override
    public void onClickItemSelector(View paramView, int nRealPosition, int nPostion) {
        // Called by the controller after a checkbox toggle it accepted; redraws that cell, then
        // the counts, then the original toggle.
        mAdapter.changeState(nRealPosition, nPostion, paramView);
        if (isFormSend) {
            AlbumPhotoCommonFunc.updateSelectCountNumberFormSendActivity(tvPreviewSelected, m_tvSender);
        } else {
            AlbumPhotoCommonFunc.updateSelectCountNumber(tvPreviewSelected, m_tvSender, m_bIsSender);
        }

        updateOriginalButtonStatus(useOriginal);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (null != mAdapter) {
            mAdapter.notifyOnlyChangeSelector();
        }
        if (isFormSend) {
            AlbumPhotoCommonFunc.updateSelectCountNumberFormSendActivity(tvPreviewSelected, m_tvSender);
        } else {
            AlbumPhotoCommonFunc.updateSelectCountNumber(tvPreviewSelected, m_tvSender, m_bIsSender);
        }
        updateOriginalButtonStatus(useOriginal);
    }

    private void updateOriginalButtonStatus(ImageOriginalSelector useOriginal) {
        // Enabled only when at least one item is selected, the screen is not in form-send mode and
        // no selected item is a video; two images and one video give a disabled toggle.
        if (ImageSelectCtrl.getInstance().getSelectedCount() > 0 && !isFormSend) {
            boolean enable = true;
            List<MediaData> medias = ImageSelectCtrl.getInstance().getSelectedInfoList();
            for (MediaData media : medias) {
                if (media.getMediaType() == MediaType.VIDEO) {
                    enable = false;
                    break;
                }
            }
            useOriginal.setEnabled(enable);
            // The total changes with each selection, so the size label is refreshed while checked.
            if (this.useOriginal.isChecked()) {
                this.useOriginal.setImageSize(ImageSelectCtrl.getInstance().getAllImageSize());
                this.useOriginal.setCheckBoxSizeText();
            }
        } else {
            // With nothing selected, or in form-send mode, the toggle is disabled and unchecked.
            useOriginal.setEnabled(false);
            useOriginal.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
        // Checked shows the total size of the selected images; unchecked restores the default
        // label.
        if (isChecked) {
            useOriginal.setImageSize(ImageSelectCtrl.getInstance().getAllImageSize());
            useOriginal.setCheckBoxSizeText();
        } else {
            useOriginal.setDefaultTxt();
        }
        // Stored in the controller so that preview and send see the same choice.
        ImageSelectCtrl.getInstance().setSelectedImageIsOriginal(isChecked);
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

}
