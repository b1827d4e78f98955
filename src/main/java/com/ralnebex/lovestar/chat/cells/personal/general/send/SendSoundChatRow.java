/*
 * Renders an outgoing voice-message row and runs the upload of its recorded audio. getView builds
 * or reuses the row holder, then setValues picks a display path from the message's upload status.
 * While uploading, it creates or reattaches an upload operation kept in the shared
 * SendFileMessage.uploadProgressHashMap under the message uuid, so a rebound row takes over the
 * callback of an upload already queued. onFinish then either marks the message failed or swaps in
 * the server URL and hands off to the subclass's sendSoundMessage. setAdapter has to be called
 * before an uploading row is first shown, because a new operation is queued on that adapter.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.UploaderLogManager;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChattingAdapter;
import com.ralnebex.lovestar.chat.SendingMessagePool;
import com.ralnebex.lovestar.chat.cells.IChatRowDependenceAdapter;
import com.ralnebex.lovestar.chat.cells.SoundMessageSeekBar;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.personal.personalinfo.AudioDisplayView;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

import java.io.File;

/**
 * 发送语音消息的聊天行
 */
public abstract class SendSoundChatRow extends SendChatRow implements IUpload.UploadOperationCallback, IChatRowDependenceAdapter {
    /**
     * Called after a successful upload, once the message holds the server audio URL and SENDING
     * status.
     */
    protected abstract void sendSoundMessage();
    /**
     * Called by handleFail after both statuses are set to FAILED and before the adapter is
     * refreshed.
     */
    protected abstract void storeFailedMessage();
    /**
     * Progress is not shown for voice rows, so progress callbacks are ignored.
     */
    @Override
    public void onUploadProgress(AbstractUpload upload, int position, int max) {}

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // A null convertView means a fresh row: inflate the layout and cache each child view in a
        // holder stored as the view tag; otherwise the cached holder is read back.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            // The content frame may be missing from the layout returned by getConvertViewId, so it
            // is only cast when found.
            View contentView = convertView.findViewById(R.id.llContentFrame);
            if(contentView != null) {
                holder.llContentFrame = (LinearLayout) contentView;
            }
            // 用户头像
            holder.customHeadPortrait = (CustomRoundImage) convertView.findViewById(R.id.ivPersonalChatImage);
            holder.flHeaderLayout = convertView.findViewById(R.id.flHeaderLayout);
            // 声音布局
            holder.audioDisplayView = (AudioDisplayView) convertView.findViewById(R.id.advAudioView);
            holder.audioDisplayView.setInFromChatRow(false);
            // 状态->布局
            holder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            // 状态->其它->状态显示图标
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            // 状态->其它->时间文本
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            // 已读数文本
            holder.chatMessageReadNumber = (TextView)convertView.findViewById(R.id.chatRowReadNumberLabel);
            // 发送失败显示图标
            holder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendStatusFailed);
            // 多选开关
            holder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }

        // 长按进度条弹出消息菜单
        setSeekBarListener(holder);
        // Values are rebound on every call, new or reused, since a recycled view may still show
        // another message.
        setValues(holder, convertView);

        setHeadPortrait(holder);

        return convertView;
    }

    /**
     * The seek bar's long press opens the same message menu as the rest of the row. The position
     * is looked up by uuid when the press happens, not when the view is bound, and nothing is
     * shown outside ChatActivity.
     */
    private void setSeekBarListener(final AdapterViewHolder holder) {
        // 声音播放中的进度条
        SoundMessageSeekBar seekBar = (SoundMessageSeekBar) holder.audioDisplayView.findViewById(R.id.soundMessageProgressBar);
        if (seekBar != null) {
            seekBar.setSeekBarLongPressListener((x, y) -> {
                if (context instanceof ChatActivity) {
                    int position = ((ChatActivity) context).getPositionBySoundMessage(message.getUuid());
                    ((ChatActivity) context).showMsgRowPopupWindow(holder.audioDisplayView, message, position);
                }
            });
        }
    }

    /**
     * Returns the shared progress record for this message's uuid, creating and registering one on
     * first use. With no message or uuid, a fresh record is returned but never stored, so its
     * holder and adapter stay null.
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

    /**
     * Runs when the queued upload ends. Holder and adapter come from the shared record, so the
     * view last bound to this message is updated; this row's own adapter is the fallback when none
     * was recorded.
     */
    @Override
    public void onFinish(final AbstractUpload uploadOperation, final boolean success, final MediaResponseData responseData, final Exception exception) {
        UploadProgress uploadProgress = getUploadProgress();
        AdapterViewHolder holder = uploadProgress.getHolder();
        ChattingAdapter adapter = uploadProgress.getAdapter();
        if (adapter == null) {
            adapter = m_adapter;
        }
        // A true flag for this uuid in removeUploadHashMap makes the result ignored: no status
        // change, no send, no refresh.
        Boolean broadCastNotify = SendFileMessage.removeUploadHashMap.get(message.getUuid());
        if (broadCastNotify != null && broadCastNotify == true) {
            return;
        }
        if(!success) {
            handleFail(uploadOperation, adapter);
            return;
        }
        // On success the returned media path gets the resource prefix; if that yields null,
        // nothing further happens and the message keeps its upload state.
        String audioUrl = CoreUtil.addResourcePrefix(responseData.getMediaUrl());
        if(audioUrl != null) {
            // Still the local recording path here; it is replaced only after the view check below.
            String oldUrl = message.getAudioUrl();
            {
                // A recording of zero or negative duration is rejected even though the upload
                // worked: the local path and file size are logged, a toast is shown and the
                // message is failed.
                if (message.getAudioFileTime() <= 0) {
                    try {
                        String localLogMessage = "audio duration < 0" + oldUrl + "/" + new File(oldUrl).length();
                        UploaderLogManager.get().storeJavaBehindErrorLog(localLogMessage);
                    } catch (Exception e) {
                        Logger.log(e);
                    }

                    ToastUtil.show(ContextUtils.getSharedContext(), R.string.sound_message_invalid);

                    handleFail(uploadOperation, adapter);
                    return;
                }
            }
            // The holder is only touched if it still shows this message's local file; a recycled
            // holder showing another message fails the path comparison and is left alone. The
            // player is then pointed at the download cache path for the new URL.
            if(holder != null && holder.audioDisplayView.getVisibility() == View.VISIBLE &&
                    Strings.equalsIgnoreCase(oldUrl, uploadOperation.getFilePath())){
                holder.audioDisplayView.setClickable(true);
                String newUrl = HttpDownloader.getCachePath(audioUrl);
                holder.audioDisplayView.setAudioFile(newUrl, message.getAudioFileTime(), message.getUuid());
            }
            {

                // Order matters: the URL is swapped only after the comparison above. The file
                // duration is copied into the URL duration that setValues reads, and the message
                // goes to SENDING before the subclass sends it.
                message.setAudioUrl(audioUrl);
                message.setAudioUrlTime(message.getAudioFileTime());
                message.setStatus(Message.Status.SENDING);
                message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
                SendingMessagePool.checkStatusDelay(message);
                sendSoundMessage();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setAdapter(ChattingAdapter adapter) {
        this.m_adapter = adapter;
    }
    private ChattingAdapter m_adapter;

    /**
     * A different skin background is used when the message shows no header; both are drawn with an
     * 8dp corner radius.
     */
    @Override
    public void setBackground(AdapterViewHolder holder) {
        super.setBackground(holder);
        if(holder.audioDisplayView != null){
            if (!message.isShowHeader()) {
                holder.audioDisplayView.setBackgroundDrawable(SkinManager.get().getChatMessageManOrderBgTo(), ViewUtils.dip2px(8.0F), false);
            } else {
                holder.audioDisplayView.setBackgroundDrawable(SkinManager.get().getChatMessageManBgTo(), ViewUtils.dip2px(8.0F), false);
            }
        }
    }

    /**
     * Does nothing if the upload, message or adapter is missing. Otherwise it marks both statuses
     * FAILED, lets the subclass store the message and refreshes the list.
     */
    private void handleFail(AbstractUpload uploadOperation, ChattingAdapter adapter){
        if (uploadOperation == null || message == null || adapter == null) {
            return;
        }
        message.setStatus(Message.Status.FAILED);
        message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
        storeFailedMessage();
        adapter.notifyDataSetChanged();
        // Storing null clears the record: a later get returns null, so uploadDoInBackground would
        // build a new operation instead of reusing the finished one.
        SendFileMessage.uploadProgressHashMap.put(message.getUuid(), null);//清空进度状态
    }

    // 未听过时返回 true
    protected boolean isListened() {
        // A listened count of zero or less counts as unheard; the result drives the unread marker.
        return message.getListenedCount() <= 0;
    }

    /**
     * Rebinds a possibly recycled view to the current message and chooses how to present the audio
     * by upload status.
     */
    private void setValues(AdapterViewHolder holder, View convertView) {
        // Unbinds any download tied to this view for an earlier message before the new content is
        // loaded.
        DownloadManager.get().unbindUrlWithView(convertView);
        ViewUtils.setViewShow(holder.audioDisplayView);
        holder.audioDisplayView.setTargetMessage(message);
        // 设置当前语音消息的未听标记
        holder.audioDisplayView.setAudioReaderImgVisible(isListened());
        // A FAILED message status forces the upload status to FAILED, so such messages always take
        // the failed branch below.
        if (message.getStatus() == Message.Status.FAILED) {
            message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
        }

        // While uploading, the audio URL is still the local file path; it is both handed to the
        // upload and played locally.
        if (message.getUploadStatus() == ChatMessage.UploadStatus.UPLOADING) {
            uploadDoInBackground(holder, message.getAudioUrl(), IUpload.UploadType.sound, false);
            holder.audioDisplayView.setAudioFile(message.getAudioUrl(), message.getAudioUrlTime(), message.getUuid());
        } else if (message.getUploadStatus() == ChatMessage.UploadStatus.FAILED) {
            // Duration falls back to 1 when unknown: an audio URL time of 0 shows as 1, while 12
            // stays 12.
            int duration = 1;
            if (message.getAudioUrlTime() > 0) {
                duration = message.getAudioUrlTime();
            }
            holder.audioDisplayView.setAudioFile(message.getAudioUrl(), duration, message.getUuid());
        } else {
            int duration = 1;
            if (message.getAudioUrlTime() > 0) {
                duration = message.getAudioUrlTime();
            }
            // Messages that are neither uploading nor failed go through loadUrl rather than
            // setAudioFile.
            holder.audioDisplayView.loadUrl(message.getAudioUrl(), duration, message.getUuid());
        }

        // 设置音频布局中的播放图标(设置左边距)
        holder.audioDisplayView.setPlayButtonMargin((int)holder.audioDisplayView.getResources().getDimension(R.dimen.audio_dispaly_playbutton_leftmargin), -1, -1, -1);
        // The player and its play button, loading indicator and seek bar each get the popup menu
        // tag, not just the outer view.
        addPopupMenuViewTag(holder.audioDisplayView);
        addPopupMenuViewTag(holder.audioDisplayView.findViewById(R.id.ivMessagePlay));
        addPopupMenuViewTag(holder.audioDisplayView.findViewById(R.id.audioLoading));
        addPopupMenuViewTag(holder.audioDisplayView.findViewById(R.id.soundMessageProgressBar));
        // 更新发送状态
        updateStatus(holder);
    }

    /**
     * Starts the upload once per message uuid, or reattaches the existing one to this row and
     * holder.
     */
    private void uploadDoInBackground(AdapterViewHolder holder, String path, IUpload.UploadType uploadType, boolean photoOriginal) {
        // Without a uuid there is no key to share state by, so no upload is started.
        if (SendFileMessage.uploadProgressHashMap == null || message == null || message.getUuid() == null) {
            return;
        }
        Object object = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
        // First bind for this uuid: the record is registered before queuing so later binds and
        // onFinish find it; its progress starts at "0".
        if (object == null) {
            UploadProgress uploadProgress = new UploadProgress();
            if (message != null && message.getUuid() != null) {
                SendFileMessage.uploadProgressHashMap.put(message.getUuid(), uploadProgress);
            }
            uploadProgress.setHolder(holder);
            uploadProgress.setAdapter(m_adapter);
            uploadProgress.setProgress("0");

            AbstractUpload uploadOperation = new UploadOperationExt();
            uploadOperation.setFilePath(path);
            uploadOperation.setUploadType(uploadType);
            uploadOperation.setRoomId(message.getRoomId());
            uploadOperation.setPhotoOriginal(photoOriginal);
            // This row is set as both strong reference and callback, so onFinish runs on this
            // instance.
            uploadOperation.setStrongReference(this);

            uploadOperation.setCallback(this);

            uploadProgress.setUploadOperation(uploadOperation);

            m_adapter.getQueue().addOperation(uploadOperation);
        } else {
            // An upload already exists, for example when the row is rebound after scrolling: the
            // record is pointed at the new holder and adapter and this row becomes the callback,
            // without queuing again.
            UploadProgress uploadProgress = getUploadProgress();
            uploadProgress.setHolder(holder);
            uploadProgress.setAdapter(m_adapter);
            AbstractUpload uploadOperation = uploadProgress.getUploadOperation();
            if (uploadOperation != null) {
                uploadOperation.setFilePath(path);
                uploadOperation.setUploadType(uploadType);
                uploadOperation.setPhotoOriginal(photoOriginal);
                uploadOperation.setStrongReference(this);

                uploadOperation.setCallback(this);
            }
        }
        updateStatus(holder);
    }

    /**
     * Subclasses may return another layout; it has to provide the ids looked up in getView, except
     * llContentFrame, which may be absent.
     */
    protected int getConvertViewId() {
        return R.layout.chat_row_send_sound;
    }
}
