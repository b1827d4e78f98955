/*
 * Shows a chat room's shared photos and videos as a four-column grid grouped under time headers,
 * with paged loading, multi-select delete and saving to the device gallery. A subclass supplies
 * initExtra and requestData. onViewCreated sets everything up and then asks for the first page,
 * and later pages are requested through the refresh layout when the scroll listener sees the grid
 * bottom. The fragment and its inner adapter share gridItems, checkedList, headerList and
 * sectionMap: the adapter builds headers from gridItems, taps and checkboxes fill checkedList, and
 * delete actions remove the checked items and rebuild the headers. Outside choose mode, a tap
 * opens a viewer activity and hands it the URL and UUID lists through static collections in
 * StaticUtils.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.model.chat.ChatMediaType;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatMedia;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.photo.ChatPhotosViewActivity;
import com.ralnebex.lovestar.chat.photo.PhotosViewActivity;
import com.ralnebex.lovestar.chat.sharemedia.GridItem;
import com.ralnebex.lovestar.chat.sharemedia.HeaderItem;
import com.ralnebex.lovestar.chat.sharemedia.YMComparator;
import com.ralnebex.lovestar.chat.talkmodule.ChatImagePreviewManager;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.dialog.SpotsDialog;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.TimeFormatUtil;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.bitmapfun.LoadImageHelper;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;
import com.ralnebex.lovestar.widget.materialrefresh.MaterialRefreshLayout;
import com.ralnebex.lovestar.widget.materialrefresh.MaterialRefreshListener;
import com.ralnebex.lovestar.widget.stickyheadergridview.StickyGridHeadersBaseAdapter;
import com.ralnebex.lovestar.widget.stickyheadergridview.StickyGridHeadersGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class ChatPhotosFragment extends ChatFileBaseFragment implements View.OnClickListener, PopListDialogClickListener {
    /**
     * Column count of the grid; getView also uses it to size each square cell from the screen
     * width.
     */
    private static final int COLUMNS = 4;
    protected static final int PER_ITEM_ADD_COUNT = 50;


    protected TabFileActivity activity;
    /**
     * Items currently shown, in display order. The adapter reads this field on every call, and
     * updateList swaps in a new list object.
     */
    protected List<GridItem> gridItems = new ArrayList<>();
    /**
     * Selected items. The delete menu, delete, refreshDelete and download all work on this list,
     * so it must hold only items that are still in gridItems.
     */
    protected List<GridItem> cacheGridItems = new ArrayList<>();
    protected List<GridItem> netGridItems = new ArrayList<>();
    protected List<ChatMedia> sharedMedias = new ArrayList<>();
    protected ChatPhotosAdapter gridBaseAdapter;
    protected StickyGridHeadersGridView gv;
    protected RelativeLayout emptyLayout;
    protected MaterialRefreshLayout mdRefreshLayout;
    /**
     * Both flags guard the load-more trigger in the scroll listener. isEnd also stops
     * onRefreshLoadMore from requesting data.
     */
    protected boolean isLoading;
    protected boolean isEnd;
    protected RoomType roomType = RoomType.UNKNOWN;
    protected long roomId;
    protected long id = -1;
    protected int getLastVisiblePosition = 0;
    protected int lastVisiblePositionY = 0;
    protected List<GridItem> checkedList = new ArrayList<>();
    protected PopListDialogMenu deleteMenu;
    private static final int DELETE = 0;
    /**
     * Headers in the order their sections first appear in gridItems, each carrying the number of
     * items it covers.
     */
    protected List<HeaderItem> headerList = new ArrayList<>();
    /**
     * Maps a time string to its section number. It is never cleared here, so a time keeps the
     * number it first received across later formatDatas calls.
     */
    protected Map<String, Integer> sectionMap = new HashMap<String, Integer>();
    /**
     * Next section number to hand out; it starts at 1 and only grows.
     */
    protected int section = 1;
    /**
     * Color strings from a resource array; getView picks one at random as the placeholder behind
     * each loading thumbnail.
     */
    String colors[];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_group_photos, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (TabFileActivity) getActivity();
        sortColor();
        // Clears the shared preview manager so that data left from an earlier screen is not
        // carried into this grid.
        ChatImagePreviewManager.getInstance().ClearAllData();
        initExtra();
        initView(view);
        initDeleteMenu();
        requestData(true);
    }

    private void sortColor() {
        colors = activity.getResources().getStringArray(R.array.chat_photos_random_color);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Binds the views and wires three listeners: item taps either toggle selection or open the
     * viewer, the scroll listener detects the grid bottom, and the refresh listener requests the
     * next page.
     */
    public void initView(View view) {
        gv = (StickyGridHeadersGridView) view.findViewById(R.id.sgv);
        llBottomBar = (LinearLayout) view.findViewById(R.id.llBottomBar);
        tvDelete = (TextView) view.findViewById(R.id.tvDelete);
        tvSelectNum = (TextView) view.findViewById(R.id.tvSelectNum);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.emptyShow);
        mdRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.mdRefreshLayout);
        // Pull-to-refresh is turned off, so only the load-more gesture of this layout is used.
        mdRefreshLayout.setRefresh(false);

        gv.setNumColumns(COLUMNS);
        gridBaseAdapter = new ChatPhotosAdapter();
        gv.setAdapter(gridBaseAdapter);
        tvDelete.setOnClickListener(this);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GridItem gridItem = gridItems.get(position);
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                if (activity.isChooseMode) {
                    if (gridItem.isChecked()) {
                        gridItem.setIsChecked(false);
                        checkBox.setChecked(false);
                        checkedList.remove(gridItem);
                    } else {
                        gridItem.setIsChecked(true);
                        checkBox.setChecked(true);
                        // On select, checkedList is rebuilt from every checked item, which keeps
                        // it in grid order and without duplicates. On deselect, only the one item
                        // is removed.
                        checkedList.clear();
                        for (GridItem item : gridItems) {
                            if (item.isChecked()) {
                                checkedList.add(item);
                            }
                        }
                    }
                    checkSelectEmpty();
                } else {
                    // Builds parallel URL and UUID lists over the whole grid, so the tapped
                    // position is also the index of that item in both lists.
                    ArrayList<String> urlList = new ArrayList<>();
                    ArrayList<String> uuidList = new ArrayList<>();
                    for (GridItem item : gridItems) {
                        urlList.add(item.getUrl());
                        uuidList.add(item.getUuid());
                    }
                    // The on-screen bounds of the tapped cell are passed on to the viewer.
                    Rect rect = ViewUtils.getViewPosInfo(view);
                    gotoPhotoView(urlList, uuidList, position, rect);
                }
            }
        });

        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Acts only once scrolling stops with the last item in view. The on-screen y
                    // of the last child is then compared with the stored position and y, together
                    // with isLoading and isEnd, before load-more is started.
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        View viewIndex = view.getChildAt(view.getChildCount() - 1);
                        int[] location = new int[2];
                        viewIndex.getLocationOnScreen(location);
                        int y = location[1];
                        if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y
                                && !isLoading && !isEnd) {
                            mdRefreshLayout.autoRefreshLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mdRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Calls requestData without a dialog and then marks loading, so the scroll check
                // does not start a second request until setLoadingFinish.
                if (!isEnd) {
                    requestData(false);
                    setIsLoading();
                }
            }

            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }
        });
    }

    protected void setIsLoading() {
        isLoading = true;
    }

    /**
     * Ends a load: stops the load-more animation, clears isLoading so the next bottom scroll can
     * trigger, and hides the SpotsDialog.
     */
    protected void setLoadingFinish() {
        mdRefreshLayout.finishRefreshLoadMore();
        isLoading = false;
        SpotsDialog.Hide();
    }

    protected void setNoMoreLoad() {
        // Turns off load-more on the layout. isEnd is left unchanged here.
        mdRefreshLayout.setLoadMore(false);
    }

    @Override
    public void checkSelectEmpty() {
        if (isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            activity.setCancelModel(this);
            activity.rightBarIsVisible(this);
            return;
        }
        if (checkedList.isEmpty()) {
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.disable_delete, 0, 0);
            tvDelete.setTextColor(ViewUtils.colors(R.color.black20));
            tvDelete.setClickable(false);
            tvSelectNum.setVisibility(View.GONE);
        } else {
            tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete, 0, 0);
            tvDelete.setTextColor(ViewUtils.colors(R.color.love_text_color));
            tvDelete.setClickable(true);
            tvSelectNum.setText(String.format(getString(R.string.pictures_selected), checkedList.size()));
            tvSelectNum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void resetCheckList() {
        for (GridItem item : gridItems) {
            item.setIsChecked(false);
        }
        checkedList.clear();
    }

    @Override
    public boolean isEmpty() {
        // Delegates to the adapter, whose BaseAdapter isEmpty is true when getCount, the size of
        // gridItems, is zero.
        return gridBaseAdapter.isEmpty();
    }

    @Override
    public void onClick(View v) {
        if (checkedList.isEmpty()) {
            ToastUtil.show(activity, R.string.toast_have_not_chosen_images_or_video);
            return;
        }
        if (v.getId() == R.id.tvDelete) {
            setDeleteMenuCountAndShow();
        }
        llBottomBar.setVisibility(View.GONE);
        activity.isChooseMode = false;
        gridBaseAdapter.notifyDataSetChanged();
    }

    @Override
    public BaseAdapter getAdapter() {
        return gridBaseAdapter;
    }

    private void initDeleteMenu() {
        deleteMenu = new PopListDialogMenu(activity);
        deleteMenu.setItemListener(this);
    }

    /**
     * Rebuilds the menu each time so the label carries the current selection count. For example,
     * three checked items give the delete_photo_count text formatted with 3.
     */
    private void setDeleteMenuCountAndShow() {
        deleteMenu.removeAllItem();
        deleteMenu.addItem(PopListItemType.NORMAL, String.format(getString(R.string.delete_photo_count), checkedList.size()), DELETE);
        deleteMenu.show();
    }

    @Override
    public void onPopListItemClick(int menuId, PopListDialogItem item, int index) {
        switch (menuId) {
            case DELETE:
                gridBaseAdapter.delete(roomId);
                break;
            case DELETE_LOCAL:
                for (GridItem item1 : checkedList) {
                    removeMessage(roomId, item1);
                    StaticUtils.deleteUuids.add(item1.getUuid());
                }
                gridBaseAdapter.refreshDelete();
                break;
            case DELETE_BY_SUPERVISOR:
                for (GridItem item1 : checkedList) {
                    removeMessageBySupervisor(roomId, item1);
                    StaticUtils.deleteUuids.add(item1.getUuid());
                }
                gridBaseAdapter.refreshDelete();
                break;
            default:
                break;

        }
    }

    /**
     * Does nothing in this class. It runs for each checked item in the DELETE_LOCAL case, and a
     * subclass can override it to act on that item.
     */
    public void removeMessage(long mGroupId, GridItem item) {
    }

    /**
     * Does nothing in this class. It runs for each checked item in the DELETE_BY_SUPERVISOR case,
     * and a subclass can override it.
     */
    public void removeMessageBySupervisor(long mGroupId, GridItem item) {
    }

    /**
     * Updates the empty layout and the activity's right bar after items are removed: the bar is
     * hidden when nothing is left, and otherwise it is set to the choose text.
     */
    public void checkEmpty() {
        if (gridBaseAdapter.isEmpty()) {
            activity.setRightBarVisibel(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            activity.setRightBarText(R.string.choose);
            emptyLayout.setVisibility(View.GONE);
        }
        activity.rightBarIsVisible(this);
    }

    /**
     * Adapter for the sticky-header grid. It serves cells from gridItems and headers from
     * headerList. It also acts as the download callback for videos saved by onSaveVideo.
     */
    class ChatPhotosAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter,HttpDownloader.HttpDownloaderCallback {
        public ChatPhotosAdapter() {
            // Empties the shared forward list whenever a new adapter is created.
            StaticUtils.forwardList.clear();
            formatDatas();
        }

        /**
         * Sorts gridItems with YMComparator and gives each item the section number of its time
         * string, creating a header for each new time. Headers are then put in the order their
         * sections first appear in the sorted items, counted, and those with zero items are
         * dropped. For example, sorted times A, A, B give sections 1, 1, 2 and headers A with 2
         * and B with 1.
         */
        private void formatDatas() {
            Collections.sort(gridItems, new YMComparator());
            for (GridItem item : gridItems) {
                String time = item.getTime();
                if (!sectionMap.containsKey(time)) {
                    item.setSection(section);
                    sectionMap.put(time, section);
                    HeaderItem headerItem = new HeaderItem(time, section);
                    headerList.add(headerItem);
                    section++;
                } else {
                    item.setSection(sectionMap.get(time));
                }
            }
            List<HeaderItem> orderedHeaders = new ArrayList<>();
            // Rebuilding headerList in item order makes header i describe the i-th group of items,
            // whatever order the headers were created in.
            for (GridItem item : gridItems) {
                for (HeaderItem header : headerList) {
                    if (header.getSection() == item.getSection() && !orderedHeaders.contains(header)) {
                        orderedHeaders.add(header);
                    }
                }
            }
            headerList.clear();
            headerList.addAll(orderedHeaders);
            for (int i = 0; i < headerList.size(); i++) {
                int count = 0;
                for (GridItem item : gridItems) {
                    if (item.getSection() == headerList.get(i).getSection()) {
                        count++;
                    }
                }
                headerList.get(i).setCount(count);
            }

            checkEmptyHeader();
        }

        public void updateList(List<GridItem> list) {
            // Replaces the list object rather than copying into it, so the caller's list becomes
            // the one the fragment uses.
            gridItems = list;
            formatDatas();
            notifyDataSetChanged();
        }

        @Override
        public int getCountForHeader(int header) {
            // Returns the item count that formatDatas stored for the header at this index.
            return headerList.get(header).getCount();
        }

        @Override
        public int getNumHeaders() {
            return headerList.size();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            // Standard holder reuse: a new header view is inflated only when there is no view to
            // recycle.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.sticky_grid_header, parent, false);
                holder.tvHeaderTime = (TextView) convertView.findViewById(R.id.tvHeaderTime);
                holder.tvCount = (TextView) convertView.findViewById(R.id.tvCount);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            HeaderItem headerItem = headerList.get(position);
            holder.tvHeaderTime.setText(headerItem.getTime());
            holder.tvCount.setText(String.format(activity.getString(R.string.space_photo_count), headerItem.getCount()));
            return convertView;
        }

        @Override
        public int getCount() {
            return gridItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position < gridItems.size() ? gridItems.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Square cells: a quarter of the screen width minus 3dp. For example, on a 1080-pixel
            // screen where dip2px(3f) gives 9, each cell is 270 - 9 = 261 pixels wide and tall.
            final int width = CommonFunc.getScreenWidth() / COLUMNS - ViewUtils.dip2px(3f);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
            final ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.sticky_grid_item, null);
                holder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
                holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
                holder.ivChatImage = (RecyclingImageView) convertView.findViewById(R.id.ivChatImage);
                holder.rlVideo = (RelativeLayout) convertView.findViewById(R.id.rlVideo);
                holder.tvVideoTime = (TextView) convertView.findViewById(R.id.tvVideoTime);
                holder.ivGif = (ImageView) convertView.findViewById(R.id.ivGif);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            convertView.setLayoutParams(layoutParams);
            final GridItem item = (GridItem) getItem(position);
            // getItem returns null past the end of gridItems, and in that case the sized cell is
            // returned without binding.
            if (item == null) {
                return convertView;
            }
            // The placeholder color is chosen again on each bind, so a recycled cell can show a
            // different color each time.
            int colorIndex = new Random().nextInt(colors.length);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(colors[colorIndex]));
            // The first switch sets which overlays show: a GIF badge for GIF images, and the
            // duration label and video frame for videos.
            switch (item.getType()) {
                case IMAGE:
                    ViewUtils.setViewHide(holder.rlVideo, holder.tvVideoTime);
                    if (FileUtil.isGif(item.getUrl())) {
                        ViewUtils.setViewShow(holder.ivGif);
                    } else {
                        ViewUtils.setViewHide(holder.ivGif);
                    }
                    break;
                case VIDEO:
                    ViewUtils.setViewShow(holder.rlVideo, holder.tvVideoTime);
                    ViewUtils.setViewHide(holder.ivGif);
                    holder.tvVideoTime.setText(TimeFormatUtil.timeFormat(item.getVideoDur()));
                    break;
                default:
                    break;
            }
            // The checkbox is shown only in choose mode, and it always reflects the item's stored
            // checked state so that recycled views do not keep an old tick.
            if (activity.isChooseMode) {
                holder.checkbox.setVisibility(View.VISIBLE);
                if (item.isChecked()) {
                    holder.checkbox.setChecked(true);
                } else {
                    holder.checkbox.setChecked(false);
                }
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
            holder.checkbox.setSelected(item.isChecked());

            // A new listener is set on each bind so that it refers to the item now in this cell.
            // It keeps the item flag and checkedList in step with the box.
            holder.checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.checkbox.isChecked()) {
                        item.setIsChecked(true);
                        checkedList.add(item);
                    } else {
                        item.setIsChecked(false);
                        checkedList.remove(item);
                    }
                    checkSelectEmpty();
                }
            });
            switch (item.getType()) {
                case IMAGE:
                    if (FileUtil.isGif(item.getUrl())) {
                        // For GIFs on the internal resource host, a small portrait-scaled JPG URL
                        // built by getImageUrl is loaded instead of the GIF. Other GIF URLs load
                        // as they are.
                        String imageUrl = LbHttpServerManager.INSTANCE.isInternalResourceHost(item.getUrl()) ? URLUtils.getScaleSmallPicUrl_Portrait(getImageUrl(item.getUrl())) : item.getUrl();
                        GlideImageLoader.with(activity).loadImage(imageUrl, holder.ivChatImage, colorDrawable);
                    } else {
                        LoadImageHelper.loadChatPhotosImage(activity, item.getUrl(), holder.ivChatImage, colorDrawable);
                    }
                    break;
                case VIDEO:
                    // Video thumbnails use the video URL with its suffix replaced by .jpg.
                    // Internal-host URLs are loaded from the network, and other URLs are loaded
                    // from the local HTTP cache file for that JPG URL.
                    if (LbHttpServerManager.INSTANCE.isInternalResourceHost(item.getUrl())) {
                        String url = item.getUrl().replace(StringUtil.getUrlSuffixStr(item.getUrl()), ".jpg");
                        GlideImageLoader.with(activity).loadImage(url, holder.ivChatImage, colorDrawable);
                    } else {
                        String videoPicUrl = item.getUrl().replace(StringUtil.getUrlSuffixStr(item.getUrl()), ".jpg");
                        String videoPicPath = CacheManager.get().getHttpCachPath(videoPicUrl, false);
                        File file = new File(videoPicPath);
                        GlideImageLoader.with(activity).loadImage(file, holder.ivChatImage, colorDrawable);
                    }
                    break;
                default:
                    break;
            }
            return convertView;
        }

        public void delete(long roomId) {
            // Only private chats call the facade to remove the message. For every room type, each
            // checked UUID is still recorded in StaticUtils.deleteUuids and dropped from the grid.
            for (GridItem item : checkedList) {
                switch (roomType) {
                    case PRIVATE_CHAT:
                        PrivateChatFacade.INSTANCE.removeMessage(roomId, item.getUuid(), item.getCursor(), MessageContent.Type.UNKNOWN);
                        break;
                    default:
                        break;
                }
                StaticUtils.deleteUuids.add(item.getUuid());
            }
            refreshDelete();
        }

        public void refreshDelete() {
            // Removes the checked items, clears the selection, rebuilds the headers and redraws,
            // then updates the empty state.
            gridItems.removeAll(checkedList);
            checkedList.clear();
            formatDatas();
            notifyDataSetChanged();
            checkEmpty();
        }

        public void checkEmptyHeader() {
            // Uses the iterator's remove so that headers can be dropped during the loop without a
            // ConcurrentModificationException.
            Iterator<HeaderItem> iterator = headerList.iterator();
            while (iterator.hasNext()) {
                HeaderItem item = iterator.next();
                if (item.getCount() == 0) {
                    iterator.remove();
                }
            }
        }

        /**
         * Saves the checked items to the gallery folder: images as GIF or photo, and a video
         * through onSaveVideo. The first video ends the loop, so later items are not saved and the
         * image-folder toast is not shown. Nothing happens if external storage is not mounted.
         */
        public void download() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                ToastUtil.show(activity, R.string.toast_sdcard_error);
                return;
            }
            for (GridItem item : checkedList) {
                if (item.getType() == ChatMediaType.IMAGE) {
                    if (FileUtil.isGif(item.getUrl())) {
                        onSaveGif(item.getUrl());
                    } else {
                        onSavePhoto(item.getUrl());
                    }
                } else {
                    onSaveVideo(item.getUrl());
                    return;
                }
            }
            String showFormat = activity.getString(R.string.toast_image_save_dir_format);
            ToastUtil.show(activity,String.format(showFormat, FileUtil.getMediaSavePath()));

        }
        public void forwardImages() {
        }

        protected void onSavePhoto(String uri) {
            // A plain file path is turned into a URI first, so that the same download-cache lookup
            // works for local and remote sources.
            if (!CommonFunc.isURI(uri) && !CommonFunc.isNetworkUrl(uri)) {
                uri = CommonFunc.convertFilePathToURI(uri);
            }
            String path = DownloadManager.get().getCachePath(uri);
            File file = new File(path);
            String name;
            // Keeps the cached file's name if it already has a dot, and otherwise adds .jpg. For
            // example, a cache name abc becomes abc.jpg.
            if (file.getName().contains(".")) {
                name = file.getName();
            } else {
                name = file.getName() + ".jpg";
            }
            // A cached file is copied and media-scanned right away. Otherwise the file is
            // downloaded and then copied in onFinish, which does nothing on an error or a null
            // stream path.
            if (file.exists()) {
                String saveDirPath = FileUtil.getMediaSavePath() + File.separatorChar + name;
                AvqUtils.file.copyFile(path, saveDirPath);
                MediaScannerConnection.scanFile(activity, new String[]{saveDirPath}, null, null);

            } else {
                DownloadManager.get().load(uri, null, null, 0, new HttpDownloader.HttpDownloaderCallback() {
                    @Override
                    public void onProgress(String uri, Object tag, Object data, int requestCode, long loadedBytes, long totalBytes) {
                    }

                    @Override
                    public Object postExecute(String uri, boolean upBitmap, String streamPath, int arg, byte[] stream, Object data) {
                        return null;
                    }

                    @Override
                    public void onFinish(String uri, boolean upBitmap, Object result, Object tag, int requestCode, String streamPath,
                                         byte[] stream, Object data, Exception error, boolean newData) {
                        if (error != null || streamPath == null) {
                            return;
                        }
                        AvqUtils.file.copyFile(streamPath, FileUtil.getMediaSavePath()
                                + File.separatorChar + name);
                    }
                }, true);
            }
        }

        protected void onSaveGif(String uri) {
            // A local GIF path that exists is copied straight into the gallery folder, reported
            // with a toast and scanned. A missing local path is turned into a URI and falls
            // through to the Glide download below.
            if (!CommonFunc.isURI(uri) && !CommonFunc.isNetworkUrl(uri)) {
                File file = new File(uri);
                String name;
                if (file.getName().contains(".")) {
                    name = file.getName();
                } else {
                    name = file.getName() + ".gif";
                }
                if (file.exists()) {
                    String saveDir = FileUtil.getMediaSavePath();
                    String saveDirPath = saveDir + File.separatorChar + name;
                    AvqUtils.file.copyFile(uri, saveDirPath);
                    String showFormat = activity.getString(R.string.toast_image_save_dir_format);
                    ToastUtil.show(activity,String.format(showFormat, saveDir));
                    MediaScannerConnection.scanFile(activity, new String[]{saveDirPath}, null, null);
                    return;
                }
                uri = CommonFunc.convertFilePathToURI(uri);
            }
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                ToastUtil.show(activity, R.string.toast_downloading);
                // Glide downloadOnly delivers the file in its own cache. It is copied into the
                // gallery folder, adding .gif unless the name already contains .gif.
                Glide.with(activity).load(uri).downloadOnly(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                        if (resource.exists()) {
                            String saveDir = FileUtil.getMediaSavePath();
                            String name;
                            if (resource.getName().contains(".gif")) {
                                name = resource.getName();
                            } else {
                                name = resource.getName() + ".gif";
                            }
                            String saveDirPath = saveDir + File.separatorChar + name;
                            AvqUtils.file.copyFile(resource.getPath(), saveDirPath);
                            String showFormat = activity.getString(R.string.toast_image_save_dir_format);
                            ToastUtil.show(activity,String.format(showFormat, saveDir));
                            MediaScannerConnection.scanFile(activity, new String[]{saveDirPath}, null, null);
                        }
                    }
                });
            } else {
                ToastUtil.show(activity, R.string.toast_sdcard_error);
            }
        }

        /**
         * Same cache lookup as onSavePhoto, with .mp4 as the fallback extension. On a cache miss
         * the adapter itself is passed as the callback, so the copy happens in its onFinish.
         */
        protected void onSaveVideo(String url) {
            if (!CommonFunc.isURI(url) && !CommonFunc.isNetworkUrl(url)) {
                url = CommonFunc.convertFilePathToURI(url);
            }
            String path = DownloadManager.get().getCachePath(url);
            File file = new File(path);
            String name;
            if (file.getName().contains(".")) {
                name = file.getName();
            } else {
                name = file.getName() + ".mp4";
            }
            if (file.exists()) {
                String saveDirPath = FileUtil.getMediaSavePath() + File.separatorChar + name;
                AvqUtils.file.copyFile(path, saveDirPath);
                MediaScannerConnection.scanFile(activity, new String[]{saveDirPath}, null, null);
                String showFormat = activity.getString(R.string.toast_video_save_dir_format);
                ToastUtil.show(activity, String.format(showFormat, FileUtil.getMediaSavePath()));
            } else {
                DownloadManager.get().load(url, activity, activity, 0, this, true);
                ToastUtil.show(activity, R.string.toast_downloading);
            }
        }

        /**
         * Replaces everything after the last dot with .jpg. For example, photo.gif becomes
         * photo.jpg, a string with no dot is returned as it is, and null gives null.
         */
        public String getImageUrl(String imageUrl) {
            if (imageUrl == null) {
                return null;
            }
            int index = imageUrl.lastIndexOf(".");
            if (index < 0) {
                return imageUrl;
            }
            return imageUrl.substring(0, index) + ".jpg";
        }

        @Override
        public void onFinish(String uri, boolean upBitmap, Object result, Object tag, int requestCode,
                             String streamPath, byte[] stream, Object data, Exception error, boolean newData) {
            // Called when a video download from onSaveVideo completes. On an error or a missing
            // stream path it returns without saving. Otherwise it copies the file into the gallery
            // folder with .mp4 added if the name has no dot, then scans it and reports the folder.
            if (error != null || streamPath == null) {
                return;
            }
            File file = new File(streamPath);
            String name;
            if (file.getName().contains(".")) {
                name = file.getName();
            } else {
                name = file.getName() + ".mp4";
            }
            String saveDirPath = FileUtil.getMediaSavePath() + File.separatorChar + name;
            AvqUtils.file.copyFile(streamPath, saveDirPath);
            MediaScannerConnection.scanFile(activity, new String[]{saveDirPath}, null, null);
            String showFormat = activity.getString(R.string.toast_video_save_dir_format);
            ToastUtil.show(activity,String.format(showFormat, FileUtil.getMediaSavePath()));
        }

        @Override
        public void onProgress(String uri, Object data, Object session, int requestCode, long loadedBytes, long totalBytes) {
        }

        @Override
        public Object postExecute(String uri, boolean upBitmap, String streamPath, int arg, byte[] stream, Object data) {
            return null;
        }

        class HeaderViewHolder {
            TextView tvHeaderTime;
            TextView tvCount;
        }

        class ItemViewHolder {
            RelativeLayout rlItem;
            CheckBox checkbox;
            RecyclingImageView ivChatImage;
            RelativeLayout rlVideo;
            TextView tvVideoTime;
            ImageView ivGif;
        }
    }

    /**
     * Loads items into the grid. It is called with true for the first load from onViewCreated and
     * with false for each load-more.
     */
    public abstract void requestData(boolean showDialog);

    /**
     * Reads the fragment's arguments; it runs before initView.
     */
    protected abstract void initExtra();

    /**
     * Opens the viewer at the tapped index. The URL and UUID lists go through StaticUtils.photoMap
     * instead of the intent, while the cell bounds, flags and index travel as intent extras.
     */
    protected void gotoPhotoView(ArrayList<String> list, ArrayList<String> uuidList, int position, Rect rect) {
        Intent intent = new Intent(getContext(), ChatPhotosViewActivity.class);
        intent.putExtra("INTENT_KEY_USEORIGINALSIZE", true);
        StaticUtils.photoMap.clear();
        StaticUtils.photoMap.put("INTENT_KEY_PASSPHOTOURLLIST", list);
        StaticUtils.photoMap.put("INTENT_KEY_PASSPHOTOUUIDLIST", uuidList);
        intent.putExtra("INTENT_KEY_PREVIEWSOURCE", PhotosViewActivity.DataSource.photoShow.ordinal());
        intent.putExtra("INTENT_KEY_DISABLE_SAVE_PICTURE", true);
        intent.putExtra("index", position);
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALWIDTH", rect.width());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALHEIGHT", rect.height());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALX", rect.left);
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALY", rect.top);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getContext().startActivity(intent);
        // After starting the viewer, the shared chatPhotoList is replaced with the current grid
        // items.
        StaticUtils.chatPhotoList.clear();
        StaticUtils.chatPhotoList.addAll(gridItems);
    }
}
