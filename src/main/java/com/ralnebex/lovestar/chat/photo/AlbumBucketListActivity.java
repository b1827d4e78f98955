/*
 * Lists the device's image albums, with optional "all photos" and "all videos" header rows on top,
 * and opens MultiSelectAlbumActivity for the row the user taps. onCreate reads the launch extras,
 * builds the list and bottom bar, then schedules a timer task that queries MediaStore off the UI
 * thread. The task fills m_cursorBucket and the header counts and cover paths, then hands them to
 * the UI thread through updateCursor. Selection state lives in ImageSelectCtrl: this activity
 * registers as its observer and refreshes the list and the bottom-bar counts in update(). A child
 * result of RESULT_OK is passed straight back to this activity's caller.
 */
package com.ralnebex.lovestar.chat.photo;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.thread.UIThread;
import com.ralnebex.inno.lovestar.client.core.util.Exceptions;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithBack;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.widget.textview.ActivityNumberTextView;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

public class AlbumBucketListActivity extends ShanLiaoActivityWithBack implements Observer {

    private ListView m_lsBucket;
    /**
     * Written by the timer thread in initCursor_solution1 or initCursor_solution2 and read on the
     * UI thread in updateCursor; it is still null when the adapter is first built.
     */
    private Cursor m_cursorBucket;
    private AlbumBucketAdapter m_adapterAlbumBucket;
    private Timer m_timerCursor;
    private ImageView allPhotoImage;
    private TextView allPhotoCountText;

    private ImageView allVideoImage;
    private TextView allVideoCountText;
    /**
     * MediaStore _ID of the video row returned by the count query, used to fetch the thumbnail for
     * the "all videos" row.
     */
    private long allVideoId;

    private String allPhotoUrl;
    private String allVideoUrl;

    /**
     * Stays 0 if the count query throws before the assignment at the end of its try block.
     */
    private int m_nAllPhotoCount = 0;
    private int allVideoCount = 0;

    // 原图标志变量，如果是发送操作发送的图片，则原图不能发送，如果是更换头像等操作选择的，则不限制
    private boolean m_bIsSender = true;

    // 是否隐藏原图按钮
    private boolean m_bHideOriginalBtn = true;

    private boolean isToCrop;   // 标志，是否为裁剪图片而进行选择图片

    private boolean isFormSend;

    private boolean isHideEditPicture = true; // 是否隐藏涂鸦按钮

    private TextView tvPreviewSelected;

    private TextView m_tvSender;

    private boolean needShowVideo = false;

    private ActivityNumberTextView videoCount;
    private boolean mLimitVideoSize = false;

    /**
     * 底部“预览、发送（0/50）”菜单
     */
    private View m_vBottomBar;

    private boolean isSendFile;

    /**
     * Like minWidth, minHeight and the video limits, this is -1 when the launch intent lacks the
     * extra, and it is only forwarded to the adapter and child activities.
     */
    private long minSize;

    private int minWidth, minHeight;

    private boolean showCamera;

    private int minVideoDuration;
    private int maxVideoDuration;
    private long maxVideoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // obtainIntent must run before initList, because initList reads isToCrop, isFormSend,
        // needShowVideo and the size limits to decide which header rows to add and how to build
        // the adapter.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_bucketlist);

        obtainIntent();
        initList();
        initBottomBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode only, so both child launches, which share request code 2021,
        // are handled alike. RESULT_CANCELED refreshes the screen because the child may have
        // changed the shared selection; a result of 1 closes this screen without setting a result.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK, data);
                finish();
                break;
            case RESULT_CANCELED:
                //更新界面
                update(null, null);
                break;
            case 1:
                finish();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the cursor timer so a query that has not started yet will not run after the
        // activity is gone.
        if (m_timerCursor != null) {
            m_timerCursor.cancel();
        }
        if (m_adapterAlbumBucket != null) {
            m_adapterAlbumBucket.changeCursor(null);
        }
        // Unregisters from ImageSelectCtrl so later selection changes no longer call update() on
        // this destroyed activity.
        ImageSelectCtrl.getInstance().removeObserver(this);
    }

    @Override
    protected String getTitleString() {
        return getResources().getString(R.string.activity_addphotos_choose);
    }

    /**
     * 接收传递过来的参数
     */
    private void obtainIntent() {
        Intent intent = getIntent();
        isToCrop = intent.getBooleanExtra("is_intent_key_to_crop_photo", false);
        needShowVideo = getIntent().getBooleanExtra("NEED_SHOW_VIDEO", false);
        minSize = intent.getLongExtra("intent_photo_min_size", -1);
        minWidth = intent.getIntExtra("intent_photo_min_width", -1);
        minHeight = intent.getIntExtra("intent_photo_min_height", -1);
        isSendFile = getIntent().getBooleanExtra("SELECT_PHOTO_FOE_SEND_FILE", false);
        isHideEditPicture = getIntent().getBooleanExtra("IS_HIDE_EDIT_PICTURE_BUTTON", true);
        isFormSend = getIntent().getBooleanExtra("IS_FORM_SEND", false);

        showCamera = getIntent().getBooleanExtra("SHOWCAMERA", false);

        minVideoDuration = getIntent().getIntExtra("intent_video_min_duration", -1);
        maxVideoDuration = getIntent().getIntExtra("intent_video_max_duration", -1);
        maxVideoSize = getIntent().getLongExtra("intent_photo_max_size", -1);
        mLimitVideoSize = getIntent().getBooleanExtra("limit_video_size", false);
    }

    /**
     * 初始化列表
     */
    private void initList() {
        m_lsBucket = (ListView) findViewById(R.id.lvBucket);

        //全部图片
        if (AlbumBucketAdapter.m_solutionAllPhoto == AlbumBucketAdapter.ALLPHOTO_SOLUTION.SOLUTION_1) {
            addAllPhotoItem();
            // && binds tighter than ||, so the video row is added when the screen is neither
            // cropping nor launched from a send flow, or whenever NEED_SHOW_VIDEO is true. For
            // example, isToCrop=true with needShowVideo=false gives no video row.
            if (!isToCrop && !isFormSend || needShowVideo) {
                addAllVideoItem();
            }
        }

        // Blank footer whose height is the albumn_bucket_list_bottombar_height dimension, giving
        // the end of the list extra space to scroll through.
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                CommonFunc.getDimens(this, R.dimen.albumn_bucket_list_bottombar_height)));
        m_lsBucket.addFooterView(view);

        // m_cursorBucket is null here; the real bucket cursor is swapped in later by updateCursor.
        m_adapterAlbumBucket = new AlbumBucketAdapter(this, m_cursorBucket, isToCrop, minSize, minWidth, minHeight, isFormSend);
        m_adapterAlbumBucket.setHideEditPicture(isHideEditPicture);
        m_lsBucket.setAdapter(m_adapterAlbumBucket);
        m_lsBucket.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Scroll state 0 is SCROLL_STATE_IDLE, so AlbumPhotoCommonFunc is told to show the
                // bar while the list is at rest and to hide it while it scrolls or flings.
                AlbumPhotoCommonFunc.showBottomBar(m_vBottomBar, (i == 0), isToCrop);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                //不做什么。
            }
        });

        //初始化相册cursor
        initCursor();

        ImageSelectCtrl.getInstance().registerObserver(this);

    }


    private void initBottomBar() {
        Intent intent = getIntent();
        // 获取原图标志变量，如果是发送操作发送的图片，则原图不能发送，如果是更换头像等操作选择的，则不限制
        m_bIsSender = intent.getBooleanExtra("is_sender_key", m_bIsSender);

        // 是否隐藏原图按钮
        m_bHideOriginalBtn = intent.getBooleanExtra("hide_originalimage_button", m_bHideOriginalBtn);

        m_vBottomBar = findViewById(R.id.rlBottomBar);

        tvPreviewSelected = (TextView) findViewById(R.id.tvPreviewSelected);
        m_tvSender = (TextView) findViewById(R.id.tvSender);

        //默认情况下不显示底部bar
        m_vBottomBar.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(m_vBottomBar, View.GONE);

        // 预览按钮事件
        tvPreviewSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AlbumPhotoCommonFunc.onPreviewButtonClick(AlbumBucketListActivity.this, m_bIsSender, m_bHideOriginalBtn, isHideEditPicture, isFormSend);
            }
        });

        // 发送|确定按钮事件
        m_tvSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onSendButtonClick();
            }
        });

        //更新底部bar选择照片按钮的状态
        if (isFormSend) {
            AlbumPhotoCommonFunc.updateSelectCountNumberFormSendActivity(tvPreviewSelected, m_tvSender);
        } else {
            AlbumPhotoCommonFunc.updateSelectCountNumber(tvPreviewSelected, m_tvSender, m_bIsSender);
        }
    }

    /**
     * 初始化相册列表cursor
     */
    private void initCursor() {
        m_timerCursor = new Timer();
        // The queries run on the timer thread after a 100 ms delay to keep them off the UI thread.
        // Any exception is logged, and updateCursor still runs, so the adapter receives whatever
        // cursor was set, possibly null.
        m_timerCursor.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    //all photo solution
                    switch (AlbumBucketAdapter.m_solutionAllPhoto) {
                        case SOLUTION_1:
                            initCursor_solution1();
                            break;
                        case SOLUTION_2:
                            initCursor_solution2();
                            break;
                    }
                } catch (Exception e) {
                    Logger.log(new Exception("AlbumBucketListActivity-initCursor: " + Exceptions.getStackTrace(e)));
                }
                updateCursor();
            }
        }, 100);
    }

    protected void initCursor_solution1() {
        Cursor photoCursor = null;
        Cursor videoCursor = null;
        try {
            // Each query selects COUNT(*) next to a bare column. SQLite then returns a single row
            // holding the total, plus the path from one of the counted rows, and that path serves
            // as the cover image.
            photoCursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // table
                    new String[]{"COUNT(*)", MediaStore.Images.Media.DATA},
                    null,
                    null,
                    null);
            videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    //schema
                    new String[]{"COUNT(*)", MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID},
                    null, //where
                    null, //where arguments
                    null); //sort order

            int photoCount = 0;
            if (photoCursor != null) {
                photoCursor.moveToFirst();
                photoCount = photoCursor.getInt(0);
                allPhotoUrl = photoCursor.getString(1);
            }

            if (videoCursor != null) {
                videoCursor.moveToFirst();
                allVideoCount = videoCursor.getInt(0);
                allVideoUrl = videoCursor.getString(1);
                allVideoId = videoCursor.getLong(2);
                // With no photos, COUNT gives 0 and the path is null, so the "all photos" cover
                // falls back to a video path. For example, 0 photos and 5 videos gives a count of
                // 0 with a video cover.
                allPhotoUrl = Strings.isNullOrEmpty(allPhotoUrl) ? allVideoUrl : allPhotoUrl;
            }

            m_nAllPhotoCount = photoCount;
        } catch (Exception e) {
            // A failed count query hides the "all photos" thumbnail and count on the UI thread.
            // The bucket query below still runs.
            UIThread.run(new Runnable() {
                @Override
                public void run() {
                    allPhotoImage.setVisibility(View.GONE);
                    allPhotoCountText.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(allPhotoCountText, View.INVISIBLE);
                }
            });
            Logger.log(new Exception("AlbumBucketListActivity-initCursor_solution1: " + Exceptions.getStackTrace(e)));
        } finally {
            if (photoCursor != null) {
                photoCursor.close();
            }
            if (videoCursor != null) {
                videoCursor.close();
            }
        }

        // This query sits outside the try block, so its failure reaches the catch in initCursor.
        // The resolver wraps the selection in parentheses, so "0==0) GROUP BY (bucket_id" becomes
        // a WHERE clause followed by GROUP BY, giving one row per bucket. The CASE sort maps a
        // bucket named Camera to '00000', so it sorts before the other names.
        m_cursorBucket = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // table
                AlbumBucketAdapter.IMAGE_BUCKET_PROJECTION_1, // projection
                "0==0) GROUP BY (bucket_id", // selection
                null, // selection args
                "CASE bucket_display_name WHEN 'Camera' THEN '00000' ELSE bucket_display_name END" // sort
        );
    }

    protected void initCursor_solution2() {
        // Same per-bucket grouping as solution 1, but without the header counts, sorted by
        // order_name.
        m_cursorBucket = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // table
                AlbumBucketAdapter.IMAGE_BUCKET_PROJECTION_2, // projection
                "0==0) GROUP BY (bucket_id", // selection
                null, // selection args
                "order_name" // sort
        );
    }

    /**
     * 页面显示更新
     */
    protected void updateCursor() {

        // This is the only place where the loaded cursor and header data reach the views. It
        // depends on initList and initBottomBar having set the adapter, the header views and
        // m_vBottomBar.
        UIThread.run(new Runnable() {
            @Override
            public void run() {
                m_adapterAlbumBucket.changeCursor(m_cursorBucket);

                //非裁剪时显示底部栏
                if (!isToCrop) {
                    m_vBottomBar.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(m_vBottomBar, View.VISIBLE);
                } else {
                    m_vBottomBar.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(m_vBottomBar, View.GONE);
                }


                //all photo solution
                if (AlbumBucketAdapter.m_solutionAllPhoto == AlbumBucketAdapter.ALLPHOTO_SOLUTION.SOLUTION_1) {
                    //'全部图片' 加载图片
                    AlbumBucketAdapter.UseThreadToLoadImg(getBaseContext(), allPhotoImage, allPhotoUrl, R.drawable.album_loading);

                    //图片张数
                    allPhotoCountText.setText(getString(R.string.openparenthesis) + m_nAllPhotoCount + getString(R.string.closeparenthesis));

                    //视频
                    if (allVideoImage != null) {
                        // The thumbnail is decoded in a Command run by IOController, and the
                        // bitmap is posted back through UiHandlers. A null result or an exception
                        // returns early and leaves the album_loading placeholder set below.
                        IOController.get().executeCommandOnThread(new Command() {
                            Bitmap finalVideoThumbnail;

                            @Override
                            public void execute() {
                                try {
                                    finalVideoThumbnail = ImageUtils.getVideoThumbnail(AlbumBucketListActivity.this, allVideoId);
                                    if (finalVideoThumbnail == null) {
                                        return;
                                    }
                                } catch (Exception e) {
                                    return;
                                }

                                UiHandlers.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        allVideoImage.setImageBitmap(finalVideoThumbnail);
                                    }
                                });
                            }
                        });
                        allVideoImage.setImageResource(R.drawable.album_loading);
                        allVideoCountText.setText(getString(R.string.openparenthesis) + allVideoCount + getString(R.string.closeparenthesis));
                    }

                }
            }
        });

    }

    protected void addAllPhotoItem() {
        // Inflated with no parent and added as a list header, so it scrolls with the buckets and
        // sits outside the adapter's cursor rows.
        View view = LayoutInflater.from(this).inflate(R.layout.item_album_bucket, null);
        allPhotoImage = (ImageView) view.findViewById(R.id.ivPhoto);
        allPhotoCountText = (TextView) view.findViewById(R.id.tvCount);
        ((TextView)view.findViewById(R.id.tvTitle)).setText(R.string.all_phone_label);

        //event
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showMultiSelectAlbumForBucket();

            }
        });
        m_lsBucket.addHeaderView(view);
    }

    protected void addAllVideoItem() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_album_bucket, null);
        allVideoImage = (ImageView) view.findViewById(R.id.ivPhoto);
        allVideoCountText = (TextView) view.findViewById(R.id.tvCount);

        // Kept in videoCount so that update() can refresh the selected-video badge on this row.
        videoCount = (ActivityNumberTextView) view.findViewById(R.id.tvSelectedInBucket);
        ((TextView)view.findViewById(R.id.tvTitle)).setText(R.string.all_video_photo);

        //event
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showMultiVideoAlbumForBucket();
            }
        });
        m_lsBucket.addHeaderView(view);
    }

    /**
     * 查看相册图片，启动选择查看controll界面
     */
    protected void showMultiSelectAlbumForBucket() {
        // MULTIPHOTOSEL_FILTERBUCKET is false, so the child is asked for all images rather than a
        // single bucket. The sender and original-image flags are reread from the launching intent,
        // with sender defaulting to false, instead of taken from m_bIsSender.
        Intent intent = new Intent(this, MultiSelectAlbumActivity.class);

        intent.putExtra("MULTIPHOTOSEL_FILTERBUCKET", false);
        intent.putExtra("IS_HIDE_EDIT_PICTURE_BUTTON", isHideEditPicture);
        intent.putExtra("is_sender_key", getIntent().getBooleanExtra("is_sender_key", false));
        intent.putExtra("hide_originalimage_button", getIntent().getBooleanExtra("hide_originalimage_button", true));
        intent.putExtra("is_intent_key_to_crop_photo", isToCrop);
        intent.putExtra("intent_photo_min_size", minSize);
        intent.putExtra("intent_photo_min_width", minWidth);
        intent.putExtra("intent_photo_min_height", minHeight);
        intent.putExtra("MULTIPHOTOSEL_MEDIA_TYPE", MediaType.ALL_IMAGE.getValue());
        intent.putExtra("SELECT_PHOTO_FOE_SEND_FILE", isSendFile);
        intent.putExtra("IS_FORM_SEND", isFormSend);
        intent.putExtra("SHOWCAMERA", showCamera);

        startActivityForResult(intent, 2021);
    }

    protected void showMultiVideoAlbumForBucket() {
        // Unlike the photo launch, this sends the video duration and size limits and the VIDEO
        // media type, and omits the edit-picture, form-send and camera extras.
        Intent intent = new Intent(this, MultiSelectAlbumActivity.class);

        intent.putExtra("MULTIPHOTOSEL_FILTERBUCKET", false);

        intent.putExtra("is_sender_key", getIntent().getBooleanExtra("is_sender_key", false));
        intent.putExtra("hide_originalimage_button", getIntent().getBooleanExtra("hide_originalimage_button", true));
        intent.putExtra("is_intent_key_to_crop_photo", isToCrop);
        intent.putExtra("intent_photo_min_size", minSize);
        intent.putExtra("intent_photo_min_width", minWidth);
        intent.putExtra("intent_photo_min_height", minHeight);
        intent.putExtra("MULTIPHOTOSEL_MEDIA_TYPE", MediaType.VIDEO.getValue());
        intent.putExtra("SELECT_PHOTO_FOE_SEND_FILE", isSendFile);

        intent.putExtra("intent_video_min_duration", minVideoDuration);
        intent.putExtra("intent_video_max_duration", maxVideoDuration);
        intent.putExtra("intent_photo_max_size", maxVideoSize);
        intent.putExtra("limit_video_size", mLimitVideoSize);

        startActivityForResult(intent, 2021);
    }

    /**
     * 点击发送按钮，成功时结束本activity
     */
    protected void onSendButtonClick() {

        // AlbumPhotoCommonFunc decides whether sending succeeded; this screen closes only when it
        // returns true.
        if (AlbumPhotoCommonFunc.onSendButtonClick(this, isFormSend)) {
            finish();
        }

    }

    @Override
    public void update(Observable observable, Object o) {
        if (null != m_adapterAlbumBucket) {
            m_adapterAlbumBucket.notifyDataSetChanged();
        }

        if (isFormSend) {
            AlbumPhotoCommonFunc.updateSelectCountNumberFormSendActivity(tvPreviewSelected, m_tvSender);
        } else {
            AlbumPhotoCommonFunc.updateSelectCountNumber(tvPreviewSelected, m_tvSender, m_bIsSender);
        }

        AlbumPhotoCommonFunc.updateSelectedVideoNumber(videoCount);
    }

    @Override
    public boolean supportSlideBack() {
        // Returns false, turning off slide-back for this screen.
        return false;
    }
}
