/*
 * Backs a grid of gallery thumbnails from a MediaStore image or video cursor. It can add a camera
 * tile at position 0, which shifts every cursor row down by one. getView records the requested
 * position in a field, and newView and bindView read that field instead of the cursor's own
 * position to pick the row, tag the view with its media id and apply the selection state held by
 * ImageSelectCtrl. Thumbnails live in a static cache keyed by media id: a miss stores a drawable
 * showing the loading bitmap and queues an ImageLoader on the shared WorkQueue, whose four worker
 * threads decode the file and post the bitmap back to the drawable through the adapter's handler.
 * The cache, the view-to-id map and the work queue are static, so all adapter instances share them
 * and cleanup() resets them.
 */
package com.ralnebex.lovestar.chat.photo;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.upload.VideoInfo;
import com.lanvevo.android.utils.URLUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.components.multiselectalbum.TwoWayAbsListView;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.MailBox;
import com.ralnebex.lovestar.utils.TakePhotoUtils;
import com.ralnebex.lovestar.widget.imageview.ImageViewWithSelector;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

public class ImageThumbnailAdapter extends CursorAdapter {
    public static final boolean DEBUG = false;
    private static final String TAG = "ImageThumbnailAdapter";
    /**
     * Upper bound in pixels for the decode size handed to loaders; ImageLoadingArgs clamps the
     * cell width to it.
     */
    public static final int MAX_SIZE = 600;
    /**
     * Column order of images projection
     */
    public static final int IMAGE_ID_COLUMN = 0;
    public static final int IMAGE_NAME_COLUMN = 1;
    public static final int IMAGE_DATE_ADDED = 2;
    public static final int BUCKET_ID = 3;
    public static final int IMAGE_SIZE_COLUMN = 4;
    /**
     * Read with the IMAGE_*_COLUMN indices above; it has no MIME_TYPE column, which is how the
     * binding code tells an image cursor from a video cursor.
     */
    public static final String[] IMAGE_PROJECTION = {
            Media._ID, // 0
            Media.DISPLAY_NAME, // 1
            Media.DATE_ADDED, // 2
            Media.BUCKET_ID, // 3
            Media.SIZE  //4
    };
    /**
     * Keeps the first five columns in the same order as IMAGE_PROJECTION so the same index
     * constants read either cursor; its MIME_TYPE column at index 5 makes
     * getColumnIndex(Media.MIME_TYPE) non-negative, so rows are treated as video.
     */
    public static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID, // 0
            Media.DISPLAY_NAME, // 1
            Media.DATE_ADDED, // 2
            Media.BUCKET_ID, // 3
            Media.SIZE,  //4
            Media.MIME_TYPE, // 5
            Media.DATA,      // 6
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.DURATION
    };
    /**
     * Gap between cells in dips, converted to pixels in init() with the screen density.
     */
    private static float IMAGE_PADDING = 2.0f; // in dips
    /**
     * Shared by all adapters and worker threads; each media id maps to one drawable that first
     * shows the loading bitmap and later receives the decoded thumbnail.
     * calculateImageCacheOOMFactor keeps it near 33 entries.
     */
    private static final Map<Long, ReplaceableBitmapDrawable> sImageCacheExt = new ConcurrentHashMap<>();
    /**
     * Static map from a recycled item view to the media id it currently shows; loader results
     * check it so a late bitmap does not change the selector of a view already rebound to another
     * item.
     */
    private static HashMap<View, Integer> m_mapItemPosId = new HashMap<>();
    private OnMultiSelItemClickListener m_listenerOnMultiSelItemClick = null;
    private OnPathParsedListener m_listenerOnPathParsed = null;
    private static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
    /**
     * -1 until the first thumbnail request, when getCachedThumbnailAsync sets it to the number of
     * cells one screen height can show.
     */
    private int nMaxQueueSize = -1;

    private int mImageWidth;
    private int mImageHeight;
    private int mImagePadding;
    private float mScale;
    private int mNumColumns;

    private Bitmap mDefaultBitmap;
    private final Context mContext;
    private final Handler mHandler;
    private final ContentResolver mContentResolver;
    /**
     * Position last passed to getView; newView and bindView use it to choose the cursor row, so
     * they give correct results only when called through getView.
     */
    private int position;
    private boolean isShowCamera;

    /**
     * Per-adapter record of each view's media id, bucket id and last applied selection, which
     * notifyOnlyChangeSelector compares against the current selection.
     */
    private Map<View, ViewCacheData> viewCacheDataMap = new HashMap<>();

    public ImageThumbnailAdapter(Context context, Cursor cursor, int numColumns, boolean autoRequery, boolean isToCrop, boolean isShowCamera) {
        super(context, cursor, autoRequery);
        mContext = context;
        mNumColumns = numColumns;
        this.isShowCamera = isShowCamera;
        // isToCrop is static, so the most recently constructed adapter sets it for every instance
        // and for the loaders on the shared queue.
        ImageThumbnailAdapter.isToCrop = isToCrop;
        // init() reads mNumColumns, so it has to follow the assignment above.
        init();
        mContentResolver = context.getContentResolver();
        // The no-argument Handler binds to the looper of the constructing thread; loaders post
        // finished bitmaps through it.
        mHandler = new Handler();
    }

    /**
     * Delegates with autoRequery set to true.
     */
    public ImageThumbnailAdapter(Context context, Cursor cursor, int numColumns, boolean isToCrop, boolean isShowCamera) {
        this(context, cursor, numColumns, true, isToCrop, isShowCamera);
    }

    private void init() {
        mDefaultBitmap = SkinManager.get().getCurrent().getRotateLoadingBitmap();
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        mScale = metrics.density;
        mImagePadding = (int) (IMAGE_PADDING * mScale);
        int screenWidth = metrics.widthPixels;
        // Splits the screen width into equal square cells with padding on both edges and between
        // columns: on a 1080-pixel screen at density 3.0 the padding is 6 pixels, and with 3
        // columns each cell is (1080 - 6 * 4) / 3 = 352 pixels.
        mImageWidth = (screenWidth - mImagePadding * (mNumColumns + 1)) / mNumColumns;
        mImageHeight = mImageWidth;


        sBitmapOptions.inSampleSize = 1;
    }

    /**
     * Returns the media id recorded for the view by newView or a bind. For a view never recorded
     * it returns 1 when the map holds more than one entry and 0 otherwise. The camera tile is
     * recorded with 0.
     */
    public int getItemId(View v) {
        if (m_mapItemPosId.containsKey(v)) {
            return m_mapItemPosId.get(v);
        }

        if (m_mapItemPosId.size() > 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHaveCamera()) {
            if (position == ITEM_TYPE_TAKE_PHOTO) {
                return ITEM_TYPE_TAKE_PHOTO;
            } else {
                return ITEM_TYPE_IAMGE;
            }
        } else {
            return ITEM_TYPE_IAMGE;
        }

    }

    @Override
    public int getViewTypeCount() {
        if (isHaveCamera()) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        View v;
        if (convertView == null) {
            v = newView(parent.getContext(), getCursor(), parent);
        } else {
            v = convertView;
        }

        // bindView runs on every call, including fresh views, because newView only records ids and
        // sets no image.
        bindView(v, parent.getContext(), getCursor());
        return v;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        if (isHaveCamera()) {
            count++;
        }
        return count;
    }

    /**
     * Refreshes only the selector overlay of bound views whose recorded selection differs from
     * ImageSelectCtrl's current state, without rebinding or reloading thumbnails. Replacing the
     * value of an existing key does not change the map's structure, so the iteration continues.
     */
    public void notifyOnlyChangeSelector() {
        for (Entry<View, ViewCacheData> viewMap : viewCacheDataMap.entrySet()) {
            ViewCacheData viewCacheData = viewMap.getValue();
            // Every key is cast to ImageViewWithSelector; keys come from views built by newView,
            // which only creates that type.
            ImageViewWithSelector view = (ImageViewWithSelector) viewMap.getKey();
            if (viewCacheData != null) {
                boolean preSelectState = viewCacheData.isPreChecked();
                boolean isSelectCurrent = ImageSelectCtrl.getInstance().isItemSelected(viewCacheData.getId(), viewCacheData.getBucketId());
                if (preSelectState != isSelectCurrent) {
                    view.setSelectedWithSelector(isSelectCurrent);
                    viewCacheDataMap.put(view, new ViewCacheData(viewCacheData.getId(), viewCacheData.getBucketId(), view.isSelectedWithSelector()));
                }
            }

        }

    }

    private boolean isHaveCamera() {
        return isShowCamera;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        if (isHaveCamera()) {
            getHaveCamera(view, cursor);
        } else {
            cursor.moveToPosition(position);
            getImageBindViewNoCamera(view, cursor);
        }
    }

    private void getImageBindViewNoCamera(View view, Cursor cursor) {
        // Values are captured as finals because the click listener below uses them after the
        // cursor has moved to other rows.
        final int id = cursor.getInt(IMAGE_ID_COLUMN);
        final int nBucketId = cursor.getInt(BUCKET_ID);
        final long lDateAdd = cursor.getLong(IMAGE_DATE_ADDED);
        final int pos = cursor.getPosition();
        MediaType mediaType = MediaType.IMAGE;
        // Only VIDEO_PROJECTION has a MIME_TYPE column, at index 5, so a positive index marks the
        // row as video; with IMAGE_PROJECTION the lookup gives -1.
        if (cursor.getColumnIndex(Media.MIME_TYPE) > 0) {
            mediaType = MediaType.VIDEO;
        }
        final MediaType type = mediaType;
        final ImageViewWithSelector imageView = (ImageViewWithSelector) view;
        boolean bSelected = ImageSelectCtrl.getInstance().isItemSelected(id, nBucketId);
        imageView.setSelectedWithSelector(bSelected);
        // Returns at once with a cached or placeholder drawable; decoding happens on a worker
        // thread and the drawable is updated in place.
        final ReplaceableBitmapDrawable drawable = getCachedThumbnailAsync(id, cursor, imageView);
        imageView.setImageDrawable(drawable);
        // Recorded on each bind so loaders for an earlier item of this recycled view see that the
        // id has changed.
        m_mapItemPosId.put(imageView, id);
        viewCacheDataMap.put(view, new ViewCacheData(id, nBucketId, imageView.isSelectedWithSelector()));
        String mapImageUrl = ImageSelectCtrl.getInstance().getMapImageUrl(id);
        boolean isGif = FileUtil.isGif(ImageUtils.getRealPathFromURI(mContext, Uri.parse(mapImageUrl)));
        imageView.setIsGif(isGif);
        setVideoDuration(imageView, id);
        imageView.setListener(new ImageViewWithSelector.OnImgViewAndSelectorListener() {
            @Override
            public boolean onClickSelector(View v) {

                if (m_listenerOnMultiSelItemClick != null) {
                    return m_listenerOnMultiSelItemClick.onItemClickSelector(nBucketId, v, id, lDateAdd, type);
                }
                return true;
            }

            @Override
            public void onClickImageView(View v) {
                if (m_listenerOnMultiSelItemClick != null) {
                    // Before delegating the click, a loaded thumbnail is put into MailBox under
                    // the small-picture key derived from the file path, provided the path
                    // resolved; nothing is stored while the cached drawable has no bitmap.
                    Uri uri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI, id);
                    String path = ImageUtils.getRealPathFromURICanInThread(mContext, uri);
                    ReplaceableBitmapDrawable value = sImageCacheExt.get((long) id);
                    String key = null;
                    if (value != null && value.getBitmap() != null && !Strings.isNullOrEmpty(path)) {
                        key = URLUtils.getScaleSmallPicUrl_Portrait(path);
                        MailBox.get().put(key, value.getBitmap());
                    }

                    // pos is the cursor row, which with the camera tile is one less than the
                    // adapter position.
                    m_listenerOnMultiSelItemClick.onItemClick(v, id, pos, type);
                }
            }
        });
    }

    private void getHaveCamera(View view, Cursor cursor) {
        int cursorPosition = position;
        // Position 0 is the camera tile: the camera icon is shown, the selection box hidden, and a
        // tap starts photo capture instead of selecting.
        if (cursorPosition == ITEM_TYPE_TAKE_PHOTO) {
            ImageViewWithSelector imageView = (ImageViewWithSelector) view;
            ImageView mImageView = (ImageView) imageView.findViewById(R.id.iv_haveCarmer);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setBackgroundResource(R.drawable.ic_camera);
            imageView.setCheckBoxVisibility(false);
            imageView.getImageView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the click to the analytics agent before acting on it.
                    VdsAgent.onClick(this, v);
                    TakePhotoUtils.getInstance(mContext).doTakeMomentPhoto();
                }
            });
        } else {
            // Other positions map to cursor row position - 1; for example adapter position 5 reads
            // row 4.
            cursorPosition--;
            cursor.moveToPosition(cursorPosition);
            getImageBindView(view, cursor);
        }
    }

    private void getImageBindView(View view, Cursor cursor) {
        getImageBindViewNoCamera(view, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view;
        ImageViewWithSelector imageView = new ImageViewWithSelector(mContext.getApplicationContext());
        imageView.setMaskVisible(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new TwoWayAbsListView.LayoutParams(mImageWidth, mImageHeight));
        imageView.setSelectorPosition(ImageViewWithSelector.SelectorPosition.Right_Top);
        imageView.setSelectedWithSelector(false);
        view = imageView;
        if (isHaveCamera()) {
            int cursorPosition = position;
            if (cursorPosition == ITEM_TYPE_TAKE_PHOTO) {
                // The camera tile gets id 0 in the id map and -2 in the cache data, and returns
                // before the cursor is touched.
                m_mapItemPosId.put(view, 0);
                viewCacheDataMap.put(view, new ViewCacheData(-2, -2, false));//只有此情况下id才会为负数
                return view;
            } else {
                cursorPosition--;
                cursor.moveToPosition(cursorPosition);
            }
        } else {
            cursor.moveToPosition(position);
        }
        int id = cursor.getInt(IMAGE_ID_COLUMN);
        int bucketId = cursor.getInt(BUCKET_ID);
        m_mapItemPosId.put(view, id);
        viewCacheDataMap.put(view, new ViewCacheData(id, bucketId, false));
        return view;

    }

    /**
     * Shows the duration when ImageSelectCtrl has video info for the id and passes -1 otherwise.
     */
    private void setVideoDuration(ImageViewWithSelector imageView, int imageId) {
        VideoInfo video = ImageSelectCtrl.getInstance().getVideoInfo(imageId);
        if (video != null) {
            imageView.setVideoDuration(video.getDuration());
        } else {
            imageView.setVideoDuration(-1);
        }
    }

    public void setOnItemClickListener(OnMultiSelItemClickListener listener) {
        this.m_listenerOnMultiSelItemClick = listener;
    }

    public void setOnPathParsedListener(OnPathParsedListener listener) {
        this.m_listenerOnPathParsed = listener;
    }

    /**
     * Stops and drops the worker queue first, then releases cached drawables; the getInstance call
     * in cleanupCache then builds a fresh queue with new workers.
     */
    public void cleanup() {
        WorkQueue.clear();

        cleanupCache();
    }

    // Load the thumbnail from the disk
    private static Bitmap loadThumbnail(Context context,
                                        final String path, long id, ImageViewWithSelector imageView, int mImageWidth) {
        // Decodes the file scaled to a square of the requested size. A null result marks the id as
        // an error photo, hides the selector and substitutes the skin's error placeholder.
        Bitmap bitmap = AvqUtils.bitmap.decodeScaleBitmap(path, mImageWidth, mImageWidth, true);
        if (bitmap == null) {
            showSelectorViewIfSameItem(imageView, id, false);
            ImageSelectCtrl.getInstance().addErrorPhotoId((int) id);
            bitmap = SkinManager.get().getCurrent().getErrorPlaceholderBitmap();
        } else {
            // The selector appears only when the id is not an error photo and crop mode is off;
            // the bitmap is then rotated according to the file's orientation.
            showSelectorViewIfSameItem(imageView, id, ImageSelectCtrl.getInstance().isErrorPhoto((int) id) ? false : !isToCrop);
            bitmap = ImageUtils.changeOrientant(bitmap, path);
        }
        return bitmap;
    }

    /**
     * Loaders run on WorkQueue threads while their view may be rebound to another item, so the
     * selector is set on the UI thread and only while the view still shows this media id.
     */
    private static void showSelectorViewIfSameItem(final ImageViewWithSelector imageView, final long id, final boolean bShow) {
        UiHandlers.post(new Runnable() {
            @Override
            public void run() {
                // The Integer is unboxed and widened for the comparison with the long id.
                Integer shownId = m_mapItemPosId.get(imageView);
                if (shownId != null && shownId == id) {
                    imageView.showSelectorView(bShow);
                }
            }
        });
    }

    /**
     * Runs on a worker thread. It decodes the thumbnail path ImageSelectCtrl holds for the video,
     * reporting it to the path listener, and falls back to a MINI_KIND frame from the video file
     * when that decode fails. A result is center-cropped, and the selector is shown unless crop
     * mode or an error mark rules it out. Returns null when the id is null or neither source gives
     * a bitmap.
     */
    private static Bitmap loadThumbnailForVideo(ImageLoadingArgs args) {
        Bitmap bitmap = null;
        if (args.mId != null) {
            String path = ImageSelectCtrl.getInstance().getVideoThumbPath(args.mId.intValue());
            if (!Strings.isNullOrEmpty(path)) {
                if (args.mListenerOnPathParsed != null) {
                    args.mListenerOnPathParsed.onPathParsed(args.mPos, path);
                }
                bitmap = AvqUtils.bitmap.decodeScaleBitmap(path, args.size, args.size, true);
                if (bitmap == null) {
                    VideoInfo videoInfo = ImageSelectCtrl.getInstance().getVideoInfo(args.mId.intValue());
                    if (videoInfo != null) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(videoInfo.getRealPath(), Thumbnails.MINI_KIND);
                    }
                }
                if (bitmap != null) {
                    showSelectorViewIfSameItem(args.mIv, args.mId, (isToCrop || ImageSelectCtrl.getInstance().isErrorPhoto(args.mId.intValue())) ? false : true);
                    bitmap = AvqUtils.bitmap.bitmapCenterCrop(ImageUtils.changeOrientant(bitmap, path));
                }

            } else {
                VideoInfo videoInfo = ImageSelectCtrl.getInstance().getVideoInfo(args.mId.intValue());
                if (videoInfo != null) {
                    bitmap = AvqUtils.bitmap.bitmapCenterCrop(ThumbnailUtils.createVideoThumbnail(videoInfo.getRealPath(), Thumbnails.MINI_KIND));
                    showSelectorViewIfSameItem(args.mIv, args.mId, (isToCrop || ImageSelectCtrl.getInstance().isErrorPhoto(args.mId.intValue())) ? false : true);
                }
            }
        }
        return bitmap;
    }

    /**
     * Serves the drawable for a media id, creating and queueing a load on a miss. The lookup holds
     * the lock of the current queue's list, which cleanupCache also takes.
     */
    private ReplaceableBitmapDrawable getCachedThumbnailAsync(long id, Cursor cursor, final ImageViewWithSelector imageView) {
        if (nMaxQueueSize == -1) {
            DisplayMetrics metrics = CommonFunc.getDisplayMetrics(mContext);
            // Rows that fit in the screen height, rounded up, times the column count: with a
            // 1920-pixel height and 352-pixel cells, 1920 / 352 is 5 with remainder 160, so 6
            // rows, and with 3 columns the limit is 18.
            int nCurrentPageImgCount = (metrics.heightPixels / mImageHeight
                    + (metrics.heightPixels % mImageHeight == 0 ? 0 : 1)) * mNumColumns;
            nMaxQueueSize = nCurrentPageImgCount;
        }
        // The size only takes effect if this call creates the singleton; an existing queue keeps
        // its limit.
        WorkQueue queue = WorkQueue.getInstance(nMaxQueueSize);
        ReplaceableBitmapDrawable drawable = null;
        synchronized (queue.mQueue) {
            // Eviction runs before a new entry is added, so the cache peaks at 34 entries.
            calculateImageCacheOOMFactor();
            drawable = sImageCacheExt.get(id);
            if (drawable == null) {
                int columnIndex = cursor.getColumnIndex(Media.MIME_TYPE);
                // A MIME_TYPE column marks the load as video, which routes ImageLoader to
                // loadThumbnailForVideo.
                boolean isVideo = columnIndex > -1 ? true : false;
                drawable = new ReplaceableBitmapDrawable(mDefaultBitmap, isVideo);
                sImageCacheExt.put(id, drawable);
                ImageLoadingArgs args = new ImageLoadingArgs(mContext, mContentResolver, mHandler, drawable, imageView, id, cursor.getPosition(), m_listenerOnPathParsed, mImageWidth, isVideo);
                // execute first drops an already queued loader for the same id, since loaders
                // compare by id.
                queue.execute(new ImageLoader(args));
            }
            // Refreshed on every hit and miss; the eviction pass removes the entry with the oldest
            // time.
            drawable.setUseTime(System.currentTimeMillis());
        }

        return drawable;
    }

    private void calculateImageCacheOOMFactor() {
        Runtime rt = Runtime.getRuntime();
        long maxMem = rt.maxMemory(); // 程序可从系统中获得的最大内存
        long totalMem = rt.totalMemory(); // 当前程序已从系统中获得的内存
        long freeMem = rt.freeMemory(); // totalMem中未被使用的内存块
        // Once the cache holds more than 33 drawables, one least recently used entry is removed
        // per call.
        if (sImageCacheExt.size() > 33) {
            // evict the least recently used entry
            long noUsedKey = 1;
            for (Entry<Long, ReplaceableBitmapDrawable> entry : sImageCacheExt.entrySet()
                    ) {
                // Key 1 serves as the not-yet-chosen marker: while it is still 1 the current entry
                // becomes the candidate, otherwise an entry replaces the candidate only if its use
                // time is earlier.
                if (noUsedKey == 1
                        || entry.getValue().getUseTime() < sImageCacheExt.get(noUsedKey).getUseTime()) {
                    noUsedKey = entry.getKey();
                }
            }
            deleteCachedCover(noUsedKey);
        }
    }

    /**
     * Detaches every drawable from its view, calls each drawable's cleanupCache, and empties both
     * static maps, all under the lock that getCachedThumbnailAsync uses.
     */
    public static void cleanupCache() {
        synchronized (WorkQueue.getInstance(WorkQueue.m_nMaxQueueSize).mQueue) {
            for (ReplaceableBitmapDrawable drawable : sImageCacheExt.values()) {
                if (drawable != null) {
                    drawable.setCallback(null);
                    drawable.cleanupCache();
                }
            }
            sImageCacheExt.clear();
            m_mapItemPosId.clear();
        }
    }

    /**
     * Clearing the callback means later bitmap updates no longer invalidate a view; the next bind
     * of this id misses the cache and queues a new load.
     */
    public static void deleteCachedCover(long imageId) {
        final ReplaceableBitmapDrawable d = sImageCacheExt.get(imageId);
        if (d != null) {
            d.setCallback(null);
        }
        sImageCacheExt.remove(imageId);
    }

    /**
     * Re-applies the selection state for one item view and records it; views of other types are
     * ignored.
     */
    public void changeState(int id, int bucketId, View itemView) {
        if (itemView instanceof ImageViewWithSelector) {
            ImageViewWithSelector imageView = (ImageViewWithSelector) itemView;
            boolean bSelected = ImageSelectCtrl.getInstance().isItemSelected(id, bucketId);
            imageView.setSelectedWithSelector(bSelected);
            viewCacheDataMap.put(itemView, new ViewCacheData(id, bucketId, imageView.isSelectedWithSelector()));
        }
    }

    /**
     * The queue that handles the disk access for loading the thumbnails
     */
    public static class WorkQueue {
        /**
         * These worker threads start as soon as the singleton is created and loop until
         * stopWorker.
         */
        private final static int NUM_OF_THREADS = 4;
        private static final int MAX_QUEUE_SIZE = 28;
        /**
         * Pending-load limit; set only when getInstance creates the singleton, and 28 until then.
         */
        public static int m_nMaxQueueSize = MAX_QUEUE_SIZE;
        // Instance
        private static WorkQueue sInstance = null;

        /**
         * Returns the instance or creates one if none exists
         *
         * @return the WorkQueue instance
         */
        public static synchronized WorkQueue getInstance(int nMaxQueueSize) {
            if (sInstance == null) {
                sInstance = new WorkQueue(NUM_OF_THREADS);
                m_nMaxQueueSize = nMaxQueueSize;
            }
            return sInstance;
        }

        /**
         * Clears and nulls the singleton instance.
         */
        public static synchronized void clear() {
            // Stopping wakes waiting workers so they leave their loops; a loader already running
            // finishes first.
            if (sInstance != null) {
                sInstance.stopWorker();
            }
            sInstance = null;
        }

        private final int mNumOfThreads;
        /**
         * Pending loaders; the list is also the monitor for queue changes, worker waits and the
         * adapter's cache lookups.
         */
        protected final LinkedList<ImageLoader> mQueue;
        private final PoolWorker[] mThreads;

        private WorkQueue(int numOfThreads) {
            mNumOfThreads = numOfThreads;
            mQueue = new LinkedList<>();
            mThreads = new PoolWorker[mNumOfThreads];

            // Create the workers and starts them.
            for (int i = 0; i < mNumOfThreads; i++) {
                mThreads[i] = new PoolWorker();
                mThreads[i].start();
            }
        }

        public void stopWorker() {
            synchronized (mQueue) {
                if (mThreads != null) {
                    for (PoolWorker t : mThreads) {
                        t.stopWorker();
                    }
                }
                mQueue.notifyAll();
            }
        }

        /**
         * Moves the loader to the tail if an equal one with the same media id is pending. When
         * more than m_nMaxQueueSize are pending, the oldest is dropped and its cache entry
         * removed, so that item reloads when next bound. With a limit of 18, adding to 19 pending
         * loaders cancels the head and leaves 19.
         */
        public void execute(ImageLoader loader) {
            synchronized (mQueue) {
                mQueue.remove(loader);
                if (mQueue.size() > m_nMaxQueueSize) {
                    ImageLoader loaderFirst = mQueue.removeFirst();
                    loaderFirst.cancel();
                }
                mQueue.addLast(loader);
                // Wakes idle workers waiting on the list.
                mQueue.notifyAll();
            }
        }

        private class PoolWorker extends Thread {
            /**
             * Cleared by stopWorker while the queue lock is held; the worker re-checks it under
             * that lock.
             */
            private boolean mRunning = true;

            @Override
            public void run() {
                Runnable instance = null;
                while (mRunning) {
                    synchronized (mQueue) {
                        // The loop re-checks emptiness after each wake-up, since notifyAll wakes
                        // every worker for one new item.
                        while (mQueue.isEmpty() && mRunning) {
                            try {
                                mQueue.wait();
                            } catch (InterruptedException ignored) {
                            }
                        }

                        if (mQueue != null && !mQueue.isEmpty()) {
                            instance = mQueue.removeFirst();
                        }
                    }

                    // If we don't have a Runnable, then the worker is being
                    // stopped
                    try {
                        if (instance != null) {
                            // The loader runs outside the lock so other workers and the adapter
                            // can use the queue while a file decodes.
                            instance.run();
                        }
                        // A 20 ms pause after each pass spaces out each worker's decodes.
                        Thread.sleep(20);
                    } catch (RuntimeException e) {
                        Log.e(TAG, "RuntimeException", e);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "PoolWorker finished");
            }

            public void stopWorker() {
                mRunning = false;
            }
        }
    }

    /**
     * Holds what one load needs, captured when the adapter queues it.
     */
    public static class ImageLoadingArgs {
        Context context;
        ContentResolver mContentResolver;
        Handler mHandler;
        ReplaceableBitmapDrawable mDrawable;
        ImageViewWithSelector mIv;
        /**
         * Boxed so ImageLoader.equals can test for null.
         */
        Long mId = null;
        int mPos;
        OnPathParsedListener mListenerOnPathParsed = null;
        int size = MAX_SIZE;
        boolean isVideo;

        public ImageLoadingArgs(Context context, ContentResolver contentResolver, Handler handler,
                                ReplaceableBitmapDrawable d, ImageViewWithSelector iv, long id, int pos, OnPathParsedListener listener, int width, boolean isVideo) {
            super();
            this.context = context;
            mContentResolver = contentResolver;
            mHandler = handler;
            mDrawable = d;
            mIv = iv;
            mId = id;
            this.mPos = pos;
            this.mListenerOnPathParsed = listener;
            this.isVideo = isVideo;
            // Decode size is the cell width capped at MAX_SIZE: 352 stays 352, 720 becomes 600.
            if (width > MAX_SIZE) {
                size = MAX_SIZE;
            } else {
                size = width;
            }
        }

    }

    /**
     * Runs on a WorkQueue thread; equality by media id lets the queue find a pending load for the
     * same item.
     */
    public static class ImageLoader implements Runnable {
        protected ImageLoadingArgs mArgs = null;
        protected Uri mUri = null;

        public ImageLoader(ImageLoadingArgs args) {
            super();
            mArgs = args;
        }

        @Override
        public void run() {

            Bitmap bitmap;
            if (mArgs.isVideo) {
                bitmap = loadThumbnailForVideo(mArgs);
            } else {
                // Images are resolved through the external images content URI for the id, and the
                // file path is reported to the path listener with the cursor row before decoding.
                mUri = ContentUris.withAppendedId(Images.Media.EXTERNAL_CONTENT_URI,
                        mArgs.mId);
                String path = ImageUtils.getRealPathFromURICanInThread(mArgs.context, mUri);
                if (mArgs.mListenerOnPathParsed != null) {
                    mArgs.mListenerOnPathParsed.onPathParsed(mArgs.mPos, path);
                }
                bitmap = loadThumbnail(mArgs.context, path, mArgs.mId, mArgs.mIv, mArgs.size);
            }
            if (bitmap != null) {
                if (mArgs.mDrawable != null) {
                    final ReplaceableBitmapDrawable d = mArgs.mDrawable;
                    final Bitmap b = bitmap;
                    // Update on UI thread
                    mArgs.mHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            d.setBitmap(b);
                        }
                    });
                } else {
                    Log.i(TAG, "ImageLoader.run() - FastBitmapDrawable is null for uri: " + mUri);
                }
            } else {
                // For videos mUri stays null, so these log lines show null.
                Log.i(TAG, "ImageLoader.run() - bitmap is null for uri: " + mUri);
            }
        }

        /**
         * Removes the cached drawable for the id, so a cancelled load is requested again on its
         * next bind.
         */
        public void cancel() {
            ImageThumbnailAdapter.deleteCachedCover(mArgs.mId);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof ImageLoader)) {
                return false;
            }

            if (mArgs.mId != null) {
                return mArgs.mId.equals(((ImageLoader) obj).mArgs.mId);
            }

            return false;
        }

        @Override
        public int hashCode() {
            // The args constructor boxes a primitive id, so mId is set for loaders built through
            // it.
            return mArgs.mId.hashCode();
        }
    }

    public interface OnPathParsedListener {
        /**
         * Called on worker threads with the cursor row and resolved file path, before the
         * thumbnail is decoded.
         */
        void onPathParsed(int pos, String strPath);
    }

    public interface OnMultiSelItemClickListener {

        void onItemClick(View v, int id, int pos, MediaType type);

        /**
         * Its return value is passed back from the view's selector click handler; with no listener
         * set the handler returns true.
         */
        boolean onItemClickSelector(int bucketId, View v, int id, long addedDate, MediaType type);

    }

    /**
     * Serves both as a view type and as the adapter position of the camera tile.
     */
    private static final int ITEM_TYPE_TAKE_PHOTO = 0;
    private static final int ITEM_TYPE_IAMGE = 1;
    /**
     * When true, loaded thumbnails keep their selector hidden.
     */
    private static boolean isToCrop;

}
