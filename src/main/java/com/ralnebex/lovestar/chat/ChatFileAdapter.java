/*
 * Backs a list of a chat room's files grouped by month: title rows (type 1) head each group and
 * carry its file count, and content rows (type 0) show one file each. getView reuses row views
 * through holder tags and, for content rows, sets the icon, download widgets, name, date, divider
 * and a selection checkbox. Download display comes from dealDownLoad, which combines downloader
 * queries with two maps kept here: a FileLoadState per chat file id and a saved byte progress for
 * paused downloads. After a delete, refreshAfterDeleteData removes rows, recounts groups, drops
 * empty headers and redraws.
 */
package com.ralnebex.lovestar.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.core.model.chat.room.RoomType;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.asset.ChatFile;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.sharemedia.ChatFileItem;
import com.ralnebex.lovestar.chat.sharemedia.MediaUtil;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFileAdapter extends BaseAdapter {
    /**
     * Held by reference: refreshData and the list constructor store the caller's list, and
     * checkEmptyTitle and refreshAfterDeleteData remove rows from that same list.
     */
    private List<ChatFileItem> chatFileItemList = new ArrayList<>();
    private Context context;
    private final long roomId;
    private final RoomType roomType;

    /**
     * 视图类型
     */
    private static final int TYPE_TITLE = 1;
    /**
     * These values must equal the results of ChatFileItem.getType() and stay below
     * getViewTypeCount() (2), because getItemViewType returns the item type unchanged and the list
     * view uses it to pick recycled views.
     */
    private static final int TYPE_CONTENT = 0;


    // 是否是选择模式
    private boolean chooseModel;


    /**
     * 下载View的几种状态
     */
    public enum FileLoadState {
        /**
         * loadTaskExist returns notExsit for ids with no entry. loadFile stores loading and
         * cancelSingleTask stores pause, while getFileState derives finish and unload from the url
         * and the file on disk.
         */
        notExsit, pause, finish,loading, unload; }

    /**
     * Keyed by chat file id. addLoadTask keeps the first state stored, cancelSingleTask flips an
     * existing entry to pause, and removeFinishKey or clearLoadTask drop entries.
     */
    private Map<Long, FileLoadState> loadingTaskMap = new HashMap<>();

    //暂停的任务的进度
    private Map<Long, Long> loadProgressPauseValueMap = new HashMap<>();

    /**
     * Starts with an empty list, so getCount is 0 until refreshData supplies rows.
     */
    public ChatFileAdapter(Context c, long roomId, RoomType roomType) {
        this.context = c;
        this.roomId = roomId;
        this.roomType = roomType;
    }

    public ChatFileAdapter(Context c, List<ChatFileItem> chatFileItemList, long roomId, RoomType roomType) {
        this.context = c;
        this.chatFileItemList = chatFileItemList;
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
        return 0;
    }

    class HolderTitle {
        TextView title;
        TextView count;
    }

    class HolderContent {
        CustomRoundImage fileIcon;
        CheckBox animCheckBox;
        ImageView downIcon, pauseIcon;
        ProgressBar downProgress;
        TextView curFileSize, totalFileSize;

        TextView fileName;
        TextView sendDate;

        TextView sendMinute;
        View line;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        HolderTitle holderTitle = null;
        HolderContent holderContent = null;

        int type = getItemViewType(position);
        final ChatFileItem item = (ChatFileItem)getItem(position);
        // A recycled convertView always comes from the same view type, because getViewTypeCount
        // and getItemViewType split title rows from content rows, so the tag cast in each branch
        // matches.
        if (type == TYPE_TITLE) {
            if (convertView == null) {
                holderTitle = new HolderTitle();
                v = LayoutInflater.from(context).inflate(R.layout.chatting_item_link_time,parent,false);
                holderTitle.title = (TextView) v.findViewById(R.id.linkTime);
                holderTitle.count = (TextView) v.findViewById(R.id.linkCount);
                v.setTag(holderTitle);
            } else {
                holderTitle = (HolderTitle)convertView.getTag();
            }
            // The month text comes from the timestamp of the chat file attached to the title item.
            // The count comes from its titleCount, which resetFileCount recomputes after deletes.
            holderTitle.title.setText(MediaUtil.paserTimeToYM(item.getChatFile().getTimestamp()));
            holderTitle.count.setText(String.format(context.getString(R.string.file_count),item.getTitleCount()));
            holderTitle.count.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holderTitle.count, View.VISIBLE);
        } else {
            if (convertView == null) {
                holderContent = new HolderContent();
                v = LayoutInflater.from(context).inflate(R.layout.activity_chat_file_item, null);
                holderContent.fileIcon = (CustomRoundImage) v.findViewById(R.id.fileIcon);
                holderContent.animCheckBox = (CheckBox) v.findViewById(R.id.checkbox);
                holderContent.downIcon = (ImageView) v.findViewById(R.id.downIcon);
                holderContent.pauseIcon = (ImageView)v.findViewById(R.id.pauseIcon);
                holderContent.downProgress = (ProgressBar) v.findViewById(R.id.downProgress);
                holderContent.curFileSize = (TextView) v.findViewById(R.id.curfileSize);
                holderContent.totalFileSize = (TextView) v.findViewById(R.id.totalfileSize);
                holderContent.fileName = (TextView) v.findViewById(R.id.fileName);
                holderContent.sendMinute = (TextView) v.findViewById(R.id.fileTimeMinute);
                holderContent.sendDate = (TextView) v.findViewById(R.id.fileTimeDate);
                holderContent.line = v.findViewById(R.id.line);
                v.setTag(holderContent);
            } else {
                holderContent = (HolderContent)convertView.getTag();
            }
            ChatFile chatFile = item.getChatFile();
            //设置内容-----------
            //图标
            setIcon(holderContent.fileIcon, chatFile.getFilename(), chatFile.getUrl());
            //下载进度
            dealDownLoad(chatFile, holderContent.downIcon,holderContent.pauseIcon, holderContent.downProgress,holderContent.curFileSize,
                    holderContent.totalFileSize);
            //文件名
            holderContent.fileName.setText(chatFile.getFilename());
            //日期
            String[] times = MediaUtil.paserTimeToYMD(chatFile.getTimestamp());
            // paserTimeToYMD returns two strings: index 0 fills the date view and index 1 fills
            // the minute view.
            holderContent.sendDate.setText(times[0]);
            holderContent.sendMinute.setText(times[1]);
            // The row may be recycled, so the divider is reset to visible on every bind and hidden
            // when the next row is a header. For rows [T, C, C, T, C], position 2 hides it, while
            // position 4, the last row, fails the bounds check and keeps it.
            holderContent.line.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holderContent.line, View.VISIBLE);
            if (position + 1 < chatFileItemList.size()) {
                if (getItemViewType(position +1) == TYPE_TITLE) {
                    holderContent.line.setVisibility(View.INVISIBLE);
                    VdsAgent.onSetViewVisibility(holderContent.line, View.INVISIBLE);
                }
            }
            //设置选择框
            if (chooseModel) {
                holderContent.animCheckBox.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(holderContent.animCheckBox, View.VISIBLE);
                // The checkbox is set from the item on each bind because a recycled row keeps the
                // previous item's checked state.
                if (item.getChecked()) {
                    holderContent.animCheckBox.setChecked(true);
                } else {
                    holderContent.animCheckBox.setChecked(false);
                }

            } else {
                // GONE rather than INVISIBLE, so outside selection mode the checkbox takes no
                // space.
                holderContent.animCheckBox.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(holderContent.animCheckBox, View.GONE);
            }
        }
        return v;
    }


    /**
     * 根据下载状态设置下载相关控件的显示
     */
    private void dealDownLoad(ChatFile chatFile,ImageView downIcon,ImageView pauseIcon,ProgressBar downProgress, TextView curFileSize,
                              TextView totalFileSize) {
        String url = chatFile.getUrl();
        long chatfileID = chatFile.getId();
        // Both icons are hidden first so each branch below starts from the same state.
        pauseIcon.setVisibility(View.GONE);
        downIcon.setVisibility(View.GONE);

        // taskState only drives the pause branch. The other branches use getFileState, which
        // checks the live downloader before the map.
        ChatFileAdapter.FileLoadState taskState = loadTaskExist(chatfileID);
        //清除保存的tag
        pauseIcon.setTag(R.id.imageview_progressview, null);
        //正在下载
        if (getFileState(url, chatfileID) == ChatFileAdapter.FileLoadState.loading )  {
            // Active download: the pause icon and progress widgets are shown. The total size
            // appears only when the file size is known; otherwise it is INVISIBLE and keeps its
            // space.
            pauseIcon.setVisibility(View.VISIBLE);
            downProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(downProgress, View.VISIBLE);
            downIcon.setVisibility(View.GONE);
            curFileSize.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(curFileSize, View.VISIBLE);
            if (chatFile.getSize() != null) {
                totalFileSize.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.VISIBLE);
                totalFileSize.setText(FileUtil.formatFileSize(chatFile.getSize()));
            } else {
                totalFileSize.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.INVISIBLE);
            }
            // Re-attaches this recycled row's widgets to the running download through
            // DownloadManager. The addLoadTask call inside loadFile leaves an existing map entry
            // unchanged.
            loadFile(url, pauseIcon,downProgress,curFileSize, chatfileID,
                    MultimediaMessageUtils.createMessageInfoIfMissingData(chatFile, roomId, roomType));

        } else if (taskState == FileLoadState.pause
                && getPauseTaskPregressValue(chatfileID) != 0) {   //有保存的进度值,并且是暂停的状态
            // Paused with saved progress: the download icon is shown for resuming, and the
            // progress text and bar are set only when the file size is known.
            pauseIcon.setVisibility(View.GONE);
            downProgress.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(downProgress, View.VISIBLE);
            curFileSize.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(curFileSize, View.VISIBLE);
            downIcon.setVisibility(View.VISIBLE);
            if (chatFile.getSize() != null) {
                totalFileSize.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.VISIBLE);
                totalFileSize.setText(FileUtil.formatFileSize(chatFile.getSize()));
                // The trailing "/" makes this text read as "saved/" beside the total size view.
                curFileSize.setText(FileUtil.formatFileSize(getPauseTaskPregressValue(chatfileID)) + "/");
                // Multiplying by 1.0f first keeps the division in floating point: 512000 bytes
                // saved of 2048000 gives 0.25 × 100 = 25, where integer division would give 0.
                downProgress.setProgress((int)(getPauseTaskPregressValue(chatfileID) * 1.0f / chatFile.getSize() * 100));
            } else {
                totalFileSize.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.INVISIBLE);
            }
        } else if (getFileState(url, chatfileID) == FileLoadState.unload) {
            // Not downloaded and not active: only the download icon and the total size remain.
            pauseIcon.setVisibility(View.GONE);
            downIcon.setVisibility(View.VISIBLE);
            downProgress.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(downProgress, View.GONE);
            curFileSize.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(curFileSize, View.GONE);
            if (chatFile.getSize() != null) {
                totalFileSize.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.VISIBLE);
                totalFileSize.setText(FileUtil.formatFileSize(chatFile.getSize()));
            } else {
                totalFileSize.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.INVISIBLE);
            }

        } else {
            // Reached for finish, an empty url, or a pause entry without saved progress for a file
            // on disk. All download widgets are hidden and the total size is shown if known.
            downIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.GONE);
            downProgress.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(downProgress, View.GONE);
            curFileSize.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(curFileSize, View.GONE);
            if (chatFile.getSize() != null) {
                totalFileSize.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.VISIBLE);
                totalFileSize.setText(FileUtil.formatFileSize(chatFile.getSize()));
            } else {
                totalFileSize.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(totalFileSize, View.INVISIBLE);
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelLoadFile(String url,long chatFileId) {
        // Cancels the transfer by url, then marks the id paused in the map. The progress to show
        // later is stored separately through addPauseTaskPregressValue.
        DownloadManager.get().cancelDownload(url);
        cancelSingleTask(chatFileId);
    }


    /**
     * 下载文件
     */
    public void loadFile(final String url, ImageView downloadIv,View downProgress,View totalFileSize, long chatFileID,
                         Optional<DownloadManager.MultimediaMessageInfo> messageInfo) {
        // Hands the widgets to DownloadManager so it updates them, then records loading only if
        // the id has no entry yet, so a paused id keeps pause in the map.
        DownloadManager.get().loadFileNeedProgressText(url,downloadIv,downProgress,totalFileSize,chatFileID, messageInfo);
        addLoadTask(chatFileID, FileLoadState.loading);
    }



    /**
     * Icon choice: a non-empty file type with a mapped icon (id other than -1) uses that resource.
     * Otherwise an image type loads a small jpg thumbnail of the url with the application context,
     * and anything else, including an empty type, shows the unknown-file icon.
     */
    private void setIcon(CustomRoundImage fileIcon,String fileName,String url) {
        fileIcon.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(fileIcon, View.VISIBLE);
        String filetype = FileUtil.getFileType(fileName);
        if (!Strings.isNullOrEmpty(filetype)) {
            int iconId = FileUtil.getChatFileIconByFileType(filetype);
            if (iconId != -1) {
                fileIcon.setImageResource(iconId);
            } else {
                if (FileUtil.isImageFile(filetype)) {
                    fileIcon.loadImage(context.getApplicationContext(), URLUtils.getSmallJpgPicUrl_Small(url));
                } else {
                    fileIcon.setImageResource(R.drawable.file_icon_unknown);
                }
            }
        } else {
            fileIcon.setImageResource(R.drawable.file_icon_unknown);
        }
    }

    /**
     * 刷新数据
     * @param chatFileItemList
     */
    public void refreshData(List<ChatFileItem> chatFileItemList) {
        // Does not call notifyDataSetChanged, so the caller must do that for the list to redraw.
        this.chatFileItemList = chatFileItemList;
    }



    /**
     * 检查空数据,如果有一组年月头是0,则删除
     */
    public void checkEmptyTitle() {
        List<Long> timeList = new ArrayList<>();
        int count = 0;
        // Walks backward counting consecutive title rows; a title is empty when it is the last row
        // or directly followed by another title. For [T(Jan), C, T(Feb), T(Mar)], index 3 is last,
        // so Mar is marked. Index 2 sees count 2, so Feb is marked too. Index 0 comes after a
        // content row reset the count, so it stays.
        for (int index = chatFileItemList.size() - 1; index >= 0;index--) {
            if (chatFileItemList.get(index).getType() == TYPE_TITLE) {
                count ++;
                if ( count > 1 || index == chatFileItemList.size() - 1) {
                    timeList.add(chatFileItemList.get(index).getChatFile().getTimestamp());
                }
            } else {
                count = 0;
            }
        }
        for (int keyindex = 0; keyindex < timeList.size(); keyindex++) {
            for (int index = 0; index < chatFileItemList.size(); index ++) {
                // Headers are matched by their chat file's timestamp, so any title row with a
                // marked timestamp is removed.
                if (chatFileItemList.get(index).getType() != TYPE_CONTENT
                        && chatFileItemList.get(index).getChatFile().getTimestamp() == timeList.get(keyindex)) {
                    chatFileItemList.remove(index);
                }
            }
        }
        // When a single row is left, the list is emptied.
        if (chatFileItemList.size() == 1) {
            chatFileItemList.clear();
        }
    }
    /**
     * 获取选中的Item数目
     */
    public int getSelectedItemNum() {
        // Only content rows are counted, so header rows never add to the selection.
        int num = 0;
        for (int index = 0;index < chatFileItemList.size();index++) {
            if (chatFileItemList.get(index).getType() == TYPE_CONTENT){
                if (chatFileItemList.get(index).getChecked()) {
                    num ++;
                }
            }
        }
        return num;
    }

    /**
     * 下载状态
     */
    public ChatFileAdapter.FileLoadState getFileState(String url,long chatFileID) {
        //url为空
        if (Strings.isNullOrEmpty(url)) {
            // An empty url is reported as finish, so dealDownLoad shows no download controls for
            // it.
            return FileLoadState.finish;
        }
        //文件正在下载
        if (HttpDownloader.getDownloaderProgress(url) > -1 || DownloadManager.get().hasMediaDownloadWaitingTask(url)) {
            // A running or queued download is reported as loading whatever the map holds.
            return FileLoadState.loading;
        } else {
            // For a file on disk, the map's state (for example pause) is returned when present;
            // otherwise the result is finish.
            if (FileUtil.isDownLoadFile(url)) {
                if (loadingTaskMap.containsKey(chatFileID)) {
                    return loadingTaskMap.get(chatFileID);
                }
                return FileLoadState.finish;
            } else {
                // A file that is not on disk and not active gives unload whatever the map holds.
                // dealDownLoad tests the pause entry before this state, so a paused row with saved
                // progress still shows its progress.
                return FileLoadState.unload;
            }
        }
    }

    public List<ChatFileItem> getSelectedList() {
        List<ChatFileItem> selectedList = new ArrayList<>();
        for (int index = 0;index < chatFileItemList.size();index++) {
            if (chatFileItemList.get(index).getType() == TYPE_CONTENT) {
                if (chatFileItemList.get(index).getChecked()) {
                    selectedList.add(chatFileItemList.get(index));
                }
            }
        }
        return selectedList;
    }


    /**
     * 根据被删除的列表刷新数据
     */
    public void refreshAfterDeleteData(List<ChatFileItem> chatFileItemList) {
        //删除选中数据
        for (int selctedCount = 0; selctedCount < chatFileItemList.size(); selctedCount ++) {
            // For each deleted item, only the first row with an equal non-null uuid is removed,
            // and the break ends the search. Rows with a null uuid are never removed here.
            for (int index = 0;index < this.chatFileItemList.size(); index++) {
                if (this.chatFileItemList.get(index).getChatFile().getUuid() != null
                        && this.chatFileItemList.get(index).getChatFile().getUuid().equals(chatFileItemList.get(selctedCount).getChatFile().getUuid())) {
                    this.chatFileItemList.remove(index);
                    break;
                }
            }
        }
        // Counts are recomputed and empty headers dropped before notifyDataSetChanged, so the
        // redraw sees the final rows.
        resetFileCount();
        checkEmptyTitle();
        notifyDataSetChanged();
    }

    /**
     * 重置文件数,每次删除数据后执行
     */
    private void resetFileCount() {
        // Each title closes the previous title's group with the number of content rows seen since
        // that title: [T1, C, C, T2, C] gives T1 = 2 and T2 = 1.
        ChatFileItem chatFileItem = null;
        int count = 0;
        for (int index = 0; index < chatFileItemList.size(); index++) {
            if (chatFileItemList.get(index).getType() == TYPE_TITLE) {
                // Expects the list to start with a title row, since each later title assigns the
                // count to the header found before it.
                if (index == 0 ) {
                    chatFileItem = chatFileItemList.get(index);
                } else {
                    chatFileItem.setTitleCount(count);
                    chatFileItem = chatFileItemList.get(index);
                    count = 0;
                }
            } else {
                count ++;
            }
        }
        //最后一组的文件数
        if (chatFileItem != null) {
            // Sets the last group's count. chatFileItem is null only when no title row exists.
            chatFileItem.setTitleCount(count);
        }
    }

    public void addPauseTaskPregressValue(long chatFileID,long pauseValue) {
        // Overwrites any earlier value for the id.
        loadProgressPauseValueMap.put(chatFileID,pauseValue);
    }

    /**
     * 根据chatFileID获取下载的进度值
     */
    public long getPauseTaskPregressValue(long chatFileID) {
        // Returns 0 when absent. dealDownLoad treats 0 as no saved progress and skips the pause
        // branch.
        if (loadProgressPauseValueMap.containsKey(chatFileID)) {
            return loadProgressPauseValueMap.get(chatFileID);
        }
        return 0;
    }



    /**
     * 清除下载的任务
     */
    public void clearLoadTask() {
        // Clears both maps, forgetting every loading and paused state and all saved progress.
        loadingTaskMap.clear();
        loadProgressPauseValueMap.clear();
    }

    public void addLoadTask(long chatFileID,FileLoadState state) {
        // The first state stored for an id wins; later calls are ignored until removeFinishKey or
        // clearLoadTask.
        if (!loadingTaskMap.containsKey(chatFileID)) {
            loadingTaskMap.put(chatFileID,state);
        }
    }

    public void cancelSingleTask(long chatFileID) {
        // Ids with no entry stay untracked.
        if (loadingTaskMap.containsKey(chatFileID)) {
            loadingTaskMap.put(chatFileID,FileLoadState.pause);
        }
    }

    public FileLoadState loadTaskExist(long chatFileID) {
        if (loadingTaskMap.containsKey(chatFileID)) {
            return loadingTaskMap.get(chatFileID);
        }
        return FileLoadState.notExsit;
    }

    public void removeFinishKey(long chatFileID) {
        // Drops both the saved progress and the state, so getFileState falls back to finish or
        // unload.
        if (loadProgressPauseValueMap.containsKey(chatFileID)) {
            loadProgressPauseValueMap.remove(chatFileID);
        }

        if (loadingTaskMap.containsKey(chatFileID)) {
            loadingTaskMap.remove(chatFileID);
        }
    }

    public void setChooseModel(boolean chooseModel) {
        // Nothing is redrawn here; the caller must notify the adapter for checkboxes to appear or
        // hide.
        this.chooseModel = chooseModel;
    }

    public boolean isChooseModel() {
        return chooseModel;
    }

}
