/*
 * Renders a received file message as a chat row and lets the user start or cancel its download.
 * getView inflates the subclass layout only when no recycled view is passed, caches the child
 * views in an AdapterViewHolder stored as the view's tag, and then rebinds that holder on every
 * call. Binding ties the icon and progress views to the message's upload URL in the shared
 * DownloadManager singleton, fills in the name and size, and uses setIcon to decide between a
 * finished-file icon and a progress view. loadFile and cancelLoadFile switch the progress view
 * between its cancel and download states and start or stop the download keyed by that same URL.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.URLUtils;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;

public abstract class ReceiveFileChatRow extends AbstractReceiveChatRow {

    /**
     * 获取convertView Id
     */
    protected abstract int getConvertViewId();

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder adapterViewHolder;
        // Recycled rows must come from this method, since the else branch casts the view's tag
        // back to an AdapterViewHolder.
        if (convertView == null) {
            adapterViewHolder = new AdapterViewHolder();
            // The null parent means the layout's root attributes are not turned into layout params
            // for a parent.
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);

            View llContentFrame = convertView.findViewById(R.id.llContentFrame);
            // The content frame is optional; layouts without it leave the new holder's field null.
            if (llContentFrame != null) {
                adapterViewHolder.llContentFrame = (LinearLayout) llContentFrame;
            }

            adapterViewHolder.fileIcon = convertView.findViewById(R.id.fileIcon);
            adapterViewHolder.fileLoading = convertView.findViewById(R.id.fileLoading);
            adapterViewHolder.fileTitle = convertView.findViewById(R.id.fileTitle);
            adapterViewHolder.fileInformation = convertView.findViewById(R.id.fileInformation);
            adapterViewHolder.customHeadPortrait = convertView.findViewById(R.id.ivPersonalChatImage);
            adapterViewHolder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            adapterViewHolder.messageStatusLayout = convertView.findViewById(R.id.messageStatusLayout);
            adapterViewHolder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            adapterViewHolder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            adapterViewHolder.chatMessageReadNumber = convertView.findViewById(R.id.chatRowReadNumberLabel);
            adapterViewHolder.sendFailedIcon = convertView.findViewById(R.id.ivSendStatusFailed);
            adapterViewHolder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(adapterViewHolder);
        } else {
            adapterViewHolder = (AdapterViewHolder) convertView.getTag();
        }

        // For a URL that counts as downloaded but is not a local file, a success broadcast is sent
        // for each message info in the returned set; an empty set sends nothing.
        if (isFileDownload() && !FileUtil.isLocalFile(message.getFileUploadURL())) {
            for (DownloadManager.MultimediaMessageInfo messageInfo: MultimediaMessageUtils.createMessageInfoIfMissingData(message).asSet()) {
                DownloadManager.get().broadcastFileDownloadSucceed(
                        message.getFileUploadURL(),
                        Lists.newArrayList(messageInfo));
            }
        }

        // Values are bound before the avatar and the popup tag, and the bubble set at inflation is
        // the view that gets the popup tag.
        setValues(adapterViewHolder);
        setHeadPortrait(adapterViewHolder);
        addPopupMenuViewTag(adapterViewHolder.getBubble());
        return convertView;
    }

    private boolean isFileDownload() {
        return FileUtil.isDownLoadFile(message.getFileUploadURL());
    }

    @Override
    public void setBackground(AdapterViewHolder adapterViewHolder) {
        super.setBackground(adapterViewHolder);
    }

    /**
     * set value and info
     */
    private void setValues(AdapterViewHolder adapterViewHolder) {
        // Unbinding first detaches a recycled icon from whatever URL it was bound to before, so
        // progress updates for an earlier message do not reach this row.
        DownloadManager.get().unbindUrlWithView(adapterViewHolder.fileIcon);
        DownloadManager.get().bindViewWithProgressView(
                adapterViewHolder.fileIcon,
                adapterViewHolder.fileLoading,
                message.getFileUploadURL()
        );

        adapterViewHolder.fileTitle.setText(message.getFileName());

        // When no size is known the label becomes INVISIBLE rather than GONE, so it still takes up
        // its space in the row.
        if (message.getFileSize().isPresent()) {
            adapterViewHolder.fileInformation.setVisibility(View.VISIBLE);
            // Each visibility change is also reported to the GrowingIO SDK through VdsAgent.
            VdsAgent.onSetViewVisibility(adapterViewHolder.fileInformation, View.VISIBLE);
            adapterViewHolder.fileInformation.setText(FileUtil.formatFileSize(message.getFileSize().get()));
        } else {
            adapterViewHolder.fileInformation.setVisibility(View.INVISIBLE);
            VdsAgent.onSetViewVisibility(adapterViewHolder.fileInformation, View.INVISIBLE);
        }

        setIcon(adapterViewHolder);
        updateStatus(adapterViewHolder);
        timeShow(adapterViewHolder);
    }

    /**
     * The progress view is switched to its running state with a cancel icon right away, while the
     * download itself waits in the callback until the network is connected.
     */
    public void loadFile(final AdapterViewHolder adapterViewHolder) {
        adapterViewHolder.fileLoading.setStartProgress(true);
        adapterViewHolder.fileLoading.setCancelIcon();

        DownloadManager.get().startMediaDownloadTaskWhenNetworkConnected(
                message.getFileUploadURL(), () -> {
                    // A download is started only when the last attempt failed or the URL is not
                    // yet in ChatImages. Otherwise the callback does nothing.
                    if (DownloadManager.get().isFailedDownloadInChatRoom(message.getFileUploadURL())
                            || !ChatImages.alreadyDownloadedImage(message.getFileUploadURL())) {
                        DownloadManager.get().restartDownloadInChatRoom(message.getFileUploadURL());

                        HttpOperation operation = DownloadManager.get().loadFileInChatRoom(
                                message.getFileUploadURL(),
                                adapterViewHolder.fileIcon,
                                adapterViewHolder.fileLoading,
                                message.getRoomType(),
                                message.getRoomId(),
                                message.getUuid(),
                                MessageContent.Type.FILE
                        );

                        // The or(0L) lets get() run only when a size is present: a size of 2048
                        // sets a total of 2048, while an absent size gives 0 and the total is
                        // skipped. A null operation is also skipped.
                        if (operation != null && message.getFileSize().or(0L) > 0) {
                            operation.setFileTotalCount(message.getFileSize().get());
                        }
                    }
                }
        );
    }

    /**
     * Undoes what loadFile shows on screen, going back to the download icon, and cancels the
     * download for the message URL.
     */
    public void cancelLoadFile(final AdapterViewHolder adapterViewHolder) {
        adapterViewHolder.fileLoading.setStartProgress(false);
        adapterViewHolder.fileLoading.setDownloadIcon();

        DownloadManager.get().cancelDownload(message.getFileUploadURL());
    }

    /**
     * 设置消息图标
     */
    private void setIcon(AdapterViewHolder adapterViewHolder) {
        // The icon is chosen in this order: an empty file type gives the unknown icon; otherwise
        // an icon found from the file name wins when its id is above 0, then an image gets a small
        // thumbnail URL, a video gets the mp4 icon, and anything else the unknown icon.
        String fileType = message.getFileType();

        if (Strings.isNullOrEmpty(fileType)) {
            adapterViewHolder.fileIcon.setImageResource(R.drawable.receive_file_unknown);
        } else {
            int iconId = FileUtil.getReceiveFileIconByFileName(message.getFileName());
            if (iconId > 0) {
                adapterViewHolder.fileIcon.setImageResource(iconId);
            } else if (FileUtil.isImageFile(fileType)) {
                adapterViewHolder.fileIcon.loadImage(
                        URLUtils.getSmallJpgPicUrl_Small(message.getFileUploadURL()));
            } else if (FileUtil.isVideoFile(fileType)) {
                adapterViewHolder.fileIcon.setImageResource(R.drawable.received_file_mp4);
            } else {
                adapterViewHolder.fileIcon.setImageResource(R.drawable.receive_file_unknown);
            }
        }

        // Once the file counts as downloaded, only the icon is shown. Otherwise the progress view
        // takes the icon's place.
        if (FileUtil.isDownLoadFile(message.getFileUploadURL())) {
            ViewUtils.setViewShow(adapterViewHolder.fileIcon);
            ViewUtils.setViewHide(adapterViewHolder.fileLoading);
        } else {
            // Images with a preview string get a blurred preview bitmap plus the thumbnail URL as
            // the progress background. Images without one get only the URL, and other files get an
            // empty background.
            if (!Strings.isNullOrEmpty(message.getImagePreviewPhoto())
                    && FileUtil.isImageFile(fileType) && !FileUtil.isVideoFile(fileType)) {
                // 模糊处理
                Bitmap bitmap = Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto()), 5, false);
                adapterViewHolder.fileLoading.setBackgroundBt(bitmap, URLUtils.getSmallJpgPicUrl_Small(message.getFileUploadURL()));
            } else if (FileUtil.isImageFile(fileType) && !FileUtil.isVideoFile(fileType)) {
                adapterViewHolder.fileLoading.setBackgroundBt(null, URLUtils.getSmallJpgPicUrl_Small(message.getFileUploadURL()));
            } else {
                adapterViewHolder.fileLoading.setBackgroundBt(null, "");
            }
            // A row bound while its download is running or queued calls loadFileInChatRoom again
            // for the new views and shows the cancel icon. Otherwise the row shows the idle
            // download state.
            if (isLoading()) {
                DownloadManager.get().loadFileInChatRoom(
                        message.getFileUploadURL(),
                        adapterViewHolder.fileIcon,
                        adapterViewHolder.fileLoading,
                        message.getRoomType(),
                        message.getRoomId(),
                        message.getUuid(),
                        MessageContent.Type.FILE);
                adapterViewHolder.fileLoading.setCancelIcon();
            } else {
                adapterViewHolder.fileLoading.setStartProgress(false);
                adapterViewHolder.fileLoading.setDownloadIcon();
            }
            ViewUtils.setViewShow(adapterViewHolder.fileLoading);
            ViewUtils.setViewHide(adapterViewHolder.fileIcon);
        }
    }

    /**
     * Any recorded progress of 0 or more, or a waiting task in DownloadManager, counts as loading;
     * a progress value of -1 with no waiting task does not.
     */
    private boolean isLoading() {
        return HttpDownloader.getDownloaderProgress(message.getFileUploadURL()) > -1 || DownloadManager.get().hasMediaDownloadWaitingTask(message.getFileUploadURL());
    }
}
