/*
 * Renders the sender-side chat row for an audio file message and drives both its upload and its
 * playback. getView inflates or reuses an AdapterViewHolder, then setValues picks an uploading,
 * playable or not-yet-downloaded look, while updateSeekBar, updateDisplayView and resetCallback
 * wire playback to AudioController observers. Play state and progress live in the
 * AudioFilePlayStateManager singleton, keyed by message uuid and play path, so a recycled view
 * redraws from there rather than from its own fields. Upload state is shared through
 * SendFileMessage.uploadProgressHashMap keyed by uuid, and the row itself receives the upload
 * callbacks that finish by calling sendMessage or storeFailedMessage.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.google.common.collect.Lists;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChattingAdapter;
import com.ralnebex.lovestar.chat.SendingMessagePool;
import com.ralnebex.lovestar.chat.audio.AbstractAudioCallback;
import com.ralnebex.lovestar.chat.audio.AudioCallback;
import com.ralnebex.lovestar.chat.audio.AudioFilePlayStateManager;
import com.ralnebex.lovestar.chat.audio.AudioPlayState;
import com.ralnebex.lovestar.chat.cells.IChatRowDependenceAdapter;
import com.ralnebex.lovestar.chat.cells.SoundMessageSeekBar;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

import im.chaoxin.chat.audio.AudioManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * Subclasses supply the layout id and decide what happens once the upload yields a URL
 * (sendMessage) or fails (storeFailedMessage); the row itself is registered as the upload
 * operation's callback.
 */
public abstract class SendAudioFileChatRow extends SendChatRow implements IUpload.UploadOperationCallback, IChatRowDependenceAdapter {
    /**
     * Set through setAdapter; upload() queues operations on its queue and onFinish falls back to
     * it, so it must be set before an upload starts.
     */
    private ChattingAdapter m_adapter;
    /**
     * Last holder bound by getView; addCompletePlayListener dereferences holder.fileIcon, so
     * getView has to run before it.
     */
    private AdapterViewHolder holder;
    protected abstract int getConvertViewId();
    protected abstract void sendMessage();
    protected abstract void storeFailedMessage();

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // A fresh view is inflated and every child looked up once, then cached in the view tag; a
        // recycled view just reads the cached holder back.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            View llContentFrame = convertView.findViewById(R.id.llContentFrame);
            // llContentFrame may be absent from a subclass layout, so it is only assigned when
            // found, unlike the other lookups, which are cast directly.
            if (llContentFrame != null)
                holder.llContentFrame = (LinearLayout) llContentFrame;
            holder.fileLoading = (RoundProgressBar) convertView.findViewById(R.id.fileLoading);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.artist = (TextView) convertView.findViewById(R.id.artist);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.soundMessageSeekBar = (SoundMessageSeekBar) convertView.findViewById(R.id.soundMessageProgressBar);
            holder.fileIcon = (CustomRoundImage) convertView.findViewById(R.id.fileIcon);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            holder.chatMessageReadNumber = (TextView) convertView.findViewById(R.id.chatRowReadNumberLabel);
            holder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = (CheckBox)convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        // Notify download listeners for remote files that are already downloaded
        if (isFileDownload() && !FileUtil.isLocalFile(message.getFileUploadURL())) {
            Optional<DownloadManager.MultimediaMessageInfo> info = MultimediaMessageUtils.createMessageInfoIfMissingData(message);
            // asSet() holds zero or one element, so the success broadcast fires only when message
            // info could be built.
            for (DownloadManager.MultimediaMessageInfo multimediaMessageInfo : info.asSet()) {
                DownloadManager.get().broadcastFileDownloadSucceed(message.getFileUploadURL(),
                        Lists.newArrayList(multimediaMessageInfo));
            }
        }

        // setValues may start or reattach an upload, updateSeekBar installs the seek handler,
        // updateDisplayView picks seek bar visibility, and resetCallback swaps the audio observer
        // left on a recycled view for one bound to this message.
        setValues(holder, convertView);
        updateSeekBar(holder);
        updateDisplayView(holder);
        resetCallback(holder);
        setHeadPortrait(holder);
        addPopupMenuViewTag(holder.getBubble());

        return convertView;
    }

    private boolean isFileDownload() {
        return FileUtil.isDownLoadFile(message.getFileUploadURL());
    }

    private void resetCallback(AdapterViewHolder holder) {
        // The observer previously stored on the icon tag, possibly belonging to another message
        // the view showed before; addAudioCallback removes it before registering the new one.
        AudioCallback callback = getOldAudioCallback(holder);
        addAudioCallback(holder, callback);
    }

    private AudioCallback getOldAudioCallback(AdapterViewHolder holder) {
        return (AudioCallback) holder.fileIcon.getTag(R.id.audio_callback);
    }

    /**
     * Switches the progress view to its running, cancellable look, then defers the work until the
     * network is connected.
     */
    public void loadFile(final AdapterViewHolder holder) {
        holder.fileLoading.setStartProgress(true);
        holder.fileLoading.setSendFileCancelIcon();
        DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(message.getFileUploadURL(), new Runnable() {
            @Override
            public void run() {
                // Restarts the chat-room download only if an earlier attempt failed or the file is
                // not yet cached, so a finished download is not fetched again.
                if (DownloadManager.get().isFailedDownloadInChatRoom(message.getFileUploadURL()) || !ChatImages.alreadyDownloadedImage(message.getFileUploadURL())) {
                    DownloadManager.get().restartDownloadInChatRoom(message.getFileUploadURL());
                    DownloadManager.get().loadFileInChatRoom(message.getFileUploadURL(), holder.fileIcon,
                            holder.fileLoading, message.getRoomType(), message.getRoomId(),
                            message.getUuid(), MessageContent.Type.AUDIO_FILE);
                }
            }
        });
    }

    @SuppressWarnings("boxing")
    public boolean isPlaying() {
        return getState() == AudioPlayState.PLAYING;
    }

    /**
     * t is elapsed seconds; formatting in UTC makes the millisecond value read as plain elapsed
     * time on any device. Example: t=50 and a 200 s duration give "0:50/3:20". A negative t or a
     * layout without a duration view leaves the text as it was.
     */
    private void setTimeToText(AdapterViewHolder holder, long t) {
        if (holder.duration != null && t >= 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("m:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String currTime = simpleDateFormat.format(t * 1000L);
            simpleDateFormat = new SimpleDateFormat("m:ss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // A missing duration falls back to 0 and shows as "0:00".
            String totTime = simpleDateFormat.format(message.getDuration().or(0) * 1000);
            holder.duration.setText(currTime + "/" + totTime);
        }
    }

    @SuppressWarnings("boxing")
    private void setAudioFileProgressAndUpdateView(AdapterViewHolder holder, float progress) {
        updateProgress(progress);
        updateTimeAndSeekBarView(holder);
    }

    @SuppressWarnings("boxing")
    private void updateTimeAndSeekBarView(AdapterViewHolder holder) {
        float progress = getProgress();
        // Elapsed seconds are the stored fraction times the duration, truncated: 0.25 × 200 gives
        // 50.
        long t = (int) (progress * message.getDuration().or(0));
        if (message.getDuration().isPresent()) {
            holder.duration.setVisibility(View.VISIBLE);
            // A fraction above 1 would put t past the duration, in which case the label and seek
            // bar are left as they were.
            if (t <= message.getDuration().or(0)) {
                setTimeToText(holder, t);
                // The seek bar works in ten-thousandths, so 0.25 becomes 2500.
                holder.soundMessageSeekBar.setProgress((int) (progress * 10000));
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space in the layout when the message
            // has no duration.
            holder.duration.setVisibility(View.INVISIBLE);
        }
    }

    private void showSeekBar(AdapterViewHolder holder) {
        // The seek bar and the artist label share one slot, so showing one always hides the other.
        ViewUtils.setViewShow(holder.soundMessageSeekBar);
        ViewUtils.setViewHide(holder.artist);
    }

    private void hideSeekBar(AdapterViewHolder holder) {
        ViewUtils.setViewHide(holder.soundMessageSeekBar);
        ViewUtils.setViewShow(holder.artist);
    }

    @SuppressWarnings("boxing")
    private void updateSeekBar(AdapterViewHolder holder) {
        // The play path is captured at bind time and used for any seek made through this handler.
        final String url = getPlayUrl();
        holder.soundMessageSeekBar.setSoundDuration(message.getDuration().or(0));
        holder.soundMessageSeekBar.setTrackingTouchCallback(new SoundMessageSeekBar.TrackingTouchCallback() {
            @Override
            public void setSeekTo(int progress) {
                // The player is only moved while playing; otherwise the position is just stored,
                // and onClick later starts playback from it.
                if (isPlaying()) {
                    AudioController.get().seekTo(url, progress);
                }
                // The seek bar reports ten-thousandths, so 5000 becomes a stored fraction of 0.5.
                setAudioFileProgressAndUpdateView(holder, progress / 10000f);
            }
        });
    }

    private void updateDisplayView(AdapterViewHolder holder) {
        updateTimeAndSeekBarView(holder);
        // With no downloaded file and no existing local upload file there is nothing to play, so
        // only the time label is refreshed and the seek bar is hidden.
        if (!FileUtil.isDownLoadFile(message.getFileUploadURL()) &&
                (message.getUploadFile() == null || !message.getUploadFile().exists())) {
            hideSeekBar(holder);
            updateTimeAndSeekBarView(holder);
        } else {
            AudioPlayState state = getState();
            // A message with no recorded state is initialised to STOP; PREPARE, PLAYING and PAUSE
            // all keep the seek bar visible so a paused track shows its position.
            if (state == null || state == AudioPlayState.STOP) {
                if (state == null) {
                    updateState(AudioPlayState.STOP);
                }
                updateTimeAndSeekBarView(holder);
                hideSeekBar(holder);
            } else {
                showSeekBar(holder);
                updateTimeAndSeekBarView(holder);
            }
        }
    }

    /**
     * Adds a separate observer that runs handler only when the finished path matches this row's
     * play path; it compares no uuid and is never removed here.
     */
    public void addCompletePlayListener(final Runnable handler) {
        AudioController.get().addObserver(new AbstractAudioCallback() {
            @Override
            public void onCompletePlay(String urlOrPath, String uuid) {
                String currentPlayingUrl = getPlayUrl();
                if (holder != null && holder.fileIcon != null && Strings.equalsIgnoreCase(urlOrPath, currentPlayingUrl)) {
                    handler.run();
                }
            }
        }, holder.fileIcon.getContext());
    }

    private void addAudioCallback(final AdapterViewHolder holder, AudioCallback oldAudioCallback) {
        // This captured path is what onCompletePlay and onPlayProgress compare against, while
        // onStartPlay calls getPlayUrl again.
        final String playUrl = getPlayUrl();
        if (oldAudioCallback != null) {
            AudioController.get().removeOberver(oldAudioCallback);
        }
        final AbstractAudioCallback callback = new AbstractAudioCallback() {
            @Override
            public void onStartPlay() {
                String path = AudioController.get().getCurrentPlayFileName();
                String currUuid = AudioController.get().getCurrentPlayingAudioUuid().or("");
                // Path and uuid must both match, because the same file can back several messages
                // and only the one actually playing should show its seek bar.
                if (Strings.equalsIgnoreCase(path, getPlayUrl()) && Strings.equalsIgnoreCase(currUuid, message.getUuid())) {
                    showSeekBar(holder);
                }
            }

            @Override
            public void onCompletePlay(String urlOrPath, String uuid) {
                if (holder == null || holder.fileIcon == null) {
                    return;
                }
                if (Strings.equalsIgnoreCase(urlOrPath, playUrl)) {
                    String currentPlayingUuid = AudioController.get().getCurrentPlayingAudioUuid().or("");
                    if (Strings.equalsIgnoreCase(message.getUuid(), currentPlayingUuid)) {
                        /**
                         * 此处的uuid是播放结束时会返回，立刻更新音乐播放状态到停止状态
                         * 由于会有audio会异步的准备状态到等到播放后的状态，所以准备状态不更新
                         **/
                        if (getState() != AudioPlayState.PREPARE) {
                            // The observer detaches itself after completion; onClick registers a
                            // new one on the next play.
                            AudioController.get().removeOberver(this);
                            updateState(AudioPlayState.STOP);
                            holder.fileIcon.setImageResource(R.drawable.send_file_audio_play);
                            message.setIsListened(true);
                            // Progress goes back to 0 so the next play starts from the beginning.
                            setAudioFileProgressAndUpdateView(holder, 0);
                            hideSeekBar(holder);
                        }
                    } else {
                        // A different message with the same path finished, so this row just
                        // detaches its observer, clears the tag and shows the play icon without
                        // touching the stored state.
                        AudioController.get().removeOberver(this);
                        holder.fileIcon.setTag(R.id.audio_callback, null);
                        holder.fileIcon.setImageResource(R.drawable.send_file_audio_play);
                        message.setIsListened(true);
                    }
                }
            }

            @Override
            public void onPlayProgress(float rate, String urlOrPath, String uuid) {
                // The uuid check here reads AudioManager rather than AudioController, unlike
                // onStartPlay and onCompletePlay.
                String prevUuid = AudioManager.get().getCurrentUUid();
                if (urlOrPath != null && urlOrPath.equals(playUrl) && Strings.equalsIgnoreCase(prevUuid, message.getUuid())) {
                    // Rates outside 0 to 1 are dropped so the stored progress stays a valid
                    // fraction.
                    if (rate >= 0 && rate <= 1) {
                        setAudioFileProgressAndUpdateView(holder, rate);
                    }
                }
            }
        };
        // Keeping the observer on the icon tag is what lets resetCallback and onClick find and
        // remove it later.
        holder.fileIcon.setTag(R.id.audio_callback, callback);
        AudioController.get().addObserver(callback, holder.fileIcon.getContext());
    }

    public void onClick(final AdapterViewHolder holder) {
        // Only acts when something is playable: a downloaded remote file or an existing local
        // upload file.
        if (FileUtil.isDownLoadFile(message.getFileUploadURL()) || (message.getUploadFile() != null && message.getUploadFile().exists())) {
            String path = getPlayUrl();
            Boolean isPlaying = isPlaying();
            AudioCallback callback = getOldAudioCallback(holder);
            // Pausing detaches the observer, marks PAUSE and stops the player, but keeps the
            // stored progress so the next play resumes there.
            if (isPlaying != null && isPlaying) {
                AudioController.get().removeOberver(callback);
                holder.fileIcon.setTag(R.id.audio_callback, null);
                updateState(AudioPlayState.PAUSE);
                AudioController.get().stopPlay();
                holder.fileIcon.setImageResource(R.drawable.send_file_audio_play);
                message.setIsListened(true);
            } else {
                addAudioCallback(holder, callback);
                showSeekBar(holder);
                // While the state is PREPARE, onCompletePlay leaves it untouched; it becomes
                // PLAYING right after play() is issued.
                updateState(AudioPlayState.PREPARE);
                // The stored fraction becomes the start position in ten-thousandths, for example
                // 0.4 gives 4000.
                @SuppressWarnings("boxing") int progress = (int) (getProgress() * 10000);
                AudioController.get().play(message.getFileUploadURL(), path, progress, message.getUuid());
                holder.fileIcon.setImageResource(R.drawable.send_file_audio_pause);
                updateState(AudioPlayState.PLAYING);
                // Observers compare against this uuid to tell which message owns the current
                // playback.
                AudioController.get().setCurrentPlayingAudioUuid(message.getUuid());
            }
        }
    }

    public void cancelLoadFile(AdapterViewHolder holder) {
        // The download is cancelled and the progress view returns to its idle download icon, the
        // inverse of loadFile.
        DownloadManager.get().cancelDownload(message.getFileUploadURL());
        holder.fileLoading.setStartProgress(false);
        holder.fileLoading.setSendFileDownIcon();
    }

    public boolean isLoading() {
        // Counts as loading when the downloader reports any progress above -1 or a download is
        // still waiting for the network.
        return HttpDownloader.getDownloaderProgress(message.getFileUploadURL()) > -1
                || DownloadManager.get().hasMediaDownloadWaitingTask(message.getFileUploadURL());
    }

    private void setFileIcon(AdapterViewHolder holder) {
        // The icon follows the shared state for this message, so a recycled view shows pause only
        // for the message actually playing.
        Boolean isPlaying = isPlaying();
        if (isPlaying != null && isPlaying) {
            holder.fileIcon.setImageResource(R.drawable.send_file_audio_pause);
        } else {
            holder.fileIcon.setImageResource(R.drawable.send_file_audio_play);
        }
    }

    private Drawable getMessageReadStatusDrawable(View view) {
        return view.getContext().getResources().getDrawable(R.drawable.msg_read_white);
    }

    private int getChatMessageFromTimeColor(View view) {
        return view.getContext().getResources().getColor(R.color.white);
    }

    private int getReceiveFileTextColor(View view) {
        return view.getContext().getResources().getColor(R.color.white30);
    }

    private int getFileLoadingBackground(View view) {
        return view.getContext().getResources().getColor(R.color.white);
    }

    private void setValues(AdapterViewHolder holder, View view) {
        // The view is unbound from whatever URL it showed before, so download progress for a
        // previous message does not draw into this row.
        DownloadManager.get().unbindUrlWithView(view);
        DownloadManager.get().bindViewWithProgressView(holder.fileIcon, holder.fileLoading, message.getFileUploadURL());
        holder.fileLoading.setCircleProgressColor(holder.fileLoading.getContext().getResources().getColor(R.color.white));
        holder.fileLoading.setCentreColor(getFileLoadingBackground(view));
        holder.artist.setTextColor(getReceiveFileTextColor(view));
        holder.duration.setTextColor(getChatMessageFromTimeColor(view));
        holder.chatMessageDetailedTime.setTextColor(getChatMessageFromTimeColor(view));
        holder.chatMessageReadNumber.setTextColor(getChatMessageFromTimeColor(view));
        holder.statusIcon.setImageDrawable(getMessageReadStatusDrawable(view));
        holder.soundMessageSeekBar.setProgressDrawable(getSeekBarProgressDrawable(view));
        holder.soundMessageSeekBar.setThumb(getSeekBarThumb(view));
        // The title falls back to the file name and the artist to a localized "unknown artist"
        // string.
        holder.title.setText(message.getTitle().or(message.getFileName()));
        holder.artist.setText(message.getArtist().or(view.getContext().getString(R.string.unknown_artist)));
        setFileIcon(holder);
        // While the attachment is sending, the progress view replaces the icon and upload() starts
        // a new operation or reattaches an existing one; this case needs getUploadFile to be set.
        if (message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
            ViewUtils.setViewShow(holder.fileLoading);
            ViewUtils.setViewHide(holder.fileIcon);
            upload(holder, message.getUploadFile().getAbsolutePath(), IUpload.UploadType.file);
            holder.fileLoading.setSendFileCancelIcon();
        } else if (FileUtil.isDownLoadFile(message.getFileUploadURL()) ||
                (message.getUploadFile() != null && FileUtil.isDownLoadFile(message.getUploadFile().getAbsolutePath()))) {
            ViewUtils.setViewShow(holder.fileIcon);
            ViewUtils.setViewHide(holder.fileLoading);
            setFileIcon(holder);
        } else {
            // Otherwise the file is remote and missing, so the progress view shows either a
            // running cancellable download or an idle download icon.
            ViewUtils.setViewShow(holder.fileLoading);
            ViewUtils.setViewHide(holder.fileIcon);
            if (isLoading()) {
                holder.fileLoading.setStartProgress(true);
                holder.fileLoading.setSendFileCancelIcon();
            } else {
                holder.fileLoading.setStartProgress(false);
                holder.fileLoading.setSendFileDownIcon();
            }
        }
        if (message.getStatus() == Message.Status.FAILED) {
            // A failed message also marks its upload as failed before updateStatus redraws the
            // status views.
            message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
        }
        updateStatus(holder);
    }

	private Drawable getSeekBarThumb(View view) {
		return view.getContext().getResources().getDrawable(R.drawable.sender_sound_seekbar_thumb);
	}

	private Drawable getSeekBarProgressDrawable(View view) {
		return view.getContext().getResources().getDrawable(R.drawable.sender_sound_progress_seekbar);
	}

	@Override
    public void setAdapter(ChattingAdapter adapter) {
        m_adapter = adapter;
    }

    @Override
    public void onFinish(AbstractUpload operation, boolean success, MediaResponseData uploadResponse, Exception e) {
        UploadProgress uploadProgress = getUploadProgress();
        // Holder and adapter come from the shared UploadProgress recorded when the upload started
        // or was last reattached; m_adapter is the fallback when none was stored.
        AdapterViewHolder holder = uploadProgress.getHolder();
        ChattingAdapter adapter = uploadProgress.getAdapter();
        adapter = adapter == null ? m_adapter : adapter;
        Boolean flag = SendFileMessage.removeUploadHashMap.get(message.getUuid());
        // A true flag in removeUploadHashMap stops all further handling, including failure
        // handling.
        if (flag != null && flag) {  // 取消上传或重新上传
            return;
        }
        // error process.
        if (!success) {
            // Failure is handled before the holder check, so it still marks the message failed
            // when no holder was recorded.
            handleFail(operation, adapter);
            return;
        }
        if (holder != null) {
            // Results for a file other than the message's current upload file are ignored.
            if (Strings.equalsIgnoreCase(message.getUploadFile().getAbsolutePath(), operation.getFilePath())) {
                String url = CoreUtil.addResourcePrefix(uploadResponse.getMediaUrl());
                // A null URL after prefixing leaves the message in its sending-attachment state.
                if (url != null) {
                    message.setFileUploadURL(url);
                    message.setImagePreviewPhoto(uploadResponse.getImagePreviewPhoto());
                    message.setStatus(Message.Status.SENDING);
                    message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
                    // The message moves to SENDING, gets a delayed status check and is handed to
                    // sendMessage, then the list is redrawn.
                    SendingMessagePool.checkStatusDelay(message);
                    sendMessage();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onUploadProgress(AbstractUpload operation, int transfer, int total) {
        UploadProgress uploadProgress = getUploadProgress();
        AdapterViewHolder holder = uploadProgress.getHolder();
        // Only file uploads for the current upload file update the view, and only while the
        // progress view is visible.
        if (operation.getUploadType() == IUpload.UploadType.file) {
            if (holder != null && holder.fileLoading != null && holder.fileLoading.getVisibility() == View.VISIBLE) {
                if (Strings.equalsIgnoreCase(message.getUploadFile().getAbsolutePath(), operation.getFilePath())) {
                    holder.fileLoading.setProgress(transfer);
                    // The transferred amount is also kept as text in the shared UploadProgress.
                    uploadProgress.setProgress(String.valueOf(transfer));
                }
            }
        }
    }

    /**
     * Returns the shared entry for this uuid, creating and storing one if absent; without a uuid
     * each call returns a new, unstored object.
     */
    private UploadProgress getUploadProgress() {
        UploadProgress uploadProgress = null;
        if (message != null && message.getUuid() != null) {
            uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
        }
        if (uploadProgress == null) {
            uploadProgress = new UploadProgress();
            if (message != null && message.getUuid() != null) {
                SendFileMessage.uploadProgressHashMap.put(message.getUuid(), uploadProgress);
            }
        }
        return uploadProgress;
    }

    private void handleFail(AbstractUpload operation, ChattingAdapter adapter) {
        // Skipped when operation, message or adapter is null, in which case the message status is
        // not changed.
        if (operation != null && message != null && adapter != null) {
            message.setStatus(Message.Status.FAILED);
            message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
            storeFailedMessage();
            adapter.notifyDataSetChanged();
            // Putting null clears the entry, so a later upload() treats the message as new and
            // builds a fresh operation.
            SendFileMessage.uploadProgressHashMap.put(message.getUuid(), null);
        }
    }

    /**
     * The first call for a uuid creates the shared UploadProgress and queues a new
     * UploadOperationExt; later calls, such as a rebind during the upload, only repoint the
     * existing operation's callback and strong reference at this row, so the file is not queued
     * twice.
     */
    protected void upload(AdapterViewHolder holder, String fileName, IUpload.UploadType uploadType) {
        if (SendFileMessage.uploadProgressHashMap != null && message != null && message.getUuid() != null) {
            if (SendFileMessage.uploadProgressHashMap.get(message.getUuid()) == null) {
                UploadProgress uploadProgress = new UploadProgress();
                if (message != null && message.getUuid() != null) {
                    SendFileMessage.uploadProgressHashMap.put(message.getUuid(), uploadProgress);
                }
                uploadProgress.setHolder(holder);
                uploadProgress.setAdapter(m_adapter);
                uploadProgress.setProgress("0");
                AbstractUpload uploadOperation = new UploadOperationExt();
                uploadOperation.setFilePath(fileName);
                uploadOperation.setUploadType(uploadType);
                uploadOperation.setRoomId(message.getRoomId());
                // The operation holds this row strongly, keeping it reachable until the upload
                // completes.
                uploadOperation.setStrongReference(this);
                uploadOperation.setFileName(message.getFileName());
                uploadOperation.setCallback(this);
                uploadProgress.setUploadOperation(uploadOperation);
                m_adapter.getQueue().addOperation(uploadOperation);
            } else {
                UploadProgress uploadProgress = getUploadProgress();
                uploadProgress.setHolder(holder);
                uploadProgress.setAdapter(m_adapter);
                AbstractUpload uploadOperation = uploadProgress.getUploadOperation();
                if (uploadOperation != null) {
                    uploadOperation.setFilePath(fileName);
                    uploadOperation.setUploadType(uploadType);
                    uploadOperation.setFileName(message.getFileName());
                    uploadOperation.setStrongReference(this);
                    uploadOperation.setCallback(this);
                }
            }
            updateStatus(holder);
        }
    }

    /**
     * Cached play path: once non-empty it is never recomputed, preferring an existing local upload
     * file and otherwise the download cache path for the URL.
     */
    private String playUrl;
    private String getPlayUrl() {
        if (Strings.isNullOrEmpty(playUrl)) {
            if (message.getUploadFile() != null && message.getUploadFile().exists()) {
                playUrl = message.getUploadFile().getAbsolutePath();
            } else {
                playUrl = HttpDownloader.getCachePath(message.getFileUploadURL());
            }
        }
        return playUrl;
    }

    private AudioFilePlayStateManager getAudioFilePlayStateManager() {
        return AudioFilePlayStateManager.getInstance();
    }

    private AudioPlayState getState() {
        // State, and progress below, are keyed by both uuid and play path, so two messages with
        // the same file keep separate positions.
        return getAudioFilePlayStateManager().getState(message.getUuid(), getPlayUrl());
    }

    private void updateState(AudioPlayState state) {
        getAudioFilePlayStateManager().updateState(message.getUuid(), getPlayUrl(), state);
    }

    @SuppressWarnings("boxing")
    private float getProgress() {
        return getAudioFilePlayStateManager().getProgress(message.getUuid(), getPlayUrl());
    }

    @SuppressWarnings("boxing")
    private void updateProgress(float progress) {
        getAudioFilePlayStateManager().updateProgress(message.getUuid(), getPlayUrl(), progress);
    }
}
