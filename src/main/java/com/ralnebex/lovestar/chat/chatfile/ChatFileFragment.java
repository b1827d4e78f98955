/*
 * Shows a room's shared chat files as a list grouped by timestamp, with a header row (type 1)
 * before each group's file rows (type 0), and lets the user download, pause, open, select and
 * delete files. Subclasses supply initExtra and initPresentListener and push grouped data through
 * refreshData. refreshData fills in missing sizes and audio titles on the IO queue, then builds
 * rows on the UI thread and hands them to the inner adapter. The fragment and the adapter share
 * chatFileItemList, and after the first refresh that list is the same object as resultList.
 * Download state combines the downloader's live queries with two adapter maps keyed by chat file
 * id, and a broadcast receiver clears those entries when a download finishes or fails.
 */
package com.ralnebex.lovestar.chat.chatfile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.lanvevo.android.broadcast.LiaoBroadcastManager;
import com.lanvevo.android.utils.URLUtils;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.presenter.ChatFilePresenter;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AudioFileMetadata;
import com.ralnebex.lovestar.chat.sharemedia.ChatFileItem;
import com.ralnebex.lovestar.chat.sharemedia.MediaUtil;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.service.FileManager;
import com.ralnebex.lovestar.utils.AudioFileMetadataRetriever;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogClickListener;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogItem;
import com.ralnebex.lovestar.widget.listdialog.PopListDialogMenu;
import com.ralnebex.lovestar.widget.listdialog.PopListItemType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ChatFileFragment extends ChatFileBaseFragment implements PopListDialogClickListener {

    /**
     * Menu item id passed to deleteMenu.addItem and matched in onPopListItemClick; choosing it
     * deletes the selected files through deleteAction(false).
     */
    protected static final int DELETE = 0;
    /**
     * Rebuilt on every refreshData. After adapter.refreshData runs, the adapter's chatFileItemList
     * points to this same object, so clearing or adding here changes the rows the adapter shows.
     */
    protected List<ChatFileItem> resultList = new ArrayList<>();

    /**
     * Registered in registBroadCast and unregistered in onDestroyView, so it only touches the
     * adapter while the view exists.
     */
    private TaskLoadFinishBroadcastReciver taskLoadFinishBroadcastReciver;//用来刷新adapter中的进度文件

    protected ChatFilePresenter presenter;

    protected TabFileActivity activity;
    protected PopListDialogMenu deleteMenu;

    protected ListView listView;
    protected RelativeLayout emptyLayout;
    protected ChatFileAdapter adapter;
    protected String tvSelectText;
    protected String tvSeletctTextName;
    protected long roomId;
    /**
     * Set by onScroll once the last row is visible, then read and reset in onScrollStateChanged
     * when scrolling stops.
     */
    protected boolean isScollToEnd = false;
    /**
     * Copied from refreshData's argument; while true, loadNextPageIfNeed no longer asks the
     * presenter for more pages.
     */
    protected boolean hasGetAllData;
    protected RoomType roomType = RoomType.UNKNOWN;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_chat_file, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order matters. activity must be set before initUI builds the adapter with it.
        // initExtra must run before initUI, because the adapter copies roomId and roomType into
        // final fields. initUI must run before findViewById, because listView.setAdapter needs a
        // non-null adapter.
        super.onViewCreated(view, savedInstanceState);
        // Throws ClassCastException if the host activity is not a TabFileActivity.
        activity = (TabFileActivity) getActivity();
        initExtra();
        initUI();
        initDeleteMenu();
        findViewById(view);
        initExtra();
        registBroadCast();
        initPresentListener();
    }

    protected abstract void initExtra();

    protected abstract void initPresentListener();

    @Override public void onDestroyView() {
        // Unregistering stops finish and fail broadcasts from reaching a destroyed adapter.
        // Clearing the task maps drops saved pause progress, so recreated rows start without it.
        super.onDestroyView();
        LiaoBroadcastManager.getInstance().unregisterReceiver(taskLoadFinishBroadcastReciver);
        adapter.clearLoadTask();
    }

    private void initUI() {
        adapter = new ChatFileAdapter(activity, roomId, roomType);
        // Caches the two halves of the selection label; checkSelectEmpty puts the selected count
        // between them.
        tvSelectText = String.format(this.getString(R.string.has_selected));
        tvSeletctTextName = String.format(this.getString(R.string.has_selected_name));
    }

    private void initDeleteMenu() {
        deleteMenu = new PopListDialogMenu(activity);
        deleteMenu.setItemListener(this);
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    private void registBroadCast() {
        // Both actions are handled the same way by the receiver: the task id's adapter entries are
        // removed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ralnebex.lovestarbankFLIE_LOAD_TAG");
        filter.addAction("com.ralnebex.lovestarbankFILE_LOAD_TAG_FAIL");
        taskLoadFinishBroadcastReciver = new TaskLoadFinishBroadcastReciver();
        LiaoBroadcastManager.getInstance().registerReceiver(taskLoadFinishBroadcastReciver, filter);
    }

    private void findViewById(View rootView) {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.emptyShow);
        listView = (ListView) rootView.findViewById(R.id.lstChatList);
        tvDelete = (TextView) rootView.findViewById(R.id.fileTvDelete);
        tvSelectNum = (TextView) rootView.findViewById(R.id.fileTvSelectNum);
        llBottomBar = (LinearLayout) rootView.findViewById(R.id.filellBottomBar);

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // BaseAdapter.isEmpty is true when getCount is 0, so with no rows a toast is shown
                // instead of the menu.
                if (adapter.isEmpty()) {
                    ToastUtil.show(activity, R.string.toast_have_not_chosen_link);
                    return;
                }
                setDeleteMenuCountAndShow();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page is requested only when a scroll that reached the end comes to
                // rest. Clearing the flag afterwards means one request is made per such stop.
                if (isScollToEnd && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)) {
                    loadNextPageIfNeed();
                    isScollToEnd = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last row is on screen. For example, first 10 + visible 5 == total
                // 15. The totalItemCount > 0 check keeps an empty list (0 + 0 == 0) from counting
                // as the end.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && totalItemCount > 0) {
                    isScollToEnd = true;
                }
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final int pos = position;
                // Header rows carry no file, so neither selection nor downloading applies to them;
                // the type == 1 checks below reject the other headers.
                if (adapter.getCount() == 0 || position == 0) {//第一个为标题栏
                    return;
                }
                // In choose mode the model flag and the visible checkbox are both flipped, so the
                // row updates without a full redraw. checkSelectEmpty then refreshes the delete
                // bar and the count.
                if (activity.isChooseMode) {
                    final ChatFileItem item = (ChatFileItem) adapter.getItem(pos);
                    if (item.getType() == 1) {
                        return;
                    }
                    CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                    if (item.getChecked()) {
                        item.setChecked(false);
                        cb.setChecked(false);
                    } else {
                        item.setChecked(true);
                        cb.setChecked(true);
                    }
                    checkSelectEmpty();
                } else {
                    final ChatFileItem item = (ChatFileItem) adapter.getItem(pos);
                    if (item.getType() == 1) {
                        return;
                    }
                    // The click action depends on this state. A finished file is opened, a loading
                    // file is paused or resumed, and an unloaded file starts downloading. Any
                    // other state leaves the row as it is.
                    FileLoadState fileState = adapter.getFileState(item.getChatFile().getUrl(), item.getChatFile().getId());
                    ImageView pauseIcon = (ImageView) view.findViewById(R.id.pauseIcon);
                    ImageView downIcon = (ImageView) view.findViewById(R.id.downIcon);
                    ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.downProgress);
                    TextView tvdownFileSize = (TextView) view.findViewById(R.id.curfileSize);
                    if (fileState == FileLoadState.finish) {
                        progressBar.setVisibility(View.GONE);
                        FileUtil.openFile(activity, item.getChatFile().getUrl());
                    } else if (fileState == FileLoadState.loading) {
                        progressBar.setVisibility(View.VISIBLE);
                        // A visible download icon means this row is showing a paused download, so
                        // the click resumes it. Otherwise the download is running and the click
                        // pauses it.
                        if (downIcon.getVisibility() == View.VISIBLE) {
                            pauseIcon.setVisibility(View.VISIBLE);
                            downIcon.setVisibility(View.GONE);
                            tvdownFileSize.setVisibility(View.VISIBLE);
                            DownloadManager.MultimediaMessageInfo info = null;
                            // Message info is built only when the file has an artist. Otherwise
                            // Optional.fromNullable(null) passes an absent value to the
                            // downloader.
                            if (item.getChatFile().getArtist() != null) {
                                ChatFile chatFile = item.getChatFile();
                                info = new DownloadManager.MultimediaMessageInfo(roomId, chatFile.getUuid(), roomType.getValue(), item.getType());
                            }
                            adapter.loadFile(item.getChatFile().getUrl(), pauseIcon, progressBar, tvdownFileSize, item.getChatFile().getId(), Optional.fromNullable(info));
                        } else {
                            pauseIcon.setVisibility(View.GONE);
                            downIcon.setVisibility(View.VISIBLE);
                            // Saves the bytes already received, parsed back from the progress
                            // text, so dealDownLoad can draw the paused progress again after the
                            // row is recycled. cancelLoadFile then stops the download and marks
                            // the task as paused.
                            adapter.addPauseTaskPregressValue(item.getChatFile().getId(), FileUtil.getOriginalWithB(tvdownFileSize.getText().toString()));
                            adapter.cancelLoadFile(item.getChatFile().getUrl(), item.getChatFile().getId());
                        }
                    } else if (fileState == FileLoadState.unload) {
                        progressBar.setVisibility(View.VISIBLE);
                        pauseIcon.setVisibility(View.VISIBLE);
                        downIcon.setVisibility(View.GONE);
                        tvdownFileSize.setVisibility(View.VISIBLE);
                        DownloadManager.MultimediaMessageInfo info = null;
                        if (item.getChatFile().getArtist() != null) {
                            ChatFile chatFile = item.getChatFile();
                            info = new DownloadManager.MultimediaMessageInfo(roomId, chatFile.getUuid(), roomType.getValue(), item.getType());
                        }
                        adapter.loadFile(item.getChatFile().getUrl(), pauseIcon, progressBar, tvdownFileSize, item.getChatFile().getId(), Optional.fromNullable(info));
                    }

                }
            }

        });
    }

    /**
     * With no rows left, shows the empty layout and hands the activity this fragment so it can
     * leave selection mode and update its bar. Otherwise the delete button is greyed and
     * unclickable at zero selections, and enabled with the count shown when at least one file is
     * checked.
     */
    @Override
    public void checkSelectEmpty() {
        if (isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            activity.setCancelModel(this);
            activity.rightBarIsVisible(this);
        } else {
            int selectedNum = adapter.getSelectedItemNum();
            if (selectedNum == 0) {
                tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.disable_delete, 0, 0);
                tvDelete.setTextColor(getResources().getColor(R.color.black20));
                tvDelete.setClickable(false);
                tvSelectNum.setVisibility(View.GONE);
            } else {
                tvDelete.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.delete, 0, 0);
                tvDelete.setTextColor(getResources().getColor(R.color.love_text_color));
                tvDelete.setClickable(true);
                // The cached prefix and suffix become part of the format string around %S. For
                // example, 3 selected gives prefix + "3" + suffix; %S upper-cases its argument,
                // which leaves digits unchanged.
                tvSelectNum.setText(String.format(tvSelectText + "%S" + tvSeletctTextName, selectedNum + ""));
                tvSelectNum.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void resetCheckList() {
        for (ChatFileItem item : chatFileItemList) {
            item.setChecked(false);
        }
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    private void setDeleteMenuCountAndShow() {
        // The single item is rebuilt on every show so that its label carries the current selected
        // count.
        deleteMenu.removeAllItem();
        deleteMenu.addItem(PopListItemType.NORMAL, String.format(getString(R.string.delete_link_count), adapter.getSelectedItemNum()), DELETE);
        deleteMenu.show();
    }

    /**
     * Backing list of the adapter. It starts as its own empty list and is replaced by resultList
     * when adapter.refreshData runs.
     */
    private List<ChatFileItem> chatFileItemList = new ArrayList<>();

    private void loadNextPageIfNeed() {
        // Asks the presenter for the next page only while more data remains and the list was
        // scrolled to the end.
        if (!hasGetAllData && isScollToEnd) {
            presenter.loadNextPage();
        }
    }

    @Override
    public void onPopListItemClick(int id, PopListDialogItem item, int position) {
        // DELETE and DELETE_LOCAL both call deleteAction(false); only DELETE_BY_SUPERVISOR passes
        // true.
        switch (id) {
            case DELETE:
                deleteAction(false);
                break;
            case DELETE_LOCAL:
                deleteAction(false);
                break;
            case DELETE_BY_SUPERVISOR:
                deleteAction(true);
                break;
            default:
                break;
        }
    }

    private void deleteAction(boolean delAllFile) {
        // getSelectedList returns a new list, so removing rows from chatFileItemList later does
        // not change selectedList or the lazy URL view built from it below.
        List<ChatFileItem> selectedList = adapter.getSelectedList();
        if (selectedList.size() == 0) {
            ToastUtil.show(activity, getString(R.string.toast_have_not_chosen_file));
            return;
        }
        // The steps run in this order: ask the presenter to delete by uuid and cursor, remove the
        // rows locally (which recounts headers, drops empty headers and redraws), delete local
        // copies by URL in the background, then refresh the delete bar.
        Map<String, Long> uuidTimeStampMap = ListToMap(selectedList);
        presenter.deleteMedia(uuidTimeStampMap);
        adapter.refreshAfterDeleteData(selectedList);
        FileManager.getInstance().deleteFilesAsync(Lists.transform(selectedList, new Function<ChatFileItem, String>() {
            @Override
            public String apply(ChatFileItem input) {
                return input.getChatFile().getUrl();
            }
        }));
        checkSelectEmpty();
    }

    private Map<String, Long> ListToMap(List<ChatFileItem> selectedList) {
        // Keys are uuids and values are cursors. Duplicate uuids collapse into one entry, and the
        // last cursor wins.
        Map<String, Long> uuidTimeStampMap = new HashMap<>();
        for (int i = 0; i < selectedList.size(); i++) {
            uuidTimeStampMap.put(selectedList.get(i).getChatFile().getUuid(), selectedList.get(i).getChatFile().getCursor());
        }
        return uuidTimeStampMap;
    }

    /**
     * 构造适配器数据
     */
    protected void refreshData(final LinkedHashMap<Long, List<ChatFile>> datas, final boolean hasGetAllData, final boolean isDisplayWithAnim) {
        // Runs in two stages: file metadata is filled in on the IO queue first, and the rows are
        // built and the views touched only inside the UI post that follows.
        IOController.get().queueExecutTask(new Runnable() {
            @Override
            public void run() {
                populateChatFileList(datas);
                UiHandlers.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before the empty check, so an empty final page still stops
                        // further page requests.
                        ChatFileFragment.this.hasGetAllData = hasGetAllData;
                        // An empty batch keeps the rows already shown; the empty view appears only
                        // if the adapter also has none.
                        if (datas == null || datas.size() == 0) {
                            if (adapter.isEmpty()) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                activity.setRightBarVisibel(false);
                            }
                            return;
                        }
                        activity.setRightBarText(R.string.choose);
                        emptyLayout.setVisibility(View.GONE);
                        Iterator<Map.Entry<Long, List<ChatFile>>> iterator =  datas.entrySet().iterator();
                        // Because the adapter shares this list, clearing it empties the adapter's
                        // rows too. The rows are then rebuilt from this datas alone. For example,
                        // {t1:[a,b], t2:[c]} becomes [H(t1,2), a, b, H(t2,1), c].
                        resultList.clear();
                        while (iterator.hasNext()) {
                            Map.Entry<Long, List<ChatFile>> next = iterator.next();
                            List<ChatFileItem> itemList = new ArrayList<>();
                            // Each group must be non-empty, because the header reads the timestamp
                            // and sender of get(0).
                            List<ChatFile> currentChatFiles = next.getValue();
                            // Each timestamp group starts with a header row of type 1. Its
                            // ChatFile carries only the timestamp (and sender, which the model
                            // needs) of the group's first file, with zero ids and empty strings,
                            // and its count is the group size. Type 0 rows follow, one per file.
                            ChatFile chatFile = new ChatFile(0L, 0L, currentChatFiles.get(0).getTimestamp(), "",
                                 "", 0L, "", currentChatFiles.get(0).getSender(), "", "", 0);
                            ChatFileItem data = new ChatFileItem(chatFile, 1);
                            data.setTitleCount(currentChatFiles.size());
                            resultList.add(data);
                            for (int i = 0; i < currentChatFiles.size(); i++) {
                                ChatFileItem titleData = new ChatFileItem(currentChatFiles.get(i), 0);
                                itemList.add(titleData);
                            }
                            resultList.addAll(itemList);
                        }
                        // refreshData makes resultList the adapter's list, checkEmptyTitle prunes
                        // headers that have no files, and notifyDataSetChanged redraws.
                        adapter.refreshData(resultList);
                        adapter.checkEmptyTitle();
                        adapter.notifyDataSetChanged();
                        // Pruning can leave no rows, so the empty state is checked again after the
                        // rebuild.
                        if (adapter.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            activity.setRightBarVisibel(false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Changes the ChatFile objects in place on the IO thread before the rows are built. The
     * filename decides whether the audio path or the general path is used.
     */
    private void populateChatFileList(LinkedHashMap<Long, List<ChatFile>> datas) {
        for (Long timestamp : datas.keySet()) {
            List<ChatFile> chatFiles = datas.get(timestamp);
            for(ChatFile chatFile : chatFiles){
                String filename = chatFile.getFilename();
                if(FileUtil.isAudioFile(filename)){
                    populateAudiFile(chatFile);
                }else{
                    populateGeneralFile(chatFile);
                }
            }
        }
    }

    private void populateAudiFile(ChatFile chatFile){
        // Only files already downloaded and present locally are inspected. A missing or negative
        // size, or an empty title, triggers reading the audio metadata. When metadata is found,
        // both the title and the size (from the file length) are set; when it is not found,
        // neither is set.
        if(FileUtil.isDownLoadFile(chatFile.getUrl())){
            File file = FileUtil.getFile(chatFile.getUrl());
            Long size = chatFile.getSize();
            String title = chatFile.getTitle();
            // A null size is treated as -1 and a null title as "", so either one being missing
            // counts as needing a fill.
            if(file != null && file.exists() && ((size != null ? size : -1) < 0 || (title != null ? title : "").isEmpty())){
                com.google.common.base.Optional<AudioFileMetadata> metadataOptional = AudioFileMetadataRetriever.retrieve(file);
                for(AudioFileMetadata metadata : metadataOptional.asSet()){
                    chatFile.setTitle(metadata.getTitle());
                    chatFile.setSize(file.length());
                }
            }
        }
    }

    private void populateGeneralFile(ChatFile chatFile){
        // For a downloaded local file, fills a null or negative size from the file length; other
        // files keep their size.
        if(FileUtil.isDownLoadFile(chatFile.getUrl())){
            File file = FileUtil.getFile(chatFile.getUrl());
            Long size = chatFile.getSize();
            if(file != null && file.exists() && (size != null ? size : -1) < 0){
                chatFile.setSize(file.length());
            }
        }
    }

    /**
     * Renders chatFileItemList as two view types. Header rows show the month and file count; file
     * rows show the icon, download controls, name, date and, in choose mode, a checkbox. Item
     * types must be 0 or 1, because getItemViewType returns the type directly and ListView
     * requires it to be below getViewTypeCount.
     */
    class ChatFileAdapter extends BaseAdapter {

        private Context context;
        /**
         * Per chat file id: loadFile adds a loading entry, cancelSingleTask turns it into pause,
         * and removeFinishKey drops it when a finish or fail broadcast arrives.
         */
        private Map<Long, FileLoadState> loadingTaskMap = new HashMap<>();
        /**
         * Bytes received when each task was paused, keyed by chat file id; dealDownLoad uses them
         * to draw progress on a paused row.
         */
        private Map<Long, Long> loadProgressPauseValueMap = new HashMap<>();
        private final long roomId;
        private final RoomType roomType;

        public ChatFileAdapter(Context context, long roomId, RoomType roomType) {
            this.context = context;
            this.roomId = roomId;
            this.roomType = roomType;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return chatFileItemList.get(position).getType();
        }

        @Override
        public int getCount() {
            return chatFileItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return chatFileItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are addressed by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView reuse is keyed by view type, so a recycled header view always carries a
            // HolderTitle and a recycled file view a HolderContent.
            int type = getItemViewType(position);
            ChatFileItem item = (ChatFileItem) getItem(position);
            if (type == 1) {
                HolderTitle holderTitle;
                if (convertView == null) {
                    holderTitle = new HolderTitle();
                    convertView = LayoutInflater.from(context).inflate(R.layout.chatting_item_link_time, parent, false);
                    holderTitle.title = (TextView) convertView.findViewById(R.id.linkTime);
                    holderTitle.count = (TextView) convertView.findViewById(R.id.linkCount);
                    convertView.setTag(holderTitle);
                } else {
                    holderTitle = (HolderTitle) convertView.getTag();
                }
                // Shows the group timestamp as year and month, together with the group's file
                // count.
                holderTitle.title.setText(MediaUtil.paserTimeToYM(item.getChatFile().getTimestamp()));
                holderTitle.count.setText(String.format(context.getString(R.string.file_count), item.getTitleCount()));
                holderTitle.count.setVisibility(View.VISIBLE);
            } else {
                HolderContent holderContent;
                final ChatFile chatFile;
                if (convertView == null) {
                    holderContent = new HolderContent();
                    convertView = LayoutInflater.from(context).inflate(R.layout.activity_chat_file_item, parent, false);
                    holderContent.fileIcon = (ImageView) convertView.findViewById(R.id.fileIcon);
                    holderContent.animCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                    holderContent.downIcon = (ImageView) convertView.findViewById(R.id.downIcon);
                    holderContent.pauseIcon = (ImageView) convertView.findViewById(R.id.pauseIcon);
                    holderContent.downProgress = (ProgressBar) convertView.findViewById(R.id.downProgress);
                    holderContent.curFileSize = (TextView) convertView.findViewById(R.id.curfileSize);
                    holderContent.totalFileSize = (TextView) convertView.findViewById(R.id.totalfileSize);
                    holderContent.fileName = (TextView) convertView.findViewById(R.id.fileName);
                    holderContent.sendMinute = (TextView) convertView.findViewById(R.id.fileTimeMinute);
                    holderContent.sendDate = (TextView) convertView.findViewById(R.id.fileTimeDate);
                    convertView.setTag(holderContent);
                } else {
                    holderContent = (HolderContent) convertView.getTag();
                }
                chatFile = item.getChatFile();
                setIcon(holderContent.fileIcon, chatFile.getFilename(), chatFile.getUrl());
                dealDownLoad(chatFile, holderContent.downIcon, holderContent.pauseIcon, holderContent.downProgress, holderContent.curFileSize, holderContent.totalFileSize);
                String fileName = chatFile.getFilename();
                holderContent.fileName.setText(fileName);
                // The returned array's first element fills the date view and its second fills the
                // time view.
                String[] date = MediaUtil.paserTimeToYMD(chatFile.getTimestamp());
                holderContent.sendDate.setText(date[0]);
                holderContent.sendMinute.setText(date[1]);
                // The checkbox follows the model flag on every bind, so a recycled view never
                // shows the previous row's selection.
                if (activity.isChooseMode) {
                    holderContent.animCheckBox.setVisibility(View.VISIBLE);
                    if (item.getChecked() == true) {
                        holderContent.animCheckBox.setChecked(true);
                    } else {
                        holderContent.animCheckBox.setChecked(false);
                    }
                } else {
                    holderContent.animCheckBox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        class HolderContent {
            CheckBox animCheckBox;
            ImageView fileIcon;
            ImageView downIcon;
            ImageView pauseIcon;
            ProgressBar downProgress;
            TextView curFileSize;
            TextView totalFileSize;
            TextView fileName;
            TextView sendMinute;
            TextView sendDate;

        }

        class HolderTitle {
            TextView title;
            TextView count;
        }

        /**
         * 初始化文件下载状态
         * @param chatFile
         * @param downIcon
         * @param pauseIcon
         * @param progressBar
         * @param downProgTv
         * @param totalTv
         */
        private void dealDownLoad(ChatFile chatFile, ImageView downIcon, ImageView pauseIcon, ProgressBar progressBar, TextView downProgTv, TextView totalTv) {
            String fileUrl = chatFile.getUrl();
            long taskId = chatFile.getId();
            pauseIcon.setVisibility(View.GONE);
            downIcon.setVisibility(View.GONE);
            FileLoadState fileLoadState = loadTaskExist(taskId);
            // Clears the progress tag this recycled icon may hold from the file it showed before.
            pauseIcon.setTag(R.id.imageview_progressview, null);// 设置进度条为空
            if (getFileState(fileUrl, taskId) == FileLoadState.loading) {
                pauseIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                downIcon.setVisibility(View.GONE);
                downProgTv.setVisibility(View.VISIBLE);
                if (chatFile.getSize() != null) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(FileUtil.formatFileSize(chatFile.getSize()));
                } else {
                    totalTv.setVisibility(View.INVISIBLE);
                }
                loadFile(fileUrl, pauseIcon, progressBar, downProgTv, taskId,
                    MultimediaMessageUtils.createMessageInfoIfMissingData(chatFile, roomId, roomType));
            } else if (fileLoadState == FileLoadState.pause && getPauseTaskPregressValue(taskId) != 0) {
                pauseIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                downProgTv.setVisibility(View.VISIBLE);
                downIcon.setVisibility(View.VISIBLE);
                if (chatFile.getSize() != null) { //说明进度为1/2M这种格式
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(FileUtil.formatFileSize(chatFile.getSize()));
                    downProgTv.setText(FileUtil.formatFileSize(getPauseTaskPregressValue(taskId)) + "/");
                    // Percent is saved bytes divided by total size. For example, 524288 of 2097152
                    // bytes gives 0.25 × 100 = 25.
                    progressBar.setProgress((int) ((getPauseTaskPregressValue(taskId) * 1.0f / chatFile.getSize()) * 100));
                } else {
                    totalTv.setVisibility(View.INVISIBLE);
                }
            } else if (getFileState(fileUrl, taskId) == FileLoadState.unload) {
                pauseIcon.setVisibility(View.GONE);
                downIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                downProgTv.setVisibility(View.GONE);
                if(chatFile.getSize() != null){
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(FileUtil.formatFileSize(chatFile.getSize()));
                }else{
                    totalTv.setVisibility(View.INVISIBLE);
                }
            } else {
                downIcon.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                downProgTv.setVisibility(View.GONE);
                if (chatFile.getSize() != null) {
                    totalTv.setVisibility(View.VISIBLE);
                    totalTv.setText(FileUtil.formatFileSize(chatFile.getSize()));
                } else {
                    totalTv.setVisibility(View.INVISIBLE);
                }
            }
        }

        //取消文件下载任务
        public void cancelLoadFile(String url, long id) {
            // Stops the download by URL. The id's state becomes pause only if it already had an
            // entry; otherwise it stays absent.
            DownloadManager.get().cancelDownload(url);
            cancelSingleTask(id);
        }

        //加载文件下载任务
        public void loadFile(String url, ImageView pauseIcon, View progressBar, View downProgTv, long taskId, Optional<DownloadManager.MultimediaMessageInfo> info) {
            // addLoadTask never overwrites, so resuming a paused task leaves its entry as pause.
            // getFileState still reports loading while the downloader shows progress, because it
            // checks the downloader first.
            DownloadManager.get().loadFileNeedProgressText(url, pauseIcon, progressBar, downProgTv, taskId, info);
            addLoadTask(taskId, FileLoadState.loading);
        }

        //按文件类型显示图标，图片文件用url显示缩略图
        private void setIcon(ImageView messageIcon, String fileName, String url) {
            messageIcon.setVisibility(View.VISIBLE);
            messageIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String suffix = FileUtil.getFileType(fileName);
            if (!Strings.isNullOrEmpty(suffix)) {
                int chatFileIcon = FileUtil.getChatFileIconByFileType(suffix);
                if (chatFileIcon != -1) {
                    messageIcon.setImageResource(chatFileIcon);
                } else if (FileUtil.isImageFile(suffix)) {
                    Glide.with(context.getApplicationContext()).load(URLUtils.getSmallJpgPicUrl_Small(url)).asBitmap()
                         .placeholder(R.drawable.received_image_holder).into(messageIcon);
                } else {
                    Glide.with(context.getApplicationContext()).load(R.drawable.file_icon_unknown).asBitmap()
                         .placeholder(R.drawable.received_image_holder).into(messageIcon);
                }
            } else {
                Glide.with(context.getApplicationContext()).load(R.drawable.file_icon_unknown).asBitmap()
                     .placeholder(R.drawable.received_image_holder).into(messageIcon);

            }
        }

        public void refreshData(List<ChatFileItem> resultList) {
            // Keeps the list reference itself, so later changes through resultList or
            // chatFileItemList are seen by the adapter.
            chatFileItemList = resultList;
        }

        /**
         * Scans backwards and counts consecutive headers. A header is marked when it is the last
         * row, or when the row after it is also a header (count > 1). All headers with a marked
         * timestamp are then removed. For example, [H1, H2, f, H3] marks t3 (last row) and t1
         * (followed by H2), leaving [H2, f].
         */
        public void checkEmptyTitle() {
            List<Long> timeIndex = new ArrayList<>();
            for (int i = chatFileItemList.size() - 1, deleteTitleCount = 0; i >= 0; i--) {
                if (chatFileItemList.get(i).getType() == 1) {
                    deleteTitleCount++;
                    //数据源最后一个为标题栏 或标题栏后面无item
                    if (deleteTitleCount > 1 || i == (chatFileItemList.size() - 1)) {
                        timeIndex.add(chatFileItemList.get(i).getChatFile().getTimestamp());
                    }
                } else {
                    deleteTitleCount = 0;
                }

            }
            for (int i = 0; i < timeIndex.size(); i++) {
                for (int j = 0; j < chatFileItemList.size(); j++) {
                    // Only header rows are removed here; file rows with the same timestamp stay.
                    if (chatFileItemList.get(j).getType() != 0) {
                        if (chatFileItemList.get(j).getChatFile().getTimestamp() == timeIndex.get(i)) {
                            chatFileItemList.remove(j);
                        }
                    }
                }
            }
            // A list reduced to exactly one row is emptied, so the view falls back to the empty
            // state.
            if (chatFileItemList.size() == 1) {
                chatFileItemList.clear();
            }
        }

        public int getSelectedItemNum() {
            int num = 0;
            for (int i = 0; i < chatFileItemList.size(); i++) {
                // Header rows are never counted, even if their check flag is set.
                if (chatFileItemList.get(i).getType() == 0 && chatFileItemList.get(i).getChecked()) {
                    num += 1;
                }
            }
            return num;
        }

        public FileLoadState getFileState(String currentUrl, long taskId) {
            // Precedence: an empty URL counts as finished; a download in progress or queued counts
            // as loading; a file not present locally counts as unload; otherwise the recorded map
            // state is used, and with no entry the file is finished.
            if (Strings.isNullOrEmpty(currentUrl)) {
                return FileLoadState.finish;
            } else if (HttpDownloader.getDownloaderProgress(currentUrl) > -1 || DownloadManager.get().hasMediaDownloadWaitingTask(currentUrl)) {
                return FileLoadState.loading;
            } else if (!FileUtil.isDownLoadFile(currentUrl)) {
                return FileLoadState.unload;
            } else if (loadingTaskMap.containsKey(taskId)) {
                return loadingTaskMap.get(taskId);
            } else {
                return FileLoadState.finish;
            }
        }

        public List<ChatFileItem> getSelectedList() {
            List<ChatFileItem> selectList = new ArrayList<>();
            for (int i = 0; i < chatFileItemList.size(); i++) {
                if (chatFileItemList.get(i).getType() == 0 && chatFileItemList.get(i).getChecked()) {
                    selectList.add(chatFileItemList.get(i));
                }
            }
            return selectList;
        }

        /**
         * For each selected file, removes the first row with the same uuid, skipping rows whose
         * uuid is null. Header counts are then recomputed, headers left without files are pruned,
         * and the list is redrawn.
         */
        public void refreshAfterDeleteData(List<ChatFileItem> selectList) {
            for (int i = 0; i < selectList.size(); i++) {
                for (int j = 0; j < chatFileItemList.size(); j++) {
                    if (chatFileItemList.get(j).getChatFile().getUuid() == null) {
                        continue;
                    }
                    if (chatFileItemList.get(j).getChatFile().getUuid().equals(selectList.get(i).getChatFile().getUuid())) {
                        chatFileItemList.remove(j);
                        break;
                    }
                }
            }
            resetFileCount();
            checkEmptyTitle();
            notifyDataSetChanged();
        }

        /**
         * Walks the rows and, at each new header, gives the previous header the number of file
         * rows counted since it. For example, [H1, a, b, H2, c] sets H1 to 2 and H2 to 1. Row 0 is
         * expected to be a header.
         */
        private void resetFileCount() {
            int count = 0;
            ChatFileItem data = null;
            for (int i = 0; i < chatFileItemList.size(); i++) {

                if (chatFileItemList.get(i).getType() == 1) {
                    if (i == 0) {
                        data = chatFileItemList.get(i);
                    } else {
                        data.setTitleCount(count);
                        data = chatFileItemList.get(i);
                        count = 0;
                    }

                } else {
                    count += 1;
                }
            }
            // 最后一组的标题栏
            if (data != null) {
                data.setTitleCount(count);
            }
        }

        public void addPauseTaskPregressValue(long taskId, long pauseValue) {
            loadProgressPauseValueMap.put(taskId, pauseValue);
        }

        /**
         * Returns 0 when nothing was saved; dealDownLoad treats 0 as having no paused progress to
         * show.
         */
        public long getPauseTaskPregressValue(long taskId) {
            if (loadProgressPauseValueMap.containsKey(taskId)) {
                return loadProgressPauseValueMap.get(taskId);
            }
            return 0;
        }

        public void clearLoadTask() {
            loadingTaskMap.clear();
            loadProgressPauseValueMap.clear();
        }

        public void addLoadTask(long taskId, FileLoadState fileLoadState) {
            // The first state recorded for an id is kept; later calls do not replace it.
            if (!loadingTaskMap.containsKey(taskId)) {
                loadingTaskMap.put(taskId, fileLoadState);
            }
        }

        public void cancelSingleTask(long taskId) {
            // Only ids already tracked become pause, so cancelling an untracked id adds no entry.
            if (loadingTaskMap.containsKey(taskId)) {
                loadingTaskMap.put(taskId, FileLoadState.pause);
            }
        }

        public FileLoadState loadTaskExist(long taskId) {
            // notExsit stands for no entry in loadingTaskMap; dealDownLoad compares the result
            // against pause.
            if (loadingTaskMap.containsKey(taskId)) {
                return loadingTaskMap.get(taskId);
            } else {
                return FileLoadState.notExsit;
            }
        }

        /**
         * Dropping both entries lets getFileState decide from the downloader and the local file
         * alone, giving loading, unload or finish.
         */
        public void removeFinishKey(long taskId) {
            if (loadProgressPauseValueMap.containsKey(taskId)) {
                loadProgressPauseValueMap.remove(taskId);
            }
            if (loadingTaskMap.containsKey(taskId)) {
                loadingTaskMap.remove(taskId);
            }
        }

    }

    /**
     * notExsit comes only from loadTaskExist. The other four values are the states that
     * getFileState reports or that loadingTaskMap stores.
     */
    public enum FileLoadState {
        notExsit,
        pause,
        finish,
        loading,
        unload
    }

    private class TaskLoadFinishBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.ralnebex.lovestarbankFLIE_LOAD_TAG")) {
                // A missing extra gives -1, and removing -1 does nothing unless some task has that
                // id.
                long finishTaskId = intent.getLongExtra("FLIE_LOAD_FINISH", -1);
                adapter.removeFinishKey(finishTaskId);
            } else if (action.equals("com.ralnebex.lovestarbankFILE_LOAD_TAG_FAIL")) {
                long finishTaskId = intent.getLongExtra("FLIE_LOAD_FINISH", -1);
                adapter.removeFinishKey(finishTaskId);
            }
        }
    }
}
