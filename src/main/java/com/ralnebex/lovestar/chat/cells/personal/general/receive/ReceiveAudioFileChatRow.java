/*
 * Shows a received audio-file chat message as a list row and drives its download and playback.
 * getView builds or reuses a view holder, and setValues binds the download progress views, colors
 * and texts, then refreshes the display, seek bar, status, audio observer and time. Play state and
 * progress are not kept in the row; they live in the shared AudioFilePlayStateManager, keyed by
 * message uuid and play path, so a recycled row gets them back from there. Playback goes through
 * AudioController, which reports to one AbstractAudioCallback per row, stored as a tag on fileIcon
 * and swapped out on each rebind or click.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.facade.PrivateChatFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatDirectionType;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.chat.audio.AbstractAudioCallback;
import com.ralnebex.lovestar.chat.audio.AudioCallback;
import com.ralnebex.lovestar.chat.audio.AudioFilePlayStateManager;
import com.ralnebex.lovestar.chat.audio.AudioPlayState;
import com.ralnebex.lovestar.chat.cells.SoundMessageSeekBar;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.io.IOController;
import com.ralnebex.lovestar.utils.AudioController;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

import im.chaoxin.chat.audio.AudioManager;

public abstract class ReceiveAudioFileChatRow extends AbstractReceiveChatRow {

    /**
     * Filled lazily by getPlayUrl. Once it is non-empty it is never recomputed, so the first path
     * chosen stays for the life of this row object.
     */
    private String playUrl;

    /**
     * A no-op until onClick stores the caller's callback. resetCallback hands the current value to
     * every new observer, so the last callback passed to onClick also survives rebinding.
     */
    private Runnable completeCallback = () -> {
        // Do nothing.
    };

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // A fresh view is inflated and its children looked up once; the holder is kept as the
        // view's tag so reused views skip the lookups.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            final View llContentFrame = convertView.findViewById(R.id.llContentFrame);
            // The content frame is optional, so the holder field is set only when the inflated
            // layout contains it.
            if (llContentFrame != null) {
                holder.llContentFrame = (LinearLayout) llContentFrame;
            }
            holder.fileIcon = (CustomRoundImage) convertView.findViewById(R.id.fileIcon);
            holder.fileLoading = (RoundProgressBar) convertView.findViewById(R.id.fileLoading);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.artist = (TextView) convertView.findViewById(R.id.artist);
            holder.duration = (TextView) convertView.findViewById(R.id.duration);
            holder.soundMessageSeekBar = (SoundMessageSeekBar) convertView.findViewById(R.id.soundMessageProgressBar);
            holder.customHeadPortrait = (CustomRoundImage) convertView.findViewById(R.id.ivPersonalChatImage);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            holder.chatMessageReadNumber = (TextView) convertView.findViewById(R.id.chatRowReadNumberLabel);
            holder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        // This indicate the file has been downloaded, send the file ready message
        if (isFileDownload() && !FileUtil.isLocalFile(message.getFileUploadURL())) {
            // The broadcast runs once for each info in the returned set, so when no info is
            // produced nothing is broadcast.
            for (DownloadManager.MultimediaMessageInfo i : MultimediaMessageUtils.createMessageInfoIfMissingData(message).asSet()) {
                DownloadManager.get().broadcastFileDownloadSucceed(message.getFileUploadURL(), Lists.newArrayList(i));
            }
        }
        // setValues runs before the head portrait and popup-menu tag are set, and each of them
        // works on the holder filled above.
        setValues(holder, convertView);
        setHeadPortrait(holder);
        addPopupMenuViewTag(holder.getBubble());
        return convertView;
    }

    @Override
    public void setBackground(AdapterViewHolder holder) {
        super.setBackground(holder);
    }

    private void setValues(final AdapterViewHolder holder, View convertView) {
        // A recycled view may still be bound to the previous message's URL; unbinding first keeps
        // that download's progress from drawing on this row.
        DownloadManager.get().unbindUrlWithView(convertView);
        DownloadManager.get().bindViewWithProgressView(holder.fileIcon, holder.fileLoading, message.getFileUploadURL());

        holder.fileLoading.setCentreColor(getFileLoadingBackground(convertView));
        holder.artist.setTextColor(getReceiveFileTextColor(convertView));
        holder.duration.setTextColor(getReceiveFileTextColor(convertView));
        holder.chatMessageDetailedTime.setTextColor(getReceiveFileTextColor(convertView));
        holder.chatMessageReadNumber.setTextColor(getChatMessageFromTimeColor(convertView));
        holder.statusIcon.setImageDrawable(getMessageReadStatusDrawable(convertView));

        holder.soundMessageSeekBar.setProgressDrawable(getSeekBarProgressDrawable(convertView));
        holder.soundMessageSeekBar.setThumb(getSeekBarThumb(convertView));
        // The title falls back to the file name, and the artist falls back to the localized
        // unknown-artist text.
        holder.title.setText(message.getTitle().or(message.getFileName()));
        holder.artist.setText(message.getArtist().or(convertView.getContext().getString(R.string.unknown_artist)));
        holder.chatMessageReadNumber.setVisibility(View.VISIBLE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        // The display is refreshed before the seek bar's touch callback and the audio observer are
        // set up, and the stored state is read from the shared manager each time.
        updateDisplayView(holder);
        updateSeekBar(holder);
        updateStatus(holder);
        resetCallback(holder);
        timeShow(holder);
    }

    protected abstract int getConvertViewId();

    private Drawable getMessageReadStatusDrawable(View convertView) {
        return convertView.getContext().getResources().getDrawable(R.drawable.msg_read_gray);
    }

    private int getChatMessageFromTimeColor(View convertView) {
        return convertView.getContext().getResources().getColor(R.color.chat_message_from_time_color);
    }

    private int getReceiveFileTextColor(View convertView) {
        return convertView.getContext().getResources().getColor(R.color.receive_file_text);
    }

    private int getFileLoadingBackground(View convertView) {
        return convertView.getContext().getResources().getColor(R.color.receive_file_background);
    }

    private void resetCallback(AdapterViewHolder holder) {
        // Registers a new observer for this message with the current completion callback. Any
        // observer left on the fileIcon tag by an earlier bind is removed first, so a recycled
        // view stops reacting to its old message.
        addAudioCallback(holder, completeCallback, getOldAudioCallback(holder));
    }

    private Drawable getSeekBarThumb(View convertView) {
        return convertView.getContext().getResources().getDrawable(R.drawable.from_sound_seekbar_thumb);
    }

    private Drawable getSeekBarProgressDrawable(View convertView) {
        return convertView.getContext().getResources().getDrawable(R.drawable.from_sound_progress_seekbar);
    }

    /**
     * Load file from server.
     */
    public void loadFile(AdapterViewHolder holder) {
        // The progress view switches to its running state with a cancel icon before the download
        // is queued, so the user can cancel at once.
        holder.fileLoading.setStartProgress(true);
        holder.fileLoading.setCancelIcon();
        // The task runs only once the network is connected. The failed flag is read before the
        // restart call, and the file is loaded again only if it failed before or ChatImages does
        // not report it as downloaded.
        DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(message.getFileUploadURL(), () -> {
            boolean failedBefore = DownloadManager.get().isFailedDownloadInChatRoom(message.getFileUploadURL());
            DownloadManager.get().restartDownloadInChatRoom(message.getFileUploadURL());
            if (failedBefore || !ChatImages.alreadyDownloadedImage(message.getFileUploadURL())) {
                DownloadManager.get().restartDownloadInChatRoom(message.getFileUploadURL());
                DownloadManager.get().loadFileInChatRoom(message.getFileUploadURL(), holder.fileIcon, holder.fileLoading, message.getRoomType(), message.getRoomId(),
                        message.getUuid(), MessageContent.Type.AUDIO_FILE);
            }
        });
    }

    /**
     * The duration is in seconds and is formatted as minutes and seconds "m:ss", so 75 shows as
     * "1:15". Nothing changes if the value is negative or the message has no duration.
     */
    private void setTimeToText(final AdapterViewHolder holder, long second) {
        if (holder.duration != null && second >= 0 && message.getDuration().isPresent()) {
            long total = message.getDuration().get();
            String from = String.format("%d:%02d", second / 60, second % 60);
            String to = String.format("%d:%02d", total / 60, total % 60);
            // The text is elapsed over total; for example 75 seconds into a 200-second file gives
            // "1:15/3:20".
            holder.duration.setText(from + "/" + to);
        }
    }

    private void setAudioFileProgressAndUpdateView(AdapterViewHolder holder, float progress) {
        // The progress is stored in the shared manager first, then the views are redrawn from the
        // stored value.
        updateProgress(progress);
        updateTimeAndSeekBarView(holder);
    }

    private void updateTimeAndSeekBarView(AdapterViewHolder holder) {
        float progress = getProgress();
        if (message.getDuration().isPresent()) {
            holder.duration.setVisibility(View.VISIBLE);
            // Progress is a fraction of the duration, e.g. 0.375 of 200 seconds gives 75 seconds,
            // and the seek bar gets 3750 on its 0 to 10000 scale. The check skips fractions above
            // 1.
            long msc = (int) (message.getDuration().get() * progress);
            if (msc <= message.getDuration().get()) {
                setTimeToText(holder, msc);
                holder.soundMessageSeekBar.setProgress((int) (progress * 10000));
            }
        } else {
            // INVISIBLE keeps the text's layout space while hiding it.
            holder.duration.setVisibility(View.INVISIBLE);
        }
    }

    private void showSeekBar(AdapterViewHolder holder) {
        // The seek bar and the artist text share the row, so one is shown whenever the other is
        // hidden.
        ViewUtils.setViewShow(holder.soundMessageSeekBar);
        ViewUtils.setViewHide(holder.artist);
    }

    private void hideSeekBar(AdapterViewHolder holder) {
        ViewUtils.setViewHide(holder.soundMessageSeekBar);
        ViewUtils.setViewShow(holder.artist);
    }

    public void onClick(AdapterViewHolder holder, Runnable completeCallback) {
        // The callback is stored even when the file is not yet downloaded, so later rebinds pass
        // it on.
        this.completeCallback = completeCallback;
        if (!isFileDownload()) {
            return;
        }
        String url = getPlayUrl();
        boolean isPlaying = getState() == AudioPlayState.PLAYING;
        AudioCallback oldCallback = getOldAudioCallback(holder);
        // Starting playback registers a fresh observer and passes the stored progress on the 0 to
        // 10000 scale, so a paused file resumes where it stopped.
        if (!isPlaying) {
            addAudioCallback(holder, this.completeCallback, oldCallback);
            showSeekBar(holder);
            updateState(AudioPlayState.PREPARE);
            AudioController.get().play(
                    message.getFileUploadURL(),
                    url,
                    (int) (getProgress() * 10000),
                    message.getUuid());
            // A destruct-mode message that has not been listened to sends a read confirmation on
            // its first play.
            if (message.isDestructMode() && !message.isListened()) {
                sendAudioFileMessageReadConfirm();
            }
            holder.fileIcon.setImageResource(R.drawable.receive_file_audio_pause);
            // The state moves from PREPARE to PLAYING right after the play call, and this
            // message's uuid becomes the current one that the observers compare against.
            updateState(AudioPlayState.PLAYING);
            AudioController.get().setCurrentPlayingAudioUuid(message.getUuid());
        } else {
            // Pausing removes the observer and clears its tag, so no more progress reaches the
            // row. The stored progress is kept for resuming, and the message is marked listened.
            AudioController.get().removeOberver(oldCallback);
            holder.fileIcon.setTag(R.id.audio_callback, null);
            updateState(AudioPlayState.PAUSE);
            AudioController.get().stopPlay();
            holder.fileIcon.setImageResource(R.drawable.receive_file_audio_play);
            message.setIsListened(true);
        }
    }

    private boolean isFileDownload() {
        return FileUtil.isDownLoadFile(message.getFileUploadURL());
    }

    private AudioCallback getOldAudioCallback(AdapterViewHolder holder) {
        return (AudioCallback) holder.fileIcon.getTag(R.id.audio_callback);
    }

    private void addAudioCallback(AdapterViewHolder holder, Runnable completePlayCallback, AudioCallback oldCallback) {
        // The play path is captured when the observer is created, and completion and progress
        // events are matched against that value.
        final String playUrl = getPlayUrl();
        if (oldCallback != null) {
            AudioController.get().removeOberver(oldCallback);
        }
        final AbstractAudioCallback audioCallback = new AbstractAudioCallback() {

            @Override
            public void onStartPlay() {
                final String playFileName = AudioController.get().getCurrentPlayFileName();
                String currentPlayingAudioUuid = AudioController.get().getCurrentPlayingAudioUuid().or("");
                // The same file may belong to several messages, so the seek bar appears only when
                // both the playing file and the playing uuid match this message.
                if (Strings.equalsIgnoreCase(playFileName, getPlayUrl()) && Strings.equalsIgnoreCase(currentPlayingAudioUuid, message.getUuid())) {
                    showSeekBar(holder);
                }
            }

            @Override
            public void onCompletePlay(String fileName, String filePath) {
                if (holder == null || holder.fileIcon == null) {
                    return;
                }
                if (Strings.equalsIgnoreCase(fileName, playUrl)) {
                    String playingUuid = AudioController.get().getCurrentPlayingAudioUuid().or("");
                    if (Strings.equalsIgnoreCase(message.getUuid(), playingUuid)) {
                        // A completion that arrives while the state is still PREPARE is ignored.
                        // Otherwise the state goes to STOP, progress resets to 0, the seek bar
                        // hides and the completion callback runs.
                        if (getState() != AudioPlayState.PREPARE) {
                            updateState(AudioPlayState.STOP);
                            holder.fileIcon.setImageResource(R.drawable.receive_file_audio_play);
                            message.setIsListened(true);
                            setAudioFileProgressAndUpdateView(holder, 0);
                            hideSeekBar(holder);
                            completePlayCallback.run();
                        }
                    } else {
                        // The file finished under another message's uuid, so this observer
                        // unregisters itself and clears its tag, and the row shows the play icon.
                        AudioController.get().removeOberver(this);
                        holder.fileIcon.setTag(R.id.audio_callback, null);
                        holder.fileIcon.setImageResource(R.drawable.receive_file_audio_play);
                        message.setIsListened(true);
                    }
                }
            }

            @Override
            public void onPlayProgress(float progress, String fileName, String filePath) {
                String currentUUid = AudioManager.get().getCurrentUUid();
                // The playing uuid here comes from AudioManager, not AudioController. Only
                // progress within 0 to 1 for this file and message is applied.
                if (fileName != null && fileName.equals(playUrl) && Strings.equalsIgnoreCase(currentUUid, message.getUuid()) && progress >= 0 && progress <= 1) {
                    setAudioFileProgressAndUpdateView(holder, progress);
                }
            }

        };
        // The observer is kept on the icon's tag so that later rebinds and clicks can find it and
        // remove it.
        holder.fileIcon.setTag(R.id.audio_callback, audioCallback);
        AudioController.get().addObserver(audioCallback, holder.fileIcon.getContext());
    }

    public void cancelLoadFile(AdapterViewHolder holder) {
        // Puts the progress view back to its idle download state and cancels the download for this
        // URL.
        holder.fileLoading.setStartProgress(false);
        holder.fileLoading.setDownloadIcon();
        DownloadManager.get().cancelDownload(message.getFileUploadURL());
    }

    private void updateSeekBar(final AdapterViewHolder holder) {
        final String playUrl = getPlayUrl();
        if (message.getDuration().isPresent()) {
            // The seek bar gets the duration only when the message has one.
            holder.soundMessageSeekBar.setSoundDuration(message.getDuration().get());
        }
        // Drag progress arrives on the 0 to 10000 scale, so 5000 is stored as 0.5. The player
        // seeks only while playing, but the progress is always stored, so a paused file resumes
        // from the dragged position.
        holder.soundMessageSeekBar.setTrackingTouchCallback(progress -> {
            if (isPlaying()) {
                AudioController.get().seekTo(playUrl, progress);
            }
            setAudioFileProgressAndUpdateView(holder, progress / 10000.0f);
        });
    }

    private void updateDisplayView(AdapterViewHolder holder) {
        setAudioFileIcon(holder);
        updateTimeAndSeekBarView(holder);
        // While the file is not downloaded the loader replaces the icon, showing a cancel icon
        // during loading and a download icon otherwise.
        if (!isFileDownload()) {
            ViewUtils.setViewShow(holder.fileLoading);
            ViewUtils.setViewHide(holder.fileIcon);
            if (isLoading()) {
                holder.fileLoading.setStartProgress(true);
                holder.fileLoading.setCancelIcon();
            } else {
                holder.fileLoading.setStartProgress(false);
                holder.fileLoading.setDownloadIcon();
            }
        } else {
            ViewUtils.setViewShow(holder.fileIcon);
            ViewUtils.setViewHide(holder.fileLoading);
        }
        if (isFileDownload()) {
            AudioPlayState state = getState();
            // A message never played has no stored state and is given STOP, so later reads of
            // getState return a value.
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
        } else {
            hideSeekBar(holder);
            // With no downloaded file the time text shows zero elapsed against the total, e.g.
            // "0:00/3:20".
            setTimeToText(holder, 0);
        }
    }

    private void sendAudioFileMessageReadConfirm() {
        // The uuid and cursor are read before the task is queued; the direction check and the
        // facade call run inside the queued task.
        String uuid = message.getUuid();
        long cursor = message.getCursor();
        IOController.get().queueExecuteJavaBehindTask(() -> {
            if (message.getDirection() == ChatDirectionType.MESSAGE_FROM) {
                PrivateChatFacade.INSTANCE.setAudioFileMessageListened(message.getUserId(), uuid, cursor);
            }
        });
    }

    public boolean isLoading() {
        // The file counts as loading when the downloader reports progress above -1 or a download
        // task for the URL is still waiting.
        return HttpDownloader.getDownloaderProgress(message.getFileUploadURL()) > -1 || DownloadManager.get().hasMediaDownloadWaitingTask(message.getFileUploadURL());
    }

    private String getPlayUrl() {
        // A local upload file that exists is played from its absolute path; otherwise the
        // downloader's cache path for the URL is used.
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
        // Both reads and writes are keyed by uuid and play path, so two messages with the same
        // file keep separate state.
        return getAudioFilePlayStateManager().getState(message.getUuid(), getPlayUrl());
    }

    private void updateState(AudioPlayState state) {
        getAudioFilePlayStateManager().updateState(message.getUuid(), getPlayUrl(), state);
    }

    private float getProgress() {
        return getAudioFilePlayStateManager().getProgress(message.getUuid(), getPlayUrl());
    }

    private void updateProgress(float progress) {
        getAudioFilePlayStateManager().updateProgress(message.getUuid(), getPlayUrl(), progress);
    }

    private boolean isPlaying() {
        return getState() == AudioPlayState.PLAYING;
    }

    private void setAudioFileIcon(AdapterViewHolder holder) {
        // Any state other than PLAYING, null included, shows the play icon.
        boolean isPlaying = getState() == AudioPlayState.PLAYING;
        if (!isPlaying) {
            holder.fileIcon.setImageResource(R.drawable.receive_file_audio_play);
        } else {
            holder.fileIcon.setImageResource(R.drawable.receive_file_audio_pause);
        }
    }

}
