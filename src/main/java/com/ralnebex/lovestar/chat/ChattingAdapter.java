/*
 * Feeds a chat ListView from an ordered list of message rows and wires every click, long-press and
 * touch action those rows offer. Rows are built by MessageChatRowFactory and held in the inner
 * ItemRepo, which keeps the display order plus a uuid map that blocks duplicate inserts, and which
 * places date divider rows and decides whether each message shows its header. getView lets each
 * row render itself, tags the view with the message uuid, and calls onClickListener, which binds
 * one shared click listener per row. That listener dispatches by message type to image preview,
 * video playback, file and audio-file download or upload cancel, finger-kiss requests and
 * love-letter lookups. Self-destruct media use a press-and-hold popup preview and are removed from
 * the list, storage and disk once viewed or played. Scroll state is passed on to an observer and
 * pauses or resumes GIF drawing in every view this adapter has produced.
 */
package com.ralnebex.lovestar.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.OperationQueue;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.UiHandlers;
import com.lanvevo.android.utils.UiRunnable;
import com.ralnebex.inno.client.common.base.utils.Command;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.FingerKissMessageContent;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.LoveLetterFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.inno.lovestar.client.javabehind.protocol.socket.model.inbound.chat.SocketInboundSetMessageReadPacketData;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.audio.AudioContinuePlayManager;
import com.ralnebex.lovestar.chat.audio.AudioFilePlayStateManager;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.chat.cells.MessageChatRowFactory;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.ReceiveAudioChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.ReceiveAudioFileChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.receive.ReceiveFileChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.SendAudioFileChatRow;
import com.ralnebex.lovestar.chat.cells.personal.general.send.SendFileChatRow;
import com.ralnebex.lovestar.chat.emoji.ChatInputBottomWidget;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.chat.photo.PhotosViewActivity;
import com.ralnebex.lovestar.chat.photo.PhotosViewActivityInChat;
import com.ralnebex.lovestar.chat.talkmodule.ChatImagePreviewManager;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.components.popmenu.EmptyPopup;
import com.ralnebex.lovestar.factory.ChatMessageFactory;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.kiss.proxy.FingerKissOperationProxy;
import com.ralnebex.lovestar.service.FileManager;
import com.ralnebex.lovestar.utils.ApplicationUtil;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.AudioProperty;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.DateUtil;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.LoadingProgressDialog;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ResponseErrorCtrl;
import com.ralnebex.lovestar.utils.StaticUtils;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.VideoFileMetadataRetriever;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.ChatListView;
import com.ralnebex.lovestar.widget.GifMovieView;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.RoundedImageViewType;
import com.ralnebex.lovestar.widget.SimpleOnDoubleTapListener;
import com.ralnebex.lovestar.widget.UploadImageView;
import com.ralnebex.lovestar.widget.alertdialog.ShanLiaoAlertDialogOKCancelWithTitle;

import im.chaoxin.chat.audio.AudioManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registered with AudioManager as its self-destruct callback, and with DownloadManager as an
 * observer for received self-destruct images, so both can call back into the list.
 */
public class ChattingAdapter extends BaseAdapter implements IScroll, AudioManager.AudioDestruct, DownloadManager.ViewLoadFinishCallback {
    protected static final String TAG = "ChattingAdapter";
    /**
     * Holds every row, date dividers included; the public mutators below go through it and then
     * call notifyDataSetChanged.
     */
    private final ItemRepo itemRepo = new ItemRepo();
    /**
     * Collects each distinct view getView has returned. Entries are only dropped in onDestroy, and
     * setScrolling walks this list to redraw GIFs.
     */
    private final List<View> loadConvertViewMap = new ArrayList<>();
    /**
     * 是否是可以编辑的
     */
    private boolean isEditable = false;
    /**
     * 消息操作对象
     */
    private MessageOperations messageOperations = MessageOperations.DEFAULT;
    /**
     * getView's long-click handler checks this for null, but the shared click listener calls
     * hideLayout on it directly, so setWidget has to run before rows are tapped outside
     * multi-select mode.
     */
    private ChatInputBottomWidget widget;
    /**
     * Set when onClickFileRow opens a file. deleteOpenedSelfDestructMessageAndFile reads it
     * afterwards and resets it to null.
     */
    private String lastFileMessageUuid = null;
    /**
     * Cast to ChatActivity in many handlers and to Activity for the popup. onDestroy sets it to
     * null, which the pending download callback in onClickFromPictureIcon checks before it touches
     * any view.
     */
    private Context m_mainCtx;
    /**
     * Cursors of messages that matched a search. getView flags rows whose cursor is in this list.
     */
    private List<Long> cursorList;
    /**
     * One popup shared by every self-destruct preview. It is created lazily on the first
     * qualifying ACTION_DOWN in setDestructTouch.
     */
    private EmptyPopup popup;
    /**
     * True from a press until popupRun shows the preview. If the finger lifts while it is still
     * true, the press was too short and a hint toast is posted instead.
     */
    private boolean isTapShow;
    private OnDataSetChangedListener onDataSetChangedListener;
    private boolean isFollow;
    /**
     * Final and set once in the constructor. setScrollSpeed and setScrolling forward to it when it
     * is non-null.
     */
    private final IScroll scrollObserver;
    /**
     * Serial operation queue, used here by preLoadClickData and exposed to callers through
     * getQueue.
     */
    private final OperationQueue queue;
    private boolean isNoSpeak;
    /**
     * Set by setDestructMessages. removeRows takes these messages out of the list.
     */
    private List<ChatMessage> destructMessages = new ArrayList<>();
    /**
     * View tag key for the message uuid. getView writes it, and addLargeVisibleImageInfo reads it
     * back through the same resource id, R.id.previewImageId.
     */
    private final int uuidKey = R.id.previewImageId;

    /**
     * Registers this adapter as the AudioManager destruct callback, so onFinishPlay fires when
     * audio playback finishes. onDestroy clears that registration again.
     */
    public ChattingAdapter(Context context, IScroll scrollObserver) {
        super();
        this.m_mainCtx = context;
        this.scrollObserver = scrollObserver;
        queue = new OperationQueue();
        AudioManager.get().setAudioDestruct(this);
    }

    @Override
    public int getCount() {
        // The count includes date divider rows, so positions here are list positions, not message
        // positions.
        return itemRepo.getCount();
    }

    @Override
    public ChatListMessageItem getItem(int index) {
        return itemRepo.getRow(index);
    }

    @Override
    public long getItemId(int index) {
        // Returns the position itself, so ids change whenever rows are inserted or removed above.
        return index;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ChatListItem.Type value, so the ListView only hands back recycled
        // views that were built for the same row type.
        return ChatListItem.Type.values().length;
    }

    @Override
    public int getItemViewType(int index) {
        // Any index outside 0..size-1, or a null row, falls back to the ordinal of
        // ChatDirectionType.MESSAGE_TIPS instead of a ChatListItem.Type ordinal.
        int size = itemRepo.getCount();
        ChatListMessageItem item = itemRepo.getRow(index);
        if (index < 0 || size <= index || item == null) {
            return ChatDirectionType.MESSAGE_TIPS.ordinal();
        }
        return item.getType().ordinal();
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        View convertView1 = convertView;
        // With no rows, the incoming convertView is returned unchanged, and it may be null.
        if (itemRepo.isEmpty()) {
            return convertView1;
        }
        try {
            ChatListMessageItem messageItem = itemRepo.getRow(index);
            // The row either inflates a new view or rebinds the recycled one, and puts its
            // AdapterViewHolder in the untagged view tag, which the later casts rely on.
            convertView1 = messageItem.getView(convertView1, parent);
            convertView1.setTag(uuidKey, messageItem.getMessage().getUuid());
            // Points continuous-play audio state at the view just bound, because recycling moves a
            // message onto different views over time.
            setContinuousPlaySound(index);
            if (!loadConvertViewMap.contains(convertView1)) {
                loadConvertViewMap.add(convertView1);  //防止GC
            }
            // Returns false, so the long press is not consumed; it only closes the input panel
            // first.
            convertView1.setOnLongClickListener(v -> {
                if (widget != null) {
                    widget.hideLayout();
                }
                return false;
            });

            // The last row gets the chat_item_bottom_padding dimension as its bottom padding.
            // Every other row is reset to 0 because a recycled view may still carry that padding.
            if (index == getCount() - 1) {
                convertView1.setPadding(convertView1.getPaddingLeft(), convertView1.getPaddingTop(),
                        convertView1.getPaddingRight(),
                        (int) m_mainCtx.getResources().getDimension(R.dimen.chat_item_bottom_padding));
            } else {
                convertView1.setPadding(convertView1.getPaddingLeft(), convertView1.getPaddingTop(), convertView1.getPaddingRight(), 0);
            }
            // For each searched cursor equal to this message's cursor, the message is marked as
            // searched. setBackground runs once per list entry whether or not that entry matched.
            if (null != cursorList) {
                for (Long aLong : cursorList) {
                    if (aLong == getItem(index).getMessage().getCursor()) {
                        getItem(index).getMessage().setSearchedMessage(true);
                    }
                    getItem(index).setBackground((AdapterViewHolder) convertView1.getTag());
                }
            }
            ChatListItem.Type type = getItem(index).getType();
            // Reads the holder from the untagged tag set by the row, then binds the listeners for
            // this position and type.
            AdapterViewHolder holder = (AdapterViewHolder) convertView1.getTag();
            onClickListener(holder, index, type);
        } catch (Exception e) {
            if (null == convertView1) {
                convertView1 = new View(m_mainCtx);
            }
            Logger.log(e);
        }
        return convertView1;
    }

    /**
     * Runs on the operation queue. It takes the userId of the last row's message and loads that
     * user's slide-show message list into a static field; with no rows, or a null last row or
     * message, it does nothing.
     */
    void preLoadClickData() {
        queue.addOperation(() -> {
            ChatMessage lastMessage;
            if (getCount() <= 0 || null == getItem(getCount() - 1)
                    || null == (lastMessage = getItem(getCount() - 1).getMessage())) {
                return;
            }
            long userId = lastMessage.getUserId();
            StaticUtils.ChatSlideShowMessagelist = PrivateChatFacade.INSTANCE.getSlideShowMessageList(userId);
        });
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    public boolean isFollow() {
        return isFollow;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every mutation that ends here also notifies the optional listener, after the ListView
        // has been told to refresh.
        super.notifyDataSetChanged();
        if (onDataSetChangedListener != null) {
            onDataSetChangedListener.onDataChange();
        }
    }

    @Override
    public void onFinishPlay(String messageId) {
        // Stores the current time in milliseconds under the finished message id in the shared
        // destructMap, then asks ChatActivity to remove that audio message; the cast assumes the
        // context is a ChatActivity.
        MessageDestructLoad.destructMap.put(messageId, System.currentTimeMillis());
        if (m_mainCtx != null) {
            ((ChatActivity) m_mainCtx).removeAudio(messageId);
        }
    }

    @Override
    public void refreshUI(String msgId, View view, boolean isLoadSuccess) {
        if (view instanceof RoundedImageView && isLoadSuccess) {
            ChatListMessageItem item = getItem(getIndex(msgId));
            ChatMessage message = item != null ? item.getMessage() : null;
            if (null != message && message.isDestructMode()) {
                view.setOnClickListener(null);
                setDestructTouch(view, message);
            }
        }
    }

    @Override
    public void setScrollSpeed(double speed) {
        if (scrollObserver != null) {
            scrollObserver.setScrollSpeed(speed);
        }
    }

    /**
     * @param isScrolling 是否滚动
     */
    @Override
    public void setScrolling(boolean isScrolling) {
        // Sets a static flag, so all GifMovieView instances pause while the list scrolls and
        // resume when it stops.
        GifMovieView.isPlay = !isScrolling;
        // 在滚动结束后开始界面更新
        if (!isScrolling) {
            // When scrolling stops, every collected view whose tag is a holder redraws its sticker
            // GIF, or its tease GIF if it has no sticker GIF.
            for (View view : loadConvertViewMap) {
                if (null == view || !(view.getTag() instanceof AdapterViewHolder)) {
                    continue;
                }

                AdapterViewHolder holder = (AdapterViewHolder) view.getTag();
                if (holder.gifMovieView != null) {
                    holder.gifMovieView.invalidateView();
                } else if (holder.gifTease != null) {
                    holder.gifTease.invalidateView();
                }
            }
        }
        if (scrollObserver != null) {
            scrollObserver.setScrolling(isScrolling);
        }
    }

    public void add(ChatMessage message) {
        // The append is skipped when a row with this uuid, or a null uuid, is already present, but
        // the list is still notified.
        addRowLast(message);
        notifyDataSetChanged();
    }

    public void add(ChatMessage message, int index) {
        // Errors from inserting at a bad index are logged by addRowInPosition; the notification
        // still runs.
        addRowInPosition(message, index);
        notifyDataSetChanged();
    }

    /**
     * Appends one by one, so date rows and header flags are worked out against the previous row,
     * then notifies once for the whole batch.
     */
    public void addRowsLast(List<ChatMessage> messages) {
        for (ChatMessage message : messages) {
            addRowLast(message);
        }
        notifyDataSetChanged();
    }

    List<ChatMessage> getAllNeedSelfDestructFileMessageList() {
        return itemRepo.getAllNeedSelfDestructFileMessageList();
    }

    public List<ChatMessage> getAll() {
        return itemRepo.getAll();
    }

    /**
     * Empties both the list and the uuid map without notifying; replaceAll relies on addRowsLast
     * to send the notification.
     */
    public void cleanAll() {
        itemRepo.clear();
    }

    public int getIndex(String messageUUid) {
        // Linear search by exact uuid, returning -1 when no row matches.
        return itemRepo.getIndex(messageUUid);
    }

    public MessageOperations getMessageOperations() {
        return messageOperations;
    }

    public void setMessageOperations(MessageOperations messageOperations) {
        this.messageOperations = messageOperations;
    }

    public OperationQueue getQueue() {
        return queue;
    }

    /**
     * 获取输入框控件
     *
     * @return ChatInputBottomWidget
     */
    public ChatInputBottomWidget getWidget() {
        return widget;
    }

    /**
     * 设置输入框控件
     *
     * @param widget ChatInputBottomWidget
     */
    public void setWidget(ChatInputBottomWidget widget) {
        this.widget = widget;
    }

    /**
     * 获取是否可以编辑
     *
     * @return 是否可以编辑
     */
    public boolean isEditable() {
        return isEditable;
    }

    /**
     * 设置是否可以编辑
     *
     * @param editable 是否可以编辑
     */
    public void setEditable(boolean editable) {
        // Notifies so every visible row rebinds under the new editable state.
        this.isEditable = editable;
        notifyDataSetChanged();
    }

    public void onDestroy() {
        // With the context null, pending download callbacks stop early. The rest stops playback,
        // clears the playing-audio state, cancels media downloads and unregisters from
        // AudioManager.
        m_mainCtx = null;
        loadConvertViewMap.clear();
        AudioController.get().stopPlay();
        AudioController.get().setCurrentPlayFileName(null);
        AudioController.get().setCurrentPlayingAudioUuid(null);
        AudioController.get().setPrePlayUUid(null);
        AudioManager.get().setAudioDestruct(null);
        DownloadManager.get().cancelAllMediaDownloadTask();
        AudioFilePlayStateManager.getInstance().reset();
        AudioManager.get().cleanList();
    }

    public void remove(ChatMessage message) {
        // ItemRepo.removeRow already notifies, so this call makes a second notification. Unlike
        // removeRowAt, it does not drop a date divider left with no messages.
        itemRepo.removeRow(message);
        notifyDataSetChanged();
    }

    public void remove() {
        // Removes the rows listed in destructMessages; header flags and date dividers are left as
        // they are.
        itemRepo.removeRows();
        notifyDataSetChanged();
    }

    public void removeRowAt(int removeIndex) {
        // Also updates the header flag of the following row and drops a date divider left with
        // nothing under it.
        itemRepo.removeRowAt(removeIndex);
        notifyDataSetChanged();
    }

    void removeRowAtNotCheckDate(int removeIndex) {
        // Removes the row only: no header update, no divider cleanup, and no bounds check before
        // ArrayList.remove.
        itemRepo.removeRowAtNotCheckDate(removeIndex);
        notifyDataSetChanged();
    }

    public void replaceAll(List<ChatMessage> messages) {
        // Re-appending rebuilds date rows and header flags from scratch, because appending to an
        // empty list first adds a date row.
        itemRepo.clear();
        addRowsLast(messages);
    }

    public void setCursorList(List<Long> list) {
        this.cursorList = list;
    }

    private void addRowInPosition(ChatMessage message, int index) {
        // Any exception from insertion, such as an index past the end, is logged and ignored, so
        // the caller sees no change and no error.
        try {
            itemRepo.addInPosition(message, index);
        } catch (Exception dbException) {
            Logger.error("addRowInPosition" + dbException.getMessage());
        }
    }

    private void addRowLast(ChatMessage message) {
        itemRepo.append(message);
    }

    void put(List<ChatMessage> messages) {
        // Each new message is first inserted at index 0, so a batch lands reversed. sort then
        // orders all rows by cursor and processDateDividers rebuilds the dividers, so the final
        // order does not depend on insertion order.
        itemRepo.put(messages);
        itemRepo.sort();
        itemRepo.processDateDividers();
        notifyDataSetChanged();
    }


    EmptyPopup getPreViewPop() {
        return popup;
    }

    /**
     * Toggles the download of a received picture. If no download is in progress (progress -1) and
     * the loading indicator is idle, a download is scheduled for when the network is available;
     * otherwise the download and its queued task are both cancelled and the icon reset.
     */
    private void onClickFromPictureIcon(AdapterViewHolder holder, final ChatMessage message, RoundProgressBar progress) {
        final String url = message.getPictureUri();
        if (HttpDownloader.getDownloaderProgress(url) == -1 && (holder.imageLoading == null || !holder.imageLoading.isLoading())) { // 已经取消下载或者没有在下载
            final RoundedImageView toLoad = holder.fromPictureView;
            if (toLoad != null) {
                DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(url, new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after the screen or this adapter is gone, and
                        // loading into views then would act on dead UI.
                        if (m_mainCtx == null || isActivityDestroyed()) {
                            return;
                        }
                        // The callback thread is not assumed to be the UI thread, so the reload is
                        // posted there. The overload with holder.imageLoading is used only when
                        // that indicator exists.
                        UiHandlers.post(() -> {
                            DownloadManager.get().restartDownloadInChatRoom(url);
                            if (holder.imageLoading != null) {
                                toLoad.loadFromChatRoomImage(url, R.drawable.received_image_holder, message.getImagePreviewPhoto(), holder.imageLoading, false, message.getImageSizeOrDefault(), false, message.isDestructMode(), Optional.absent());
                            } else {
                                toLoad.loadFromChatRoomImage(url, R.drawable.received_image_holder, message.getImagePreviewPhoto(), false, message.getImageSizeOrDefault(), false, message.isDestructMode(), Optional.absent());
                            }
                            toLoad.setType(RoundedImageViewType.GENERAL);
                            // If the first load ended in a failed download, or the file is still
                            // not on disk, the download is restarted and loaded once more.
                            if (DownloadManager.get().isFailedDownloadInChatRoom(toLoad.getDownloadUrl())
                                    || !ChatImages.alreadyDownloadedImage(url)) {
                                DownloadManager.get().restartDownloadInChatRoom(url);
                                if (holder.imageLoading != null) {
                                    toLoad.loadFromChatRoomImage(url, R.drawable.received_image_holder, message.getImagePreviewPhoto(), holder.imageLoading, false, message.getImageSizeOrDefault(), false, message.isDestructMode(), Optional.absent());
                                } else {
                                    toLoad.loadFromChatRoomImage(url, R.drawable.received_image_holder, message.getImagePreviewPhoto(), false, message.getImageSizeOrDefault(), false, message.isDestructMode(), Optional.absent());
                                }
                            }
                        });
                    }

                    private boolean isActivityDestroyed() {
                        return m_mainCtx instanceof Activity && ((Activity) m_mainCtx).isDestroyed();
                    }
                });
                // Marks the view as a normal image and switches the indicator to its cancel state
                // right away, before the download callback runs.
                toLoad.setType(RoundedImageViewType.GENERAL);
                if (holder.imageLoading != null) {
                    holder.imageLoading.setStartProgress(true);
                    holder.imageLoading.setCancelIcon();
                }
            }
        } else {
            // Cancels both the running HTTP download and the pending network-wait task, so neither
            // can restart the image afterwards.
            DownloadManager.get().cancelDownload(url);
            DownloadManager.get().cancelMediaDownloadTask(url);
            progress.setDownloadIcon();
            progress.setStartProgress(false);
            holder.fromPictureView.cancel();
        }
    }

    /**
     * 设置消息各控件的点击监听
     */
    private void onClickListener(AdapterViewHolder holder, final int index, ChatListItem.Type type) {
        // Types outside the long case list below, such as date rows, get no listeners from this
        // method.
        final ChatMessage message = itemRepo.getRow(index).message;
        switch (type) {
            case FROM:
            case TO:
            case TO_TEXT:
            case TO_POKE:
            case TO_SOUND:
            case TO_STICKER:
            case SEND_VIBRATION:
            case GROUP_SEND:
            case GROUP_SEND_SOUND:
            case GROUP_SEND_STICKER:
            case GROUP_SEND_POKE:
            case GROUP_SEND_FILE:
            case GROUP_SEND_AUDIO_FILE:
            case GROUP_SEND_IMAGE:
            case GROUP_SEND_GIF:
            case GROUP_SEND_VIDEO:
            case GROUP_SEND_CARD:
            case GROUP_SEND_BOT_CARD:
            case GROUP_SEND_LOCATION:
            case GROUP_SEND_REDPACKET:
            case GROUP_RECEIVE_EMOTION:
            case GROUP_RECEIVE_POKE:
            case GROUP_RECEIVE_LOCATION:
            case GROUP_RECEIVE_IMAGE:
            case GROUP_RECEIVE_VIDEO:
            case GROUP_RECEIVE_SOUND:
            case GROUP_RECEIVE_CARD:
            case GROUP_RECEIVE_BOT_CARD:
            case GROUP_RECEIVE_FILE:
            case GROUP_RECEIVE_AUDIO_FILE:
            case GROUP_RECEIVE_VIBRATION:
            case GROUP_RECEIVE_NORMAL:
            case GROUP_RECEIVE_GIF:
            case GROUP_RECEIVE_RED_PACKET:
            case PERSONAL_SEND_IMAGE:
            case PERSONAL_SEND_VIDEO:
            case PERSONAL_SEND_TEXT:
            case PERSONAL_SEND_LOCATION:
            case PERSONAL_SEND_FILE:
            case PERSONAL_SEND_GIF:
            case PERSONAL_SEND_AUDIO_FILE:
            case PERSONAL_SEND_CARD:
            case PERSONAL_SEND_BOT_CARD:
            case PERSONAL_SEND_REDPACKET:
            case PERSONAL_RECEIVE_VIDEO:
            case PERSONAL_RECEIVE_SOUND:
            case PERSONAL_RECEIVE_IMAGE:
            case PERSONAL_RECEIVE_LOCATION:
            case PERSONAL_RECEIVE_POKE:
            case PERSONAL_RECEIVE_FILE:
            case PERSONAL_RECEIVE_GIF:
            case PERSONAL_RECEIVE_AUDIO_FILE:
            case PERSONAL_RECEIVE_STICKER:
            case PERSONAL_RECEIVE_CARD:
            case PERSONAL_RECEIVE_BOT_CARD:
            case PERSONAL_RECEIVE_RED_PACKET:
            case SECURED_SEND_SOUND:
            case SECURED_SEND_VIDEO:
            case SECURED_SEND_IMAGE:
            case SECURED_SEND_GIF:
            case GROUP_CHAT_FROM_GROUP_INVITE:
            case GROUP_CHAT_TO_GROUP_INVITE:
            case PRIVATE_FROM_GROUP_INVITE:
            case PRIVATE_TO_GROUP_INVITE:
            case PERSONAL_RECEIVE_VIBRATION:
            case SEND_FINGER_KISS:
            case RECEIVE_FINGER_KISS:
            case SEND_FINGER_KISS_LAST:
            case RECEIVE_FINGER_KISS_LAST:
            case PERSONAL_SEND_LOVE_LETTER:
            case PERSONAL_RECEIVE_LOVE_LETTER:
            case SEND_SLEEP:
            case SEND_SWEET_DREAM:
            case SEND_WAKE_UP:
            case RECEIVE_SLEEP:
            case RECEIVE_SWEET_DREAM:
            case RECEIVE_WAKE_UP:
            case RECEIVE_GAME:
            case SEND_GAME: {
                // One listener serves every clickable view of the row; it works out what to do by
                // comparing v with the holder's fields and by the message type.
                final View.OnClickListener listener = v -> {
                    VdsAgent.lambdaOnClick(v);
                    // 多选消息
                    if (message.getMessageOperations() == MessageOperations.MORE_MESSAGES) {
                        if (holder.selectorCheckbox != null) {
                            if (v == holder.selectorCheckbox) {
                                message.setMessageSelected(holder.selectorCheckbox.isChecked());
                            } else {
                                message.setMessageSelected(!holder.selectorCheckbox.isChecked());
                                holder.selectorCheckbox.setChecked(message.isMessageSelected());
                            }
                            ((ChatActivity) m_mainCtx).checkMessageSelected();
                        }
                    } else {
                        widget.hideLayout();
                        // For videos with a picture or send URL: the sent preview's progress bar
                        // cancels a send still in progress, or plays once the upload status is
                        // FINISH; the file indicator plays; other views open the viewer only for
                        // non-destruct messages the server has received or that were read.
                        if (message.getType() == MessageContent.Type.VIDEO && (!Strings.isNullOrEmpty(message.getPictureUri()) || !Strings.isNullOrEmpty(message.getSendUrl()))) {
                            if (holder.toPictureView != null && v == holder.toPictureView.getRoundProgressBar()) { //上传小视频的过程 为发送到 发送成功
                                //上传过程和发送到服务器不点击播放
                                if (message.getStatus() == Message.Status.SENDING
                                        || message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
                                    removeSend(holder, message, v);
                                    //上传成功
                                } else if (holder.toPictureView.getSendType() == UploadImageView.SendStatusType.FINISH) {
                                    openVideo(message, holder);
                                }
                            } else if (v == holder.fileLoading) {
                                //download video
                                openVideo(message, holder);
                            } else if (!message.isDestructMode()
                                    && (message.getStatus() == Message.Status.SERVER_RECEIVED
                                    || message.getStatus() == Message.Status.READ)) {
                                showLargeImage(message, v);
                            }

                        } else if (message.getType() == MessageContent.Type.IMAGE || message.getType() == MessageContent.Type.GIF) {
                            // The viewer opens only once the image is on disk: the raw pictureUri
                            // is checked when there is no send URL, otherwise the send URL with
                            // the resource prefix added.
                            if (v == holder.toPictureView || v == holder.fromPictureView || v == holder.toGifView) {
                                if (Strings.isNullOrEmpty(message.getSendUrl())) {
                                    if (ChatImages.alreadyDownloadedImage(message.getPictureUri())) {
                                        showLargeImage(message, v);
                                    }
                                } else if (ChatImages.alreadyDownloadedImage(CoreUtil.addResourcePrefix(message.getSendUrl()))) {
                                    showLargeImage(message, v);
                                }
                            } else if (v == holder.imageLoading) {
                                onClickFromPictureIcon(holder, message, holder.imageLoading);

                            } else if ((holder.toPictureView != null && v == holder.toPictureView.getRoundProgressBar()
                                    || (holder.toGifView != null && v == holder.toGifView.getRoundProgressBar()))) {
                                removeSend(holder, message, v);
                            }

                        } else if (v == holder.mapView) {
                            // Map taps only show a toast: one message while the attachment is
                            // still sending, another otherwise.
                            if (message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
                                ToastUtil.show(m_mainCtx, m_mainCtx.getString(R.string.xlistview_header_hint_gps));
                            } else {
                                ToastUtil.show(m_mainCtx, m_mainCtx.getString(R.string.locationfail_cannot_openmap));
                            }
                        } else if (message.getType() == MessageContent.Type.FILE) {
                            onClickFileRow(v, holder, index, message);
                        } else if (message.getType() == MessageContent.Type.AUDIO_FILE) {
                            onClickAudioFile(v, holder, index, message);
                        } else if (message.getType() == MessageContent.Type.FINGER_KISS) {
                            // Both branches send the same request for the bound user, so the kiss
                            // result type does not change what a tap does.
                            if (message.getKissMessageType() != null
                                    && message.getKissMessageType() == FingerKissMessageContent.Type.FINGER_KISS_SUCCEEDED) {
                                FingerKissOperationProxy.get().sendFingerKissRequest(MeFacade.INSTANCE.getBoundUser().getUserId());
                            } else {
                                FingerKissOperationProxy.get().sendFingerKissRequest(MeFacade.INSTANCE.getBoundUser().getUserId());
                            }
                        } else if (message.getType() == MessageContent.Type.LOVE_LETTER) {
                            onClickLoveLetter(message, v);
                        }


                    }
                };
                // Returns false, so long presses on these views are not consumed here.
                View.OnLongClickListener longClickListener = v -> false;
                if (holder.customHeadPortrait != null) {
                    // The portrait reacts to taps only in DEFAULT mode; otherwise its touch
                    // listener is cleared so a recycled view drops a handler left over from an
                    // earlier binding.
                    if (!isNoSpeak && message.getMessageOperations() == MessageOperations.DEFAULT) {
                        setPortraitImgClickEvent(message, holder.customHeadPortrait);
                    } else {
                        holder.customHeadPortrait.setOnTouchListener(null);
                    }
                }
                if (holder.tvShare != null) {
                    holder.tvShare.setOnClickListener(listener);
                }
                if (holder.tvGameShare != null) {
                    holder.tvGameShare.setOnClickListener(listener);
                }
                if (holder.text != null) {
                    holder.text.setOnClickListener(listener);
                    holder.text.setOnLongClickListener(longClickListener);
                    if (holder.linkView != null) {
                        holder.linkView.setOnClickListener(listener);
                        holder.linkView.setOnLongClickListener(longClickListener);
                    }
                }
                if (holder.getBubble() != null) {
                    holder.getBubble().setOnClickListener(listener);
                    holder.getBubble().setOnLongClickListener(longClickListener);
                }
                if (holder.audioDisplayView != null) {
                    holder.audioDisplayView.setOnLongClickListener(longClickListener);
                    View play = holder.audioDisplayView.findViewById(R.id.ivMessagePlay);
                    View loading = holder.audioDisplayView.findViewById(R.id.audioLoading);
                    View progress = holder.audioDisplayView.findViewById(R.id.soundMessageProgressBar);
                    if (play != null) {
                        play.setOnLongClickListener(longClickListener);
                    }
                    if (loading != null) {
                        loading.setOnLongClickListener(longClickListener);
                    }
                    if (progress != null) {
                        progress.setOnLongClickListener(longClickListener);
                    }
                    holder.audioDisplayView.setOnClickListener(listener);
                }
                if (holder.toPictureView != null) {
                    // Self-destruct pictures other than videos use press-and-hold instead of
                    // click. The else branch clears the touch listener because a recycled view may
                    // still carry a destruct handler.
                    if (message.isDestructMode() && message.getType() != MessageContent.Type.VIDEO) {
                        holder.toPictureView.setOnClickListener(null);
                        setDestructTouch(holder.toPictureView, message);

                    } else {
                        holder.toPictureView.setOnClickListener(listener);
                        holder.toPictureView.setOnTouchListener(null);
                    }
                    holder.toPictureView.setOnLongClickListener(longClickListener);
                    holder.toPictureView.getRoundProgressBar().setOnClickListener(listener);
                    if (holder.imageTxt != null) {
                        holder.imageTxt.setOnLongClickListener(longClickListener);
                    }
                }
                if (holder.toGifView != null) {
                    // 为gif设置自毁消息
                    if (message.isDestructMode()) {
                        setDestructTouch(holder.toGifView, message);
                        holder.toGifView.setOnClickListener(null);
                    } else {
                        holder.toGifView.setOnLongClickListener(longClickListener);
                        holder.toGifView.setOnClickListener(listener);
                        holder.toGifView.setOnTouchListener(null);
                        if (holder.imageTxt != null) {
                            holder.imageTxt.setOnLongClickListener(longClickListener);
                        }
                    }

                    holder.toGifView.getRoundProgressBar().setOnClickListener(listener);
                }
                if (holder.fromPictureView != null) {
                    // A received self-destruct image already loaded (type GENERAL) gets
                    // press-and-hold at once. Otherwise the view is tagged with the uuid and this
                    // adapter is registered with DownloadManager, so refreshUI switches the view
                    // once the image loads.
                    if (message.isDestructMode() && (message.getType() == MessageContent.Type.IMAGE || message.getType() == MessageContent.Type.GIF)) {
                        // 判断是否为已经下载的图片
                        if (holder.fromPictureView.getType() == RoundedImageViewType.GENERAL) {
                            holder.fromPictureView.setOnClickListener(null);
                            setDestructTouch(holder.fromPictureView, message);
                        } else {
                            holder.fromPictureView.setTag(R.id.download_img_key, message.getUuid());
                            DownloadManager.get().addObserver(message.getUuid(), this);
                            holder.fromPictureView.setOnClickListener(listener);
                            holder.fromPictureView.setOnTouchListener(null);
                        }
                    } else {
                        holder.fromPictureView.setOnClickListener(listener);
                        holder.fromPictureView.setOnTouchListener(null);
                    }
                    holder.fromPictureView.setOnLongClickListener(longClickListener);
                    if (holder.imageTxt != null) {
                        holder.imageTxt.setOnLongClickListener(longClickListener);
                    }
                }
                if (holder.fileLoading != null) {
                    holder.fileLoading.setOnClickListener(listener);
                }
                if (holder.fileIcon != null) {
                    holder.fileIcon.setOnClickListener(listener);
                }
                if (holder.imageLoading != null) {
                    holder.imageLoading.setOnClickListener(listener);
                }
                if (holder.mapView != null) {
                    holder.mapView.setOnClickListener(listener);
                    holder.mapView.setOnLongClickListener(longClickListener);
                }
                if (holder.gifMovieView != null) {
                    // Only sticker GIFs respond to clicks; other content in this view keeps only
                    // the long-press handler.
                    if (message.getType() == MessageContent.Type.STICKER) {
                        holder.gifMovieView.setOnClickListener(listener);
                        holder.gifMovieView.setOnLongClickListener(longClickListener);
                    } else {
                        holder.gifMovieView.setOnClickListener(null);
                        holder.gifMovieView.setOnLongClickListener(longClickListener);
                    }
                }
                if (holder.bannerImageView != null) {
                    holder.bannerImageView.setOnClickListener(listener);
                    holder.bannerImageView.setOnLongClickListener(longClickListener);
                }
                if (holder.llTease != null) {
                    holder.llTease.setOnClickListener(listener);
                    holder.llTease.setOnLongClickListener(longClickListener);
                }
                if (holder.pokeView != null) {
                    holder.pokeView.setOnClickListener(listener);
                    holder.pokeView.setOnLongClickListener(longClickListener);
                }
                if (holder.selectorCheckbox != null) {
                    holder.selectorCheckbox.setOnClickListener(listener);
                }

                // Wired only while the failure icon is visible. Confirming the dialog hands the
                // message to ChatActivity to resend.
                if (null != holder.sendFailedIcon && holder.sendFailedIcon.getVisibility() == View.VISIBLE) {
                    holder.sendFailedIcon.setOnClickListener(v -> {
                        VdsAgent.lambdaOnClick(v);
                        ShanLiaoAlertDialogOKCancelWithTitle dialog = new ShanLiaoAlertDialogOKCancelWithTitle(m_mainCtx);
                        dialog.setTitle(m_mainCtx.getString(R.string.dialog_title_faile));
                        dialog.setMessage(m_mainCtx.getString(R.string.sure_resend_failed_msg));
                        dialog.getPositiveButton().setText(m_mainCtx.getString(R.string.resend));
                        dialog.getNegativeButton().setText(m_mainCtx.getString(R.string.cancel));
                        dialog.setOnClickPositiveButtonListener(v1 -> {
                            VdsAgent.lambdaOnClick(v1);
                            ((ChatActivity) m_mainCtx).resendMessage(message);
                        });
                        dialog.show();
                    });
                }
                if (holder.number != null) {
                    holder.number.setOnClickListener(listener);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Shows a loading dialog and runs the request on the IO queue. The reply is posted to the UI
     * thread with the current activity rather than m_mainCtx: result 0 just hides the dialog, two
     * result codes show their own toasts, and any other result goes to the default error handler.
     */
    private void onClickLoveLetter(ChatMessage message, View v) {
        LoadingProgressDialog.show(m_mainCtx);
        IOController.get().queueExecuteJavaBehindTask(() -> {
            LoveLetterFacade.INSTANCE.sendGetLoveLetterRequest(message.getLetterId(), (data) -> {
                Activity activity = ApplicationUtil.getInstance().getCurrentActivity();
                UiHandlers.post(new UiRunnable(activity) {
                    @Override
                    public void run() {
                        LoadingProgressDialog.hide();
                        switch (data.getResult()) {
                            case 0:
                                break;
                            case 40003:
                                ToastUtil.show(activity, activity.getString(R.string.unbounded_relationship));
                                break;
                            case 80007:
                                ToastUtil.show(activity, activity.getString(R.string.love_letter_not_exist));
                                break;
                            default:
                                ResponseErrorCtrl.ResponseDefaultError(activity, data);
                                break;
                        }

                    }
                });

            });

        });
    }

    /**
     * Tapping the file indicator while loading cancels a received download, or, for a sent row
     * still sending, cancels the upload and removes the message; a sent row that is not sending
     * cancels its transfer. When not loading, the tap starts loadFile. Tapping the file icon plays
     * the file.
     */
    private void onClickAudioFile(View v, AdapterViewHolder holder, int index, ChatMessage message) {
        if (v == holder.fileLoading) {
            if (holder.fileLoading.isLoading()) {
                if (itemRepo.getRow(index) instanceof ReceiveAudioFileChatRow) {
                    ((ReceiveAudioFileChatRow) itemRepo.getRow(index)).cancelLoadFile(holder);
                } else if (itemRepo.getRow(index) instanceof SendAudioFileChatRow) {
                    //取消发送文件
                    if (message.getStatus() == Message.Status.SENDING || message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
                        UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
                        if (uploadProgress != null) {
                            AbstractUpload operation = uploadProgress.getUploadOperation();
                            if (operation != null) {
                                // The uuid is put in removeUploadHashMap before the upload is
                                // cancelled. The list row, the send queue entry and, for outgoing
                                // messages, the stored message are then removed.
                                SendFileMessage.removeUploadHashMap.put(message.getUuid(), true);
                                operation.cancelOperation();
                            }
                        }
                        remove(message);
                        SendFileMessage.get().removeSendMessage(message);
                        notifyDataSetChanged();
                        // Here the stored message is removed on the calling thread, while
                        // onClickFileRow queues the same removal on the IO executor.
                        if (message.getDirection() == ChatDirectionType.MESSAGE_TO) {
                            PrivateChatFacade.INSTANCE.removeMessage(message.getUserId(), message.getUuid(), message.getCursor(), message.getType());
                        }
                    } else {
                        ((SendAudioFileChatRow) itemRepo.getRow(index)).cancelLoadFile(holder);
                    }
                }
            } else {
                if (itemRepo.getRow(index) instanceof ReceiveAudioFileChatRow) {
                    ((ReceiveAudioFileChatRow) itemRepo.getRow(index)).loadFile(holder);
                } else if (itemRepo.getRow(index) instanceof SendAudioFileChatRow) {
                    ((SendAudioFileChatRow) itemRepo.getRow(index)).loadFile(holder);
                }
            }
        } else if (v == holder.fileIcon) {
            clickAudioFile(holder, itemRepo.getRow(index));
        }
    }

    private void onClickFileRow(View v, AdapterViewHolder holder, int index, ChatMessage message) {
        // A file counts as openable when the URL, or the local upload file's path, refers to a
        // downloaded file. Any tap on such a row that is not sending opens it, whatever view was
        // tapped.
        boolean isOpen = FileUtil.isDownLoadFile(message.getFileUploadURL())
                || (message.getUploadFile() != null && FileUtil.isDownLoadFile(message.getUploadFile().getAbsolutePath()));
        if (isOpen && message.getStatus() != Message.Status.SENDING && message.getStatus() != Message.Status.SENDING_ATTACHMENT) {
            // Remembered so deleteOpenedSelfDestructMessageAndFile can remove a self-destruct file
            // once the user returns from the viewer.
            lastFileMessageUuid = message.getUuid();
            //打开文件
            if (message.getUploadFile() != null) {
                FileUtil.openFile(m_mainCtx, message.getUploadFile().getAbsolutePath());
            } else {
                FileUtil.openFile(m_mainCtx, message.getFileUploadURL());
            }
        } else if (v == holder.fileLoading) {
            if (holder.fileLoading.isLoading()) {
                if (itemRepo.getRow(index) instanceof ReceiveFileChatRow) {
                    ((ReceiveFileChatRow) itemRepo.getRow(index)).cancelLoadFile(holder);
                } else if (itemRepo.getRow(index) instanceof SendFileChatRow) {
                    if (message.getStatus() == Message.Status.SENDING || message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
                        UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
                        if (uploadProgress != null) {
                            AbstractUpload operation = uploadProgress.getUploadOperation();
                            if (operation != null) {
                                SendFileMessage.removeUploadHashMap.put(message.getUuid(), true);
                                operation.cancelOperation();
                            }
                        }
                        this.remove(message);
                        SendFileMessage.get().removeSendMessage(message);
                        notifyDataSetChanged();
                        IOController.get().queueExecuteJavaBehindTask(() -> {
                            if (message.getDirection() == ChatDirectionType.MESSAGE_TO) {
                                PrivateChatFacade.INSTANCE.removeMessage(message.getUserId(), message.getUuid(), message.getCursor(), message.getType());
                            }
                        });
                    } else {
                        ((SendFileChatRow) itemRepo.getRow(index)).cancelLoadFile(holder);
                    }
                }
            } else {
                if (itemRepo.getRow(index) instanceof ReceiveFileChatRow) {
                    ((ReceiveFileChatRow) itemRepo.getRow(index)).loadFile(holder);

                } else if (itemRepo.getRow(index) instanceof SendFileChatRow) {
                    ((SendFileChatRow) itemRepo.getRow(index)).loadFile(holder);
                }
            }
        }
    }

    /**
     * A received audio file plays with a completion callback. For a self-destruct message, the
     * callback looks up the row again by uuid, removes it, and deletes the local file.
     */
    private void clickAudioFile(AdapterViewHolder holder, ChatListMessageItem item) {
        if (item instanceof ReceiveAudioFileChatRow) {
            ((ReceiveAudioFileChatRow) item).onClick(holder, () -> {
                ChatMessage message = item.getMessage();
                // 自毁音频播放后删除消息和文件
                if (message.isDestructMode()) {
                    int index = getIndex(message.getUuid());
                    // Index 0 is excluded. A list filled through append or put starts with a date
                    // divider, so message rows sit at index 1 or later.
                    if (index > 0 && index < getCount()) {
                        removeRowAt(getIndex(message.getUuid()));
                    }
                    FileManager.getInstance().deleteFileAsync(message.getFileUploadURL());
                }
            });
        } else if (item instanceof SendAudioFileChatRow) {
            ((SendAudioFileChatRow) item).onClick(holder);
        }
    }

    /**
     * 判断是否为最后一条消息
     *
     * @param messageUuid messageUuid
     * @return boolean
     */
    boolean isLastMessage(String messageUuid) {
        // Compares the last row's uuid case-insensitively; an empty list gives false without
        // calling getItem.
        return getCount() > 0
                && Strings.equalsIgnoreCase(getItem(getCount() - 1).getMessage().getUuid(), messageUuid);
    }

    // 删除自毁文件消息
    void deleteOpenedSelfDestructMessageAndFile() {
        // Only a received self-destruct message is removed, together with its file and stored
        // record. The remembered uuid is cleared whenever it was set, whether or not anything was
        // removed.
        if (!Strings.isNullOrEmpty(lastFileMessageUuid)) {
            int index = getIndex(lastFileMessageUuid);
            if (index >= 0 && index < getCount()) {
                ChatListMessageItem messageItem = getItem(index);
                ChatMessage message = messageItem.getMessage();
                if (message.getDirection() == ChatDirectionType.MESSAGE_FROM &&
                        message.isDestructMode()) {
                    removeRowAt(index);
                    deleteMessageAndFile(message);
                    notifyDataSetChanged();
                }
            }

            lastFileMessageUuid = null;
        }
    }

    private void deleteMessageAndFile(ChatMessage message) {
        // File deletion is asynchronous and skipped when there is no file URL. The stored record
        // is removed on the IO queue, and only for received messages.
        if (!Strings.isNullOrEmpty(message.getFileUploadURL())) {
            FileManager.getInstance().deleteFileAsync(message.getFileUploadURL());
        }
        IOController.get().queueExecuteJavaBehindTask(() -> {
            switch (message.getDirection()) {
                case MESSAGE_FROM:
                    PrivateChatFacade.INSTANCE
                            .removeMessage(message.getUserId(), message.getUuid(), message.getCursor(), message.getType());
                    break;
                default:
                    break;
            }
        });
    }

    void setDestructMessages(List<ChatMessage> destructMessages) {
        this.destructMessages = destructMessages;
    }

    /**
     * Prefers the send URL over pictureUri. If a download of the prefixed URL shows progress above
     * 0 (for example 35), the tap cancels it; otherwise the video opens through whichever picture
     * view the holder has.
     */
    private void openVideo(ChatMessage message, AdapterViewHolder holder) {
        String url;
        if (Strings.isNullOrEmpty(message.getSendUrl())) {
            url = message.getPictureUri();
        } else {
            url = message.getSendUrl();
        }
        boolean isSuccess = false;
        String urlString = CoreUtil.addResourcePrefix(url);
        if (HttpDownloader.getDownloaderProgress(urlString) > 0) {
            DownloadManager.get().cancelDownload(urlString);
            if (holder != null && holder.fileLoading != null) {
                holder.fileLoading.setDownloadIcon();
            }
        } else if (holder.fromPictureView != null) {
            isSuccess = ViewUtils.openLocalVideo(m_mainCtx, url, holder.fromPictureView, holder.fileLoading, message);
        } else if (holder.toPictureView != null) {
            isSuccess = ViewUtils.openLocalVideo(m_mainCtx, url, holder.toPictureView, holder.toPictureView.getRoundProgressBar(), message);
        }
        // A received self-destruct video that opened successfully is handed to ChatActivity to
        // schedule its removal.
        if (isSuccess && message.isDestructMode() && message.getDirection() == ChatDirectionType.MESSAGE_FROM) {
            ((ChatActivity) m_mainCtx).removeMessageTask(message);
        }
    }

    /**
     * Acts only when v is the progress bar of a sent picture or GIF and the message is still
     * SENDING or SENDING_ATTACHMENT; any other combination leaves everything unchanged.
     */
    private void removeSend(AdapterViewHolder holder, final ChatMessage message, View v) {
        if ((holder.toPictureView != null && v == holder.toPictureView.getRoundProgressBar()
                || (holder.toGifView != null && v == holder.toGifView.getRoundProgressBar()))) {
            if (message.getStatus() == Message.Status.SENDING || message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
                UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
                if (uploadProgress != null) {
                    AbstractUpload operation = uploadProgress.getUploadOperation();
                    if (operation != null) {
                        SendFileMessage.removeUploadHashMap.put(message.getUuid(), true);
                        operation.cancelOperation();
                    }
                }
                this.remove(message);
                SendFileMessage.get().removeSendMessage(message);
                notifyDataSetChanged();
                // Removes the stored record only for outgoing messages, and does so on the calling
                // thread.
                if (message.getDirection() == ChatDirectionType.MESSAGE_TO) {
                    PrivateChatFacade.INSTANCE.removeMessage(message.getUserId(), message.getUuid(), message.getCursor(), message.getType());
                }
            }
        }
    }

    /**
     * For a sound message still in the unlistened map, its AudioProperty is pointed at the audio
     * view this row currently shows, so continuous playback updates the view on screen.
     */
    private void setContinuousPlaySound(int index) {
        ChatMessage message = itemRepo.getRow(index).getMessage();
        if (message.getType() == MessageContent.Type.SOUND
                && AudioContinuePlayManager.get().hasUnListenByUUid(message.getUuid())) {
            AudioProperty audioProperty = AudioContinuePlayManager.get().getUnListenAudioMsgMapByUUid().get(message.getUuid());
            if (itemRepo.getRow(index) instanceof ReceiveAudioChatRow) {
                audioProperty.audiodispView = ((ReceiveAudioChatRow) itemRepo.getRow(index)).holder.audioDisplayView;
            }
        }
    }

    /**
     * Replaces click with press-and-hold preview. Holding past the 500 delay shows the popup;
     * releasing sooner posts a tap_to_preview toast. The touch handler returns true in every case,
     * so the view gets no click events.
     */
    private void setDestructTouch(final View view, final ChatMessage message) {
        // Set at wiring time as well, before any touch arrives.
        isTapShow = true;
        Runnable toastShow = () -> ToastUtil.show(m_mainCtx, R.string.tap_to_preview);
        // Runs once the press has been held long enough. A GIF loads straight into the popup.
        // Other images first show the embedded preview bitmap, then load the full image if the
        // network is available.
        Runnable popupRun = () -> {
            popup.show(view);
            AvqUtils.context.hideSoftKeyBoard(view);
            if (FileUtil.isGif(getPhotoPicUrl(message))) {
                checkIfDisk(getPhotoPicUrl(message));
            } else {
                if (!Strings.isNullOrEmpty(message.getImagePreviewPhoto())) {
                    Bitmap tempBitmap = ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto());
                    if (tempBitmap != null) {
                        popup.getPhotoView().setImageBitmap(tempBitmap);
                    }
                }
                if (CommonFunc.isNetWorkAvailable()) {
                    checkIfDisk(getPhotoPicUrl(message));
                }
            }
            popup.setUuid(message.getUuid());
            // Drops any toast still pending from an earlier short tap and ends the tap window.
            UiHandlers.removeCallback(toastShow);
            isTapShow = false;
            // Only received messages are scheduled for removal once previewed.
            if (message.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                ((ChatActivity) m_mainCtx).removeMessageTask(message);
            }
        };

        view.setOnTouchListener((touchView, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //检查图片是否缓存过
                    if (!ChaoXinGlideCache.getInstance().isFileExist(getPhotoPicUrl(message))
                            && !CacheManager.get().getCacheFile(getPhotoPicUrl(message)).exists()) {
                        return true;
                    }
                    if (popup == null) {
                        popup = new EmptyPopup((Activity) m_mainCtx);
                    }
                    isTapShow = true;
                    UiHandlers.postDelayed(popupRun, 500L);
                    break;
                case MotionEvent.ACTION_UP:
                    if (popup == null) {
                        return true;
                    }
                    // Dismisses on every release. If popupRun has not run yet, isTapShow is still
                    // true and the hint toast is posted; the pending popupRun is then cancelled.
                    popup.dismiss();
                    if (isTapShow) {
                        UiHandlers.post(toastShow);
                    }
                    UiHandlers.removeCallback(popupRun);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (popup == null) {
                        return true;
                    }
                    // A cancelled gesture cancels the pending popup only if it is not already
                    // showing; a popup that is showing stays up.
                    if (!popup.isShow()) {
                        UiHandlers.removeCallback(popupRun);
                    }
                    break;
                default:
                    break;
            }
            return true;
        });

    }

    /**
     * Loads the local cache file when it exists, otherwise the URL. thumbnail(0.2f) shows a
     * 20%-scale image first, and SOURCE caching keeps the original data on disk. Call it only
     * after popup is created, as popupRun does.
     */
    private void checkIfDisk(String picUrl) {
        File file = CacheManager.get().getCacheFile(picUrl);
        if (file.exists()) {
            Glide.with(m_mainCtx)
                    .load(file)
                    .thumbnail(0.2f)
                    .error(R.drawable.album_load_failure)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(popup.getPhotoView());
        } else {
            Glide.with(m_mainCtx)
                    .load(picUrl)
                    .thumbnail(0.2f)
                    .error(R.drawable.album_load_failure)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(popup.getPhotoView());
        }
    }

    private String getPhotoPicUrl(ChatMessage message) {
        String photoPicUrl;
        // Uses sendUrl with the resource prefix when present, else pictureUri unchanged.
        // showLargeImage() chooses differently: it passes sendUrl without the prefix.
        if (Strings.isNullOrEmpty(message.getSendUrl())) {
            photoPicUrl = message.getPictureUri();
        } else {
            photoPicUrl = CoreUtil.addResourcePrefix(message.getSendUrl());
        }
        return photoPicUrl;
    }

    void setOnDataSetChangedListener(OnDataSetChangedListener listener) {
        this.onDataSetChangedListener = listener;
    }

    /**
     * Only a confirmed single tap acts, forwarding the message and view to
     * ChatActivity.clickHeaderPortrait; double tap and long press do nothing.
     */
    private void setPortraitImgClickEvent(final ChatMessage msg, final View imgview) {
        new SimpleOnDoubleTapListener(imgview) {

            @Override
            protected void onViewDoubleTapConfirmed() {

            }

            @Override
            protected void onViewSingleTapConfirmed() {
                if (!(m_mainCtx instanceof ChatActivity)) {
                    return;
                }
                ((ChatActivity) m_mainCtx).clickHeaderPortrait(msg, imgview);
            }

            @Override
            protected void onViewLongPress(MotionEvent event) {
            }
        };
    }

    /**
     * Opens the full-screen viewer for a chat image. The intent carries the room, uuid and URL,
     * the thumbnail's layout size and on-screen rectangle, and its saved preview bitmap string,
     * and asks for the original-size image.
     */
    private void showLargeImage(ChatMessage message, View v) {
        //Add visible images
        addLargeVisibleImageInfo();
        Intent intent = new Intent();
        intent.setClass(m_mainCtx, PhotosViewActivityInChat.class);
        intent.putExtra("INTENT_KEY_ROOM_ID", message.getRoomId());
        intent.putExtra("INTENT_KEY_MESSAGE_UUID", message.getUuid());
        String url;
        // The send URL goes in as it is. A pictureUri that is neither a URI nor a network URL is
        // treated as a file path and converted to a URI.
        if (!Strings.isNullOrEmpty(message.getSendUrl())) {
            url = message.getSendUrl();
        } else {
            url = message.getPictureUri();
            if (!(CommonFunc.isURI(url) || CommonFunc.isNetworkUrl(url))) {
                url = CommonFunc.convertFilePathToURI(url);
            }
        }
        intent.putExtra("IsScrollBarAtBottomInPause", ((ChatActivity) m_mainCtx).getIsScrollBarAtBottomInPause());
        intent.putExtra("index_url", url);
        //查看大图时, 使用原图 , 不使用压缩后的图片
        intent.putExtra("INTENT_KEY_USEORIGINALSIZE", true);
        intent.putExtra("INTENT_KEY_PREVIEWSOURCE", PhotosViewActivity.DataSource.chat.ordinal());
        intent.putExtra("CHAT_LARGE_IMAGE_SMALL_CACHE_WIDTH", v.getLayoutParams().width);
        intent.putExtra("CHAT_LARGE_IMAGE_SMALL_CACHE_HEIGHT", v.getLayoutParams().height);
        Rect rect = ViewUtils.getViewPosInfo(v);
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALWIDTH", rect.width());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALHEIGHT", rect.height());
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALX", rect.left);
        intent.putExtra("CHAT_LARGE_IMAGE_lOCALY", rect.top);
        if (v instanceof RoundedImageView) {
            RoundedImageView image = (RoundedImageView) v;
            image.savePreviewBitmap();
            intent.putExtra("CHAT_LARGE_IMAGE_PRWVIEW_STRING", image.getPreviewPhotoString());
        } else if (v instanceof UploadImageView) {
            UploadImageView image = (UploadImageView) v;
            image.savePreviewBitmap();
            intent.putExtra("CHAT_LARGE_IMAGE_PRWVIEW_STRING", image.getPreviewPhotoString());
        }
        // Personal chats also pass the sender id and the class name of the activity that opened
        // the viewer.
        if (m_mainCtx instanceof PersonalChatActivity) {
            intent.putExtra("INTENT_KEY_FROM", PersonalChatActivity.class.getCanonicalName());
            intent.putExtra("INTENT_KEY_USERID", message.getUserId());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        m_mainCtx.startActivity(intent);
    }

    /**
     * Records the uuid and on-screen rectangle of each picture view in the visible range. The
     * range starts two positions before the first visible one unless that is 0; for example, first
     * 5 and last 9 scan positions 3 through 9.
     */
    private void addLargeVisibleImageInfo() {
        if (m_mainCtx instanceof ChatActivity) {
            ChatListView listView = ((ChatActivity) m_mainCtx).getChatListView();
            int startIndex;
            if (listView.getFirstVisiblePosition() == 0) {
                startIndex = listView.getFirstVisiblePosition();
            } else {
                startIndex = listView.getFirstVisiblePosition() - 2;
            }
            int endIndex = listView.getLastVisiblePosition();
            List<ChatImagePreviewData> dataList = new ArrayList<>();
            for (int i = startIndex; i <= endIndex; i++) {
                // Positions outside the attached children are built through getView, which also
                // adds those views to loadConvertViewMap.
                View view = getViewByPosition(i, listView);
                View image = view.findViewById(R.id.ivPictureView);
                if (image instanceof UploadImageView) {
                    Rect rect = ViewUtils.getViewPosInfo((UploadImageView) view.findViewById(R.id.ivPictureView));
                    String id = (String) view.getTag(R.id.previewImageId);
                    ChatImagePreviewData data = new ChatImagePreviewData(id, rect);
                    dataList.add(data);
                } else if (image instanceof RoundedImageView) {
                    Rect rect = ViewUtils.getViewPosInfo((RoundedImageView) view.findViewById(R.id.ivPictureView));
                    String id = (String) view.getTag(R.id.previewImageId);
                    ChatImagePreviewData data = new ChatImagePreviewData(id, rect);
                    dataList.add(data);
                }
            }
            ChatImagePreviewManager.getInstance().addVisibleImageViewDataList(dataList);
        }
    }

    /**
     * Maps an adapter position to a child index, counting from first visible minus 2. With first
     * visible 5 and 6 children, positions 3..8 map to children 0..5; position 9 gets a new view
     * from the adapter with no convertView.
     */
    private View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition() - 2;
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * The row is removed only for an index in 1..count-1. File deletion and removal of the stored
     * outgoing record run in a queued task, and only for audio-file messages.
     */
    private void removeAudioFileChatRowAndDeleteFile(int index, ChatMessage message) {
        if (index > 0 && index < getCount()) {
            removeRowAt(index);
        }
        IOController.get().queueExecutTask(() -> {
            if (message.getType() == MessageContent.Type.AUDIO_FILE) {
                FileManager.getInstance().deleteFileAsync(message.getFileUploadURL());
                String uuid = message.getUuid();
                long cursor = message.getCursor();
                if (message.getDirection() == ChatDirectionType.MESSAGE_TO) {
                    PrivateChatFacade.INSTANCE.removeMessage(message.getUserId(), uuid, cursor, message.getType());
                }
            }
        });
    }

    /**
     * Handles a read receipt for a sent self-destruct audio file: the listened count is updated,
     * and the row is removed now if it is not playing, otherwise when playback completes.
     */
    void onSocketInboundSetMessageReadPacketReceived(SocketInboundSetMessageReadPacketData data) {
        int index = getIndex(data.getUuid());
        if (index >= 0 && index < getCount()) {
            ChatListMessageItem item = getItem(index);
            ChatMessage message = item.getMessage();
            ChatDirectionType direction = message.getDirection();
            if (message.isDestructMode() && direction == ChatDirectionType.MESSAGE_TO
                    && message.getType() == MessageContent.Type.AUDIO_FILE) {
                message.setListenedCount(data.getMessageReadCount());
                // The cast assumes a sent audio-file message is always shown by a
                // SendAudioFileChatRow.
                SendAudioFileChatRow audioRow = (SendAudioFileChatRow) item;
                if (!audioRow.isPlaying()) {
                    removeAudioFileChatRowAndDeleteFile(index, message); // refresh list immidiately
                } else {
                    // The index is looked up again when playback ends, because rows may have moved
                    // in the meantime.
                    audioRow.addCompletePlayListener((() -> removeAudioFileChatRowAndDeleteFile(getIndex(message.getUuid()), message)));
                }
            }
        }
    }

    boolean isSameTalker(ChatMessage message1, ChatMessage message2) {
        // False when either message is null; otherwise both the user id and the direction must
        // match.
        return message1 != null && message2 != null &&
                message1.getUserId() == message2.getUserId()
                && message1.getDirection() == message2.getDirection();
    }

    private boolean isSystemMessage(ChatMessage message) {
        return message.getType() == MessageContent.Type.SYSTEM;
    }

    @Override
    public void scrollToBottomForLink() {
        //do nothing
    }

    ChatMessage getChatListFirstVisibleChatMessage() {
        // Maps first visible minus 2 to a row; getItem returns null out of range, so a first
        // visible position of 1 (index -1) yields null.
        ChatListView listView = ((ChatActivity) m_mainCtx).getChatListView();
        if (listView == null) {
            return null;
        }
        ChatListMessageItem item = getItem(listView.getFirstVisiblePosition() - 2);
        if (null != item && null != item.getMessage()) {
            return item.getMessage();
        }
        return null;
    }

    boolean updateFileMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, long fileLength) {
        // Delegates to ItemRepo. The result is true when at least one listed message changed, so
        // the caller can decide whether to refresh.
        return itemRepo.updateFileMessage(list, md5, fileLength);
    }

    boolean updateAudioFileMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, AudioFileMetadata data) {
        return itemRepo.updateAudioFileMessage(list, md5, data);
    }

    boolean updateImageMessage(String md5, ArrayList<DownloadManager.MultimediaMessageInfo> list, int width, int height) {
        return itemRepo.updateImageMessage(md5, list, width, height);
    }

    boolean updateVideoMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, VideoFileMetadataRetriever.VideoFileMetadata data) {
        return itemRepo.updateVideoMessage(list, md5, data);
    }

    boolean updateGifMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, int width, int height) {
        return itemRepo.updateGifMessage(list, md5, width, height);
    }

    public interface OnDataSetChangedListener {
        void onDataChange();
    }

    /**
     * itemList is the display order, date rows included. rowMaps maps uuid to row, and
     * doOnceOnEachMessageUuid uses it to skip duplicates. Date rows added through appendDateRow go
     * through addItem and enter rowMaps; those from addDateDividers do not.
     */
    private class ItemRepo {
        private final List<ChatListMessageItem> itemList = new ArrayList<>();
        private final ConcurrentHashMap<String, ChatListMessageItem> rowMaps = new ConcurrentHashMap<>();

        /**
         * Walks from the last index down to 1, so inserting a divider at i leaves the indices
         * still to visit unchanged. When cursors fall on different days, a date row dated cursor -
         * 1 goes in before the later row and that row shows its header. A final date row, using
         * the first message's time, goes at index 0.
         */
        private void addDateDividers() {
            if (!itemList.isEmpty()) {
                for (int i = itemList.size() - 1; i >= 1; i--) {
                    ChatListMessageItem item = itemList.get(i);
                    ChatListMessageItem lastItem = itemList.get(i - 1);
                    if (!DateUtil.isSameDay(item.getMessage().getCursor(), lastItem.getMessage().getCursor())) {
                        item.getMessage().setShowHeader(true);
                        itemList.add(i, createDateItem(item.getMessage().getCursor() - 1));
                    } else {
                        // On the same day, a preceding system message forces the header on.
                        // Otherwise the nearest earlier non-system row is found and the header is
                        // hidden when both share a talker; in any other case the flag is left as
                        // it was.
                        if (isSystemMessage(lastItem.getMessage())) {
                            item.getMessage().setShowHeader(true);
                        } else {
                            ChatListMessageItem notSystemItem = null;
                            // The scan stops above index 0. When i is 1 it never runs,
                            // notSystemItem stays null, and the header flag is left unchanged.
                            for (int j = i - 1; j > 0; j--) {
                                notSystemItem = itemList.get(j);
                                if (notSystemItem.getMessage().getType() != MessageContent.Type.SYSTEM) {
                                    break;
                                }
                            }
                            if (null != notSystemItem && isSameTalker(item.getMessage(), notSystemItem.getMessage())) {
                                item.getMessage().setShowHeader(false);
                            }
                        }
                    }
                }
                itemList.add(0, createDateItem(itemList.get(0).getMessage().getTime()));

            }
        }

        private ChatListMessageItem createDateItem(long time) {
            // The row is built but not entered in rowMaps and not registered for continuous play,
            // unlike rows added through addItem.
            ChatMessage message = new ChatMessageFactory().getDateMessage(time);
            return MessageChatRowFactory.getInstance().build(message, m_mainCtx, ChattingAdapter.this);
        }

        private void processDateDividers() {
            // Removing first means repeated calls never stack dividers; the pair is safe to run
            // after any sort.
            removeDateDividers();
            addDateDividers();
        }

        private void removeDateDividers() {
            Iterator<ChatListMessageItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                if (ChatListItem.Type.DATE == iterator.next().getType()) {
                    iterator.remove();
                }
            }
        }

        List<ChatMessage> getAllNeedSelfDestructFileMessageList() {
            // Selects received-or-sent self-destruct FILE or AUDIO_FILE messages whose status is
            // READ; date rows have other types and drop out. The result is an immutable list.
            return FluentIterable.from(itemList)
                    .transform(ChatListMessageItem::getMessage)
                    .filter(new Predicate<ChatMessage>() {
                        @Override
                        public boolean apply(ChatMessage message) {
                            return message.isDestructMode() && (message.getType() == MessageContent.Type.FILE ||
                                    message.getType() == MessageContent.Type.AUDIO_FILE) && message.getStatus() == Message.Status.READ;
                        }
                    }).toList();
        }

        /**
         * For each listed uuid found in the list: when it is a FILE whose URL equals md5
         * case-insensitively and the stored size differs, the size is set. An absent size counts
         * as -1, so an unknown size always takes fileLength (for example 2048).
         */
        boolean updateFileMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, long fileLength) {
            boolean isUpdate = false;
            for (DownloadManager.MultimediaMessageInfo info : list) {
                ChatListMessageItem item = getRow(getIndex(info.getUuid()));
                ChatMessage message = item != null ? item.getMessage() : null;
                if (message != null && message.getType() == MessageContent.Type.FILE &&
                        Strings.equalsIgnoreCase(message.getFileUploadURL(), md5) && message.getFileSize().or(-1L) != fileLength) {
                    message.setFileSize(fileLength);
                    isUpdate = true;
                }
            }
            return isUpdate;
        }

        /**
         * md5 is not compared here. Every listed GIF without an image size gets width by height;
         * one that already has a size is left alone.
         */
        boolean updateGifMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, int width, int height) {
            boolean isUpdate = false;
            for (DownloadManager.MultimediaMessageInfo info : list) {
                ChatListMessageItem item = getRow(getIndex(info.getUuid()));
                ChatMessage message = item != null ? item.getMessage() : null;
                if (message != null && message.getType() == MessageContent.Type.GIF &&
                        !message.getImageSize().isPresent()) {
                    message.setImageSize(new ImageSize(width, height));
                    isUpdate = true;
                }
            }
            return isUpdate;
        }

        boolean updateVideoMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, VideoFileMetadataRetriever.VideoFileMetadata data) {
            boolean isUpdate = false;
            for (DownloadManager.MultimediaMessageInfo info : list) {
                ChatListMessageItem item = getRow(getIndex(info.getUuid()));
                ChatMessage message = item != null ? item.getMessage() : null;
                // If any of duration, file size, image size or thumbnail is missing, all three
                // metadata fields are overwritten from data. md5 is not compared.
                if (message != null && message.getType() == MessageContent.Type.VIDEO && (!message.getVideoDuration().isPresent() ||
                        !message.getVideoSize().isPresent()
                        || !message.getImageSize().isPresent()
                        || !MultimediaMessageUtils.videoThumbnailExists(message.getPictureUri()))) {
                    message.setVideoDuration(data.getDuration());
                    message.setVideoSize(data.getFileSize());
                    message.setImageSize(new ImageSize(data.getWidth(), data.getHeight()));
                    isUpdate = true;
                }
            }
            return isUpdate;
        }

        boolean updateImageMessage(String md5, ArrayList<DownloadManager.MultimediaMessageInfo> list, int width, int height) {
            boolean isUpdate = false;
            for (DownloadManager.MultimediaMessageInfo info : list) {
                ChatListMessageItem item = getRow(getIndex(info.getUuid()));
                ChatMessage message = item != null ? item.getMessage() : null;
                // Sets the size only for images without one whose pictureUri equals md5, ignoring
                // case.
                if (message != null && message.getType() == MessageContent.Type.IMAGE &&
                        !message.getImageSize().isPresent() &&
                        Strings.equalsIgnoreCase(message.getPictureUri(), md5)) {
                    message.setImageSize(new ImageSize(width, height));
                    isUpdate = true;
                }
            }
            return isUpdate;
        }

        /**
         * Compares each field separately, with an absent artist or title read as "" and an absent
         * duration as 0. Only differing fields are set, so an absent title and a data title of ""
         * count as equal and cause no update.
         */
        boolean updateAudioFileMessage(ArrayList<DownloadManager.MultimediaMessageInfo> list, String md5, AudioFileMetadata data) {
            boolean isUpdate = false;
            for (DownloadManager.MultimediaMessageInfo info : list) {
                ChatListMessageItem item = getRow(getIndex(info.getUuid()));
                ChatMessage message = item != null ? item.getMessage() : null;
                if (message != null && message.getType() == MessageContent.Type.AUDIO_FILE &&
                        Strings.equalsIgnoreCase(message.getFileUploadURL(), md5)) {
                    if (!message.getArtist().or("").equals(data.getArtist())) {
                        message.setArtist(data.getArtist());
                        isUpdate = true;
                    }
                    if (!message.getTitle().or("").equals(data.getTitle())) {
                        message.setTitle(data.getTitle());
                        isUpdate = true;
                    }
                    if (message.getDuration().or(0) != data.getDuration()) {
                        message.setDuration(data.getDuration());
                        isUpdate = true;
                    }
                }
            }
            return isUpdate;
        }

        public List<ChatMessage> getAll() {
            // Returns an immutable snapshot in display order, including the messages behind date
            // rows.
            ImmutableList.Builder<ChatMessage> builder = ImmutableList.builder();
            for (ChatListMessageItem item : itemList) {
                builder.add(item.getMessage());
            }
            return builder.build();
        }


        public void add(ChatMessage message, int position) {
            // Stamps the adapter's current operations mode on the message before its row is built,
            // so rows added during multi-select start in that mode.
            setMessageOperation(message);
            addItem(message, position);
        }

        public int getCount() {
            return itemList.size();
        }

        public int getIndex(String uuid) {
            // Goes through the outer getItem, which bounds-checks. Matching is case-sensitive,
            // while hasIntersectionWith ignores case.
            for (int i = 0; i < getCount(); i++) {
                ChatListMessageItem messageItem = getItem(i);
                if (messageItem.getMessage().getUuid().equals(uuid)) {
                    return i;
                }
            }
            return -1;
        }

        private boolean isEmpty() {
            return itemList.isEmpty();
        }

        private void put(Collection<ChatMessage> messages) {
            // Inserts each new uuid at index 0; callers sort afterwards, as ChattingAdapter.put
            // does.
            for (ChatMessage message : messages) {
                doOnceOnEachMessageUuid(message, () -> add(message, 0));
            }
        }

        void addInPosition(ChatMessage message, int index) {
            doOnceOnEachMessageUuid(message, () -> add(message, index));
        }

        /**
         * If a row with the same uuid, ignoring case, is already in itemList, the new row is only
         * recorded in rowMaps (when missing there) and is not shown. Otherwise it is mapped,
         * inserted, and registered for continuous audio play.
         */
        private void addItem(ChatMessage message, int position) {
            ChatListMessageItem item = MessageChatRowFactory.getInstance().build(message, m_mainCtx, ChattingAdapter.this);
            if (hasIntersectionWith(message)) {
                if (item != null && !rowMaps.containsKey(message.getUuid())) {
                    rowMaps.put(message.getUuid(), item);
                }
                return;
            }
            if (item != null) {
                rowMaps.put(message.getUuid(), item);
            }
            itemList.add(position, item);
            //连续播放声音
            AudioContinuePlayManager.get().addAudioMessage(message);
        }

        void append(ChatMessage message) {
            // The date row, when needed, is appended before the message so the message lands under
            // it at the new end.
            doOnceOnEachMessageUuid(message, () -> {
                addDateRowIfNeededWhileAppending(message);
                add(message, itemList.size());
            });
        }

        /**
         * Empty list: a date row goes first and the header shows. Last row a date row: nothing
         * changes. A different day from the last message adds a date row and shows the header.
         * Same day: after a system message the header shows; after the same talker it hides;
         * otherwise it is left as it was.
         */
        private void addDateRowIfNeededWhileAppending(ChatMessage message) {
            ChatListMessageItem lastRow = getRow(itemList.size() - 1);
            long date = message.getTime();
            if (lastRow != null) {
                ChatMessage lastMessage = lastRow.getMessage();
                if (lastMessage != null && ChatDirectionType.DATE != lastMessage.getDirection()) {
                    boolean isSameDay = DateUtil.isSameDay(lastMessage.getTime(), date);
                    if (!isSameDay) {
                        appendDateRow(date);
                        message.setShowHeader(true);
                    } else {
                        if (isSystemMessage(lastMessage)) {
                            message.setShowHeader(true);
                        } else if (isSameTalker(message, lastMessage)) {
                            message.setShowHeader(false);
                        }
                    }
                }
            } else {
                appendDateRow(date);
                message.setShowHeader(true);
            }
        }

        /**
         * Run before a row is removed. It recomputes the header of the row after it against the
         * row before it; for example, removing B1 from [date, A1, B1, A2] makes A2 follow A1 on
         * the same day, so its header hides.
         */
        private void checkHeader(ChatMessage lastMessage) {
            if (null == lastMessage) {
                return;
            }

            ChatMessage last;
            ChatListMessageItem lastRow;
            int index = getIndex(lastMessage.getUuid());
            lastRow = getRow(index - 1);
            ChatListMessageItem nextRow = getRow(index + 1);
            long dateTime;
            // With no following row there is nothing to fix. A missing previous row, or a previous
            // date row, makes the header show.
            if (nextRow != null) {
                ChatMessage notLastMessage = nextRow.getMessage();
                dateTime = notLastMessage.getTime();
                if (lastRow != null) {
                    last = lastRow.getMessage();
                    if (null != last) {
                        if (ChatDirectionType.DATE != last.getDirection()) {
                            boolean isSameDay = DateUtil.isSameDay(last.getTime(), dateTime);
                            if (!isSameDay) {
                                notLastMessage.setShowHeader(true);
                            } else {
                                if (isSystemMessage(last)) {
                                    notLastMessage.setShowHeader(true);
                                } else if (isSameTalker(notLastMessage, last)) {
                                    notLastMessage.setShowHeader(false);
                                } else {
                                    notLastMessage.setShowHeader(true);
                                }
                            }
                        } else {
                            notLastMessage.setShowHeader(true);
                        }
                    }

                } else {
                    notLastMessage.setShowHeader(true);
                }
            }
        }

        private void appendDateRow(long date) {
            ChatMessage dateMessage = new ChatMessageFactory().getDateMessage(date);
            // Goes through addItem, so the date row also enters rowMaps and is offered to the
            // continuous-play manager.
            addItem(dateMessage, itemList.size());
        }

        private void clear() {
            itemList.clear();
            rowMaps.clear();
        }

        private void doOnceOnEachMessageUuid(ChatMessage message, Command command) {
            // A message with a null uuid is dropped without notice; so is one whose uuid is
            // already mapped.
            String uuid = message.getUuid();
            if (uuid != null && !rowMaps.containsKey(uuid)) {
                command.execute();
            }
        }

        ChatListMessageItem getRow(int position) {
            // Out-of-range positions, negative ones included, give null instead of throwing.
            return position >= 0 && position < getCount() ? itemList.get(position) : null;
        }

        boolean hasIntersectionWith(ChatMessage message) {
            // Linear scan comparing uuids without regard to case; a null message or an empty list
            // gives false.
            if (message == null || itemList.size() == 0) {
                return false;
            }
            for (ChatListMessageItem item : itemList) {
                if (item != null && item.getMessage() != null &&
                        Strings.equalsIgnoreCase(item.getMessage().getUuid(), message.getUuid())) {
                    return true;
                }
            }
            return false;
        }

        private void sort() {
            // Sorts ascending by cursor, turning the sign of the long difference into -1 or 1
            // instead of casting it to int. Equal cursors, or a null row, compare as 0, and
            // Collections.sort is stable, so those rows keep their relative order.
            Collections.sort(itemList, (item1, item2) -> {
                int compare = 0;
                if (item1 != null && item2 != null) {
                    long value1 = item1.getMessage().getCursor();
                    long value2 = item2.getMessage().getCursor();
                    if (value1 != value2) {
                        compare = value1 - value2 > 0 ? 1 : -1;
                    }
                }
                return compare;
            });
        }

        private void removeRow(ChatMessage message) {
            // Stops right after the first match; removing from itemList during this for-each loop
            // and then iterating further would throw ConcurrentModificationException.
            for (ChatListMessageItem item : itemList) {
                String uuid = message.getUuid();
                if (!item.message.getUuid().equals(uuid)) {
                    continue;
                }
                // The header is fixed while the row is still in place, so checkHeader can find its
                // neighbours by index.
                checkHeader(item.message);
                itemList.remove(item);
                rowMaps.remove(uuid);
                notifyDataSetChanged();
                break;
            }
        }

        void removeRowAt(int removeIndex) {
            // Indices at or past the end are ignored. A negative index still reaches
            // ArrayList.get, so callers check for that first.
            if (itemList.size() <= removeIndex) {
                return;
            }
            ChatListMessageItem bufferRemoveMessage = itemList.get(removeIndex);
            if (bufferRemoveMessage != null) {
                checkHeader(bufferRemoveMessage.getMessage());
            }
            ChatListMessageItem messageItem = itemList.remove(removeIndex);
            if (null != messageItem) {
                rowMaps.remove(messageItem.getMessage().getUuid());
                // Runs after removal, when removeIndex points at the row that followed the removed
                // one.
                removePreviousDateRowIfNeeded(removeIndex);
            }
        }

        void removeRowAtNotCheckDate(int removeIndex) {
            ChatListMessageItem messageItem = itemList.remove(removeIndex);
            if (null != messageItem) {
                rowMaps.remove(messageItem.getMessage().getUuid());
            }
        }

        /**
         * Drops a date row left with nothing under it. For example, removing the message at 1 from
         * [date0, msg, date1, msg2] leaves date0 before date1, so date0 goes. The divider leaves
         * itemList only, not rowMaps.
         */
        private void removePreviousDateRowIfNeeded(int removeIndex) {
            ChatListMessageItem previousRow = getRow(removeIndex - 1);
            ChatListMessageItem nextRow = getRow(removeIndex);
            if (previousRow != null && ChatListItem.Type.DATE == previousRow.getType()
                    && (nextRow == null || ChatListItem.Type.DATE == nextRow.getType())) {
                itemList.remove(removeIndex - 1);
            }
        }

        private void setMessageOperation(ChatMessage message) {
            // Copies the adapter-wide mode onto the message, read through the outer getter.
            message.setMessageOperations(getMessageOperations());
        }

        void removeRows() {
            // Messages not in the list are skipped. Matching rows leave both the map and the list,
            // without header updates or divider cleanup, and the list is notified once at the end.
            for (ChatMessage message : destructMessages) {
                if (getIndex(message.getUuid()) < 0) {
                    continue;
                }
                int index = getIndex(message.getUuid());
                ChatListMessageItem row = getRow(index);
                rowMaps.remove(message.getUuid());
                itemList.remove(row);
            }
            notifyDataSetChanged();
        }
    }

}
