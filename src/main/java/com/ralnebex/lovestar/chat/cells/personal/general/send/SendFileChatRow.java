/*
 * Renders a file message the user sent and runs its upload or download. getView inflates or reuses
 * the row, and setValues binds title, size and icon and then chooses between three paths:
 * uploading the attachment, showing the finished file, or showing a progress or download control.
 * Upload state lives in SendFileMessage.uploadProgressHashMap keyed by message UUID, so one upload
 * outlives view recycling. The first bind queues one operation; later binds only re-point its
 * holder, adapter and callback to the current row. onUploadProgress and onFinish read the same
 * entry. On success the uploaded URL is stored and the subclass's sendMessage sends the message;
 * on failure storeFailedMessage is called.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.URLUtils;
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
import com.ralnebex.lovestar.chat.cells.IChatRowDependenceAdapter;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;

public abstract class SendFileChatRow extends SendChatRow implements IUpload.UploadOperationCallback, IChatRowDependenceAdapter {

    /**
     * Set through setAdapter. upload queues operations on it, and onFinish falls back to it when
     * the shared UploadProgress carries no adapter.
     */
    private ChattingAdapter adapter;

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // The first use inflates the layout and caches its views in a holder stored as the view's
        // tag; recycled views reuse that holder.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);

            View contentFrame = convertView.findViewById(R.id.llContentFrame);
            // The content frame is optional in the layout and is cast only when present.
            if (contentFrame != null) {
                holder.llContentFrame = (LinearLayout) contentFrame;
            }

            holder.fileLoading = convertView.findViewById(R.id.fileLoading);
            holder.fileTitle = convertView.findViewById(R.id.fileTitle);
            holder.fileInformation = convertView.findViewById(R.id.fileInformation);
            holder.fileIcon = convertView.findViewById(R.id.fileIcon);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));

            holder.messageStatusLayout = convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            holder.chatMessageReadNumber = convertView.findViewById(R.id.chatRowReadNumberLabel);
            holder.sendFailedIcon = convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);

            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }

        // For a downloaded file whose URL is not a local path, a download-success broadcast is
        // sent for the URL once per info the returned set holds.
        if (isFileDownload() && !FileUtil.isLocalFile(message.getFileUploadURL())) {
            for (DownloadManager.MultimediaMessageInfo multimediaMessageInfo : MultimediaMessageUtils.createMessageInfoIfMissingData(message).asSet()) {
                DownloadManager.get().broadcastFileDownloadSucceed(message.getFileUploadURL(), Lists.newArrayList(multimediaMessageInfo));
            }
        }
        setValues(holder, convertView);
        setHeadPortrait(holder);
        addPopupMenuViewTag(holder.getBubble());
        return convertView;
    }

    private boolean isFileDownload() {
        return FileUtil.isDownLoadFile(message.getFileUploadURL());
    }

    /**
     * Resets progress to 0 and shows a cancel icon: the image style for image files, the file
     * style for others. Queues the download for when the network is connected. When that runs, it
     * restarts and loads only if the last download failed or the image is not already downloaded.
     */
    public void loadFile(final AdapterViewHolder holder) {
        holder.fileLoading.setProgress(0);
        holder.fileLoading.setStartProgress(true);
        if (FileUtil.isImageFile(message.getFileType())) {
            holder.fileLoading.setCancelIcon();
        } else {
            holder.fileLoading.setSendFileCancelIcon();
        }

        DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(message.getFileUploadURL(), () -> {
            if (DownloadManager.get().isFailedDownloadInChatRoom(message.getFileUploadURL()) ||
                    !ChatImages.alreadyDownloadedImage(message.getFileUploadURL())) {
                DownloadManager.get().restartDownloadInChatRoom(message.getFileUploadURL());
                DownloadManager.get().loadFileInChatRoom(message.getFileUploadURL(), holder.fileIcon,
                        holder.fileLoading, message.getRoomType(), message.getRoomId(),
                        message.getUuid(), MessageContent.Type.FILE);
            }
        });
    }

    public void cancelLoadFile(AdapterViewHolder holder) {
        // Cancels by URL, then puts back the download icon, with the same image or file style
        // choice as loadFile.
        DownloadManager.get().cancelDownload(message.getFileUploadURL());
        holder.fileLoading.setStartProgress(false);
        if (FileUtil.isImageFile(message.getFileType())) {
            holder.fileLoading.setDownloadIcon();
        } else {
            holder.fileLoading.setSendFileDownIcon();
        }
    }

    public boolean isLoading() {
        // Any downloader progress of 0 or more, or a waiting task queued for the URL, counts as
        // loading.
        return HttpDownloader.getDownloaderProgress(message.getFileUploadURL()) > -1 ||
                DownloadManager.get().hasMediaDownloadWaitingTask(message.getFileUploadURL());
    }

    private void setFileIcon(AdapterViewHolder holder) {
        String fileType = message.getFileType();
        // Precedence: an empty type gives the unknown icon; then a name-based icon id above 0;
        // then image thumbnails; then the mp4 icon for video; otherwise unknown.
        if (Strings.isNullOrEmpty(fileType)) {
            holder.fileIcon.setImageResource(R.drawable.send_file_unknown);
        } else {
            int iconType = FileUtil.getSendFileIconByFileName(message.getFileName());
            if (iconType > 0) {
                holder.fileIcon.setImageResource(iconType);
            } else if (FileUtil.isImageFile(fileType)) {
                // Without an existing local upload file, the server's small thumbnail is loaded;
                // otherwise the local file path.
                if (message.getUploadFile() == null || !message.getUploadFile().exists()) {
                    holder.fileIcon.loadImage(URLUtils.getSmallJpgPicUrl_Small(message.getFileUploadURL()));
                } else {
                    holder.fileIcon.loadImage(message.getUploadFile().getAbsolutePath());
                }
            } else if (FileUtil.isVideoFile(fileType)) {
                holder.fileIcon.setImageResource(R.drawable.send_file_mp4);
            } else {
                holder.fileIcon.setImageResource(R.drawable.send_file_unknown);
            }
        }
    }

    private void setImageOrVideoPreview(AdapterViewHolder holder, String imageUrl) {
        // An image with a preview photo gets that preview blurred with radius 5 as the background,
        // plus the thumbnail URL. An image without one gets only the URL. Anything else is cleared
        // with an empty URL.
        if (!Strings.isNullOrEmpty(message.getImagePreviewPhoto())
                && FileUtil.isImageFile(message.getFileType()) && !FileUtil.isVideoFile(message.getFileType())) {
            holder.fileLoading.setBackgroundBt(Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto()), 5, false), imageUrl);
        } else if (FileUtil.isImageFile(message.getFileType()) && !FileUtil.isVideoFile(message.getFileType())) {
            holder.fileLoading.setBackgroundBt(null, imageUrl);
        } else {
            holder.fileLoading.setBackgroundBt(null, "");
        }
    }

    private void setValues(AdapterViewHolder holder, View convertView) {
        // Unbinds whatever a recycled view was tied to before binding the progress view to this
        // message's URL.
        DownloadManager.get().unbindUrlWithView(convertView);
        DownloadManager.get().bindViewWithProgressView(holder.fileIcon, holder.fileLoading, message.getFileUploadURL());
        // Non-image files use a white ring; images reset to the default ring colour.
        if (!FileUtil.isImageFile(message.getFileType())) {
            holder.fileLoading.setCircleProgressColor(holder.fileLoading.getContext().getResources().getColor(R.color.white));
        } else {
            holder.fileLoading.resetRingProgressColor();
        }
        holder.fileTitle.setText(message.getFileName());
        // The size is optional. INVISIBLE rather than GONE keeps its layout space.
        if (message.getFileSize().isPresent()) {
            holder.fileInformation.setVisibility(View.VISIBLE);
            holder.fileInformation.setText(FileUtil.formatFileSize(message.getFileSize().get()));
        } else {
            holder.fileInformation.setVisibility(View.INVISIBLE);
        }
        setFileIcon(holder);

        // While the attachment is being sent, the progress view replaces the icon and the upload
        // is started or rejoined. This path needs getUploadFile to be non-null.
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
            ViewUtils.setViewShow(holder.fileLoading);
            ViewUtils.setViewHide(holder.fileIcon);
            if (FileUtil.isImageFile(message.getFileType())) {
                holder.fileIcon.loadImage(URLUtils.getSmallJpgPicUrl_Small(message.getFileUploadURL()));
            } else if (FileUtil.isVideoFile(message.getFileType())) {
                holder.fileIcon.loadImage(URLUtils.getSmallJpgPicUrl_Small(message.getFileUploadURL()));
            }
            setImageOrVideoPreview(holder, URLUtils.getSmallJpgPicUrl_Small(message.getFileUploadURL()));
            if (isLoading()) {
                holder.fileLoading.setStartProgress(true);
                if (FileUtil.isImageFile(message.getFileType())) {
                    holder.fileLoading.setCancelIcon();
                } else {
                    holder.fileLoading.setSendFileCancelIcon();
                }
            } else {
                holder.fileLoading.setStartProgress(false);
                if (FileUtil.isImageFile(message.getFileType())) {
                    holder.fileLoading.setDownloadIcon();
                } else {
                    holder.fileLoading.setSendFileDownIcon();
                }
            }
        }
        // A failed message is mirrored into the upload status before the status icons refresh.
        if (message.getStatus() == Message.Status.FAILED) {
            message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
        }
        updateStatus(holder);
    }

    @Override
    public void setAdapter(ChattingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFinish(AbstractUpload uploadOperation, boolean success, MediaResponseData mediaResponseData, Exception exception) {

        // The shared entry for this UUID, created if missing. Its holder and adapter are those of
        // the latest bind, not necessarily this instance's.
        UploadProgress uploadProgress = getUploadProgress();

        AdapterViewHolder holder = uploadProgress.getHolder();

        ChattingAdapter adapter = uploadProgress.getAdapter();

        // Falls back to the adapter given through setAdapter.
        if (adapter == null) {
            adapter = this.adapter;
        }
        // 上传已被移除的消息不再处理
        Boolean abort = SendFileMessage.removeUploadHashMap.get(message.getUuid());
        if (abort != null && abort) {
            return;
        }
        if (!success) {
            handleFail(uploadOperation, adapter);
        } else {
            // The result is applied only when a holder is bound and the finished operation's file
            // path equals the message's upload file, compared without case; otherwise it is
            // ignored.
            if ((holder != null && Strings.equalsIgnoreCase(message.getUploadFile().getAbsolutePath(), uploadOperation.getFilePath()))) {
                // The server media URL gets the resource prefix. If the result is null, the
                // message is left unchanged.
                String url = CoreUtil.addResourcePrefix(mediaResponseData.getMediaUrl());
                if (url != null) {
                    message.setFileUploadURL(url);
                    message.setImagePreviewPhoto(mediaResponseData.getImagePreviewPhoto());
                    // URL and preview are stored before the status becomes SENDING. Then a delayed
                    // status check is scheduled, the message is sent, and the list refresh rebinds
                    // the row with the uploaded URL.
                    message.setStatus(Message.Status.SENDING);
                    message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
                    SendingMessagePool.checkStatusDelay(message);
                    sendMessage();
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onUploadProgress(AbstractUpload uploadOperation, int progress, int maximum) {

        UploadProgress uploadProgress = getUploadProgress();

        AdapterViewHolder holder = uploadProgress.getHolder();

        // Progress is applied only for file uploads, when the bound progress view is visible and
        // the file path matches. It is also stored as a string in the shared entry.
        if (uploadOperation.getUploadType() == IUpload.UploadType.file &&
                (holder != null && holder.fileLoading != null && holder.fileLoading.getVisibility() == View.VISIBLE) && Strings.equalsIgnoreCase(message.getUploadFile().getAbsolutePath(), uploadOperation.getFilePath())) {
            holder.fileLoading.setProgress(progress);
            uploadProgress.setProgress(String.valueOf(progress));
        }
    }

    private UploadProgress getUploadProgress() {
        // Get-or-create by UUID. Without a message or UUID, a fresh instance is returned that is
        // not stored in the map.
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

    private void handleFail(AbstractUpload uploadOperation, ChattingAdapter adapter) {
        // Does nothing when the operation, message or adapter is null.
        if (uploadOperation != null && message != null && adapter != null) {
            message.setStatus(Message.Status.FAILED);
            message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
            storeFailedMessage();
            adapter.notifyDataSetChanged();
            // Storing null for the UUID makes the next upload call see no entry and queue a new
            // operation.
            SendFileMessage.uploadProgressHashMap.put(message.getUuid(), null);
        }
    }


    protected void upload(AdapterViewHolder holder, String filePath, IUpload.UploadType uploadType) {

        // No upload without the map, a message and a UUID.
        if (SendFileMessage.uploadProgressHashMap == null || message == null || message.getUuid() == null) {
            return;
        }

        UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
        // First bind for this UUID: create the entry and queue exactly one new operation. This
        // needs the adapter from setAdapter, since its queue runs the upload.
        if (uploadProgress == null) {
            uploadProgress = new UploadProgress();
            if (message != null && message.getUuid() != null) {
                SendFileMessage.uploadProgressHashMap.put(message.getUuid(), uploadProgress);
            }
            uploadProgress.setHolder(holder);
            uploadProgress.setAdapter(adapter);

            uploadProgress.setProgress(String.valueOf(0));
            AbstractUpload uploadOperation = new UploadOperationExt();
            uploadOperation.setFilePath(filePath);
            uploadOperation.setUploadType(uploadType);
            uploadOperation.setRoomId(message.getRoomId());
            // The operation holds this row strongly and calls it back for progress and completion.
            uploadOperation.setStrongReference(this);
            uploadOperation.setFileName(message.getFileName());
            uploadOperation.setCallback(this);
            uploadProgress.setUploadOperation(uploadOperation);
            adapter.getQueue().addOperation(uploadOperation);
        } else {
            // getUploadProgress returns the existing entry here. No new operation is queued; the
            // holder, adapter and callback are re-pointed to this instance so progress and
            // completion reach the row now on screen.
            uploadProgress = getUploadProgress();
            uploadProgress.setHolder(holder);
            uploadProgress.setAdapter(adapter);
            AbstractUpload uploadOperation = uploadProgress.getUploadOperation();
            if (uploadOperation != null) {
                uploadOperation.setFilePath(filePath);
                uploadOperation.setUploadType(uploadType);
                uploadOperation.setFileName(message.getFileName());
                uploadOperation.setStrongReference(this);
                uploadOperation.setCallback(this);
            }
        }
        // Refreshes the status icon after starting or rejoining the upload.
        updateStatus(holder);
    }

    protected int getConvertViewId() {
        // Subclasses may override the layout; getView inflates whatever id this returns.
        return R.layout.chat_row_send_file;
    }

    /**
     * Called from onFinish once the upload succeeded and the message carries its uploaded URL.
     */
    protected abstract void sendMessage();

    /**
     * Called from handleFail after the message is marked FAILED.
     */
    protected abstract void storeFailedMessage();


}
