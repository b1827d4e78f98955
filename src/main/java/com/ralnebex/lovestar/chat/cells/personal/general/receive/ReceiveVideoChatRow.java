/*
 * Renders a received video message as a chat list row. getView inflates or reuses the row, keeps
 * its child views in an AdapterViewHolder stored as the view tag, and then calls setValues to fill
 * them from the current message. setValues tags the picture view with the message UUID and shows a
 * blurred preview. It then sets up the progress ring and duration label through setVideoInfoView,
 * and works out a thumbnail path that loadThumbnail loads. Subclasses supply only the layout,
 * through getConvertViewId.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.utils.ByteUtil;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.common.util.CoreUtil;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.HttpDownloader;
import com.ralnebex.lovestar.utils.Definition;
import com.ralnebex.lovestar.utils.FileUtil;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.StringUtil;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

/**
 * 接收的视频消息的布局
 */
public abstract class ReceiveVideoChatRow extends AbstractReceiveChatRow {

    /**
     * Holder bound by the latest getView call and returned by getHolder. It is replaced on every
     * bind, so it refers to whichever row view this object filled last.
     */
    private AdapterViewHolder adapterViewHolder;



    /**
     * Returns null until getView has run at least once.
     */
    @Override
    public AdapterViewHolder getHolder() {
        return adapterViewHolder;
    }

    /**
     * A fresh row inflates the subclass layout, looks up its child views once and stores the
     * holder as the tag. A recycled row reads the holder back from the tag. In both cases the
     * progress ring is stopped before setValues, so setVideoInfoView restarts it only when a
     * download is running or queued.
     */
    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder adapterViewHolder;
        if (convertView == null) {
            adapterViewHolder = new AdapterViewHolder();
            // Inflated with no parent, so the layout_* attributes on the layout's root are not
            // applied relative to the list.
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            View llContentFrame = convertView.findViewById(R.id.llContentFrame);
            // The content frame is optional in subclass layouts; when it is absent, the holder
            // field stays null on a new holder.
            if(llContentFrame != null){
                adapterViewHolder.llContentFrame = (LinearLayout) llContentFrame;
            }
            adapterViewHolder.customHeadPortrait = (CustomRoundImage) convertView.findViewById(R.id.ivPersonalChatImage);
            adapterViewHolder.fromPictureView =
                (RoundedImageView) convertView.findViewById(R.id.ivPictureView);
            adapterViewHolder.fileLoading = (RoundProgressBar) convertView.findViewById(R.id.videoLoading);
            // Puts the picture view in video mode. The size bounds that follow are dp values
            // converted to pixels: at least 120 by 80 and at most 180 by 200.
            adapterViewHolder.fromPictureView.setIsVideo(true);

            // 视频的时候，改变最小最大宽高
            adapterViewHolder.fromPictureView.setMinimumWidth(ViewUtils.dip2px(120));
            adapterViewHolder.fromPictureView.setMinimumHeight(ViewUtils.dip2px(80));
            adapterViewHolder.fromPictureView.setMaxWidth(ViewUtils.dip2px(180));
            adapterViewHolder.fromPictureView.setMaxHeight(ViewUtils.dip2px(200));

            adapterViewHolder.videoDurationText = (TextView) convertView.findViewById(R.id.videoDurationText);
            adapterViewHolder.videoDurationLinearLayout =
                (LinearLayout) convertView.findViewById(R.id.llVideoDuration);
            adapterViewHolder.destructVideo = (ImageView) convertView.findViewById(R.id.ivDestructVideo);
            adapterViewHolder.chatMessageDetailedTime =
                    (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            adapterViewHolder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            adapterViewHolder.chatMessageReadNumber = (TextView) convertView.findViewById(R.id.chatRowReadNumberLabel);
            adapterViewHolder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(adapterViewHolder);
        }else{
            adapterViewHolder = (AdapterViewHolder) convertView.getTag();
        }
        // Stored before setValues so that getHolder already returns the holder being filled.
        this.adapterViewHolder = adapterViewHolder;
        adapterViewHolder.fileLoading.setStartProgress(false);
        setValues(adapterViewHolder);
        // The picture view serves as the anchor for this row's popup menu.
        addPopupMenuViewTag(adapterViewHolder.fromPictureView);
        return convertView;
    }

    /**
     * Does work only when the picture view's tag equals this message's UUID, the value setValues
     * assigns. A view tagged for another message is left untouched.
     */
    private void loadThumbnail(final AdapterViewHolder adapterViewHolder, final String path) {
        if(adapterViewHolder.fromPictureView.getTag() != null &&
            Strings.equals(
                String.valueOf(adapterViewHolder.fromPictureView.getTag()),
                message.getUuid())) {

            // Falls back to Definition.DEFAULT_VIDEO_SIZE when the message has no size, and
            // requests the thumbnail at double that size, so 160 by 90 is loaded at 320 by 180.
            ImageSize imageSize = message.getImageSize().or(Definition.DEFAULT_VIDEO_SIZE);
            adapterViewHolder.fromPictureView.loadFromChatRoomVideoThumbnail(path,
                R.drawable.received_image_holder, message.getImagePreviewPhoto(),
                false, imageSize.getWidth() * 2, imageSize.getHeight() * 2, true, Optional.absent());

            // A progress above -1 means HttpDownloader is tracking this URI, so the video load is
            // rebound to this view and progress ring using the prefixed resource URI. Otherwise,
            // if the file is already on disk and message info can be built, a download-succeeded
            // broadcast is sent for it.
            if (HttpDownloader.getDownloaderProgress(message.getPictureUri()) > -1) {
                DownloadManager.get().loadVideo(CoreUtil.addResourcePrefix(message.getPictureUri()),
                    adapterViewHolder.fromPictureView, adapterViewHolder.fileLoading, HttpOperation.INVALID_ROOM_ID,
                    MultimediaMessageUtils.createMessageInfoIfMissingData(message));
            } else if (FileUtil.isDownLoadFile(message.getPictureUri()) &&
                    MultimediaMessageUtils.createMessageInfoIfMissingData(message).isPresent()) {
                DownloadManager.get().broadcastFileDownloadSucceed(message.getPictureUri(),
                        MultimediaMessageUtils.createMessageInfoIfMissingData(message));
            }
        }
    }

    /**
     * getDimension returns the corner radius in pixels as a float, which is truncated to an int
     * here.
     */
    private void setPictureViewStyle(AdapterViewHolder adapterViewHolder){
        int rid = (int)context.getResources().getDimension(R.dimen.chat_message_bg_corner_radius);
        adapterViewHolder.fromPictureView.setCornerRadius(rid);
    }

    /**
     * The order of steps matters here. The UUID tag is set first because loadThumbnail compares
     * against it, and the default size is applied before any image is loaded into the view.
     */
    private void setValues(AdapterViewHolder adapterViewHolder) {
        adapterViewHolder.fromPictureView.setTag(message.getUuid());
        ImageSize imageSize = message.getImageSizeOrDefault();
        adapterViewHolder.fromPictureView.updateDefaultSize(imageSize.getWidth(), imageSize.getHeight());
        setPictureViewStyle(adapterViewHolder);
        // The preview photo carried in the message is decoded, blurred and set as the picture
        // view's preview image.
        adapterViewHolder.fromPictureView
            .setImagePreView(Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto()), 5, false));
        setVideoInfoView(adapterViewHolder);
        // A thumbnail is looked up only for VIDEO messages that have a non-empty picture URI.
        if (!Strings.isNullOrEmpty(message.getPictureUri())
                &&  message.getType() == MessageContent.Type.VIDEO) {
            String thumbnailPath;
            // For an external host, the URL suffix is swapped for ".jpg" and that URL is mapped to
            // its HTTP cache path. For an internal host, the suffix is swapped for ".webp" and the
            // result is used directly. For example, ".../clip.mp4" becomes ".../clip.jpg".
            // String.replace changes every occurrence of the suffix text, not only the one at the
            // end.
            if(!LbHttpServerManager.INSTANCE.isInternalResourceHost(message.getPictureUri())) {
                String suffix = StringUtil.getUrlSuffixStr(message.getPictureUri());
                String originalVideoUrl = message.getPictureUri();
                originalVideoUrl = originalVideoUrl.replace(suffix, ".jpg");
                thumbnailPath = CacheManager.get().getHttpCachPath(originalVideoUrl, false);
            }else {
                thumbnailPath = message.getPictureUri().replace(
                        StringUtil.getUrlSuffixStr(message.getPictureUri()), ".webp");
            }
            loadThumbnail(adapterViewHolder, thumbnailPath);
        }

        // The top margin is reset to 0 on every bind, so a recycled view does not keep another
        // value. The cast requires the ring's parent to be a LinearLayout.
        LinearLayout.LayoutParams progressLayoutParams =
                         (LinearLayout.LayoutParams) adapterViewHolder.fileLoading.getLayoutParams();
        progressLayoutParams.topMargin = 0;
        adapterViewHolder.fileLoading.setLayoutParams(progressLayoutParams);

        // The time label, head portrait and status are filled after the media views.
        timeShow(adapterViewHolder);

        setHeadPortrait(adapterViewHolder);

        updateStatus(adapterViewHolder);
    }

    /**
     * Layout for new rows; it must contain every view id looked up in getView.
     */
    protected abstract int getConvertViewId();

    /**
     * Makes no background change for this row type.
     */
    @Override
    public void setBackground(AdapterViewHolder adapterViewHolder) {

    }

    /**
     * Chooses the progress ring icon, the self-destruct flags and the duration and size label from
     * the message and its download state.
     */
    private void setVideoInfoView(final AdapterViewHolder adapterViewHolder){
        // 阅后即焚消息时显示阅后即焚的按钮，并且按钮显示的宽度要比别的时候小
        if (message.isDestructMode()) {
            adapterViewHolder.fileLoading.setIsDestructMode(true);
            adapterViewHolder.videoDurationText.setMaxWidth(ViewUtils.dip2px(72));
        } else {
            adapterViewHolder.fileLoading.setIsDestructMode(false);
            adapterViewHolder.videoDurationText.setMaxWidth(Integer.MAX_VALUE);
        }

        // 是否停止播放动画
        if (HttpDownloader.getDownloaderProgress(message.getPictureUri()) > -1 ||
            DownloadManager.get().hasMediaDownloadWaitingTask(message.getPictureUri())) {
            // A running or queued download shows the cancel icon with the ring animating.
            // Otherwise a downloaded file shows the play icon and a missing file shows the
            // download icon.
            adapterViewHolder.fileLoading.setCancelIcon();
            adapterViewHolder.fileLoading.setStartProgress(true);
        } else {
            if (FileUtil.isDownLoadFile(message.getPictureUri())) {
                adapterViewHolder.fileLoading.setPlayIcon();
            } else {
                adapterViewHolder.fileLoading.setDownloadIcon();
            }
        }
        adapterViewHolder.fileLoading.setCentreColor(context.getResources().getColor(R.color.black50));

        // 阅后即焚消息设置粒子动画映像
        if (message.isDestructMode()) {
            adapterViewHolder.fromPictureView.setIsDestruct(true);
        } else {
            adapterViewHolder.fromPictureView.setIsDestruct(false);
        }

        // The ring is shown whatever icon it carries. A missing duration counts as 0, so the label
        // branch below is skipped only when the stored duration is negative, and then the destruct
        // icon is hidden.
        ViewUtils.setViewShow(adapterViewHolder.fileLoading);
        // 设置视频时间长度
        if (message.getVideoDuration().or(0) >= 0) {
            // 阅后即焚消息
            if (message.isDestructMode()) {
                ViewUtils.setViewShow(adapterViewHolder.destructVideo);
            } else {
                ViewUtils.setViewHide(adapterViewHolder.destructVideo);
            }
            // 设置视频信息的背景，如果视频大小为0，则没有背景，只显示阅后即焚图标；有视频大小，才显示背景，和视频时间、大小
            if (message.getVideoSize().or(0l) > 0) {
                // The label reads as "duration, size" using the StringUtil formatters. intValue
                // truncates any size above Integer.MAX_VALUE.
                adapterViewHolder.videoDurationLinearLayout.setBackgroundResource(R.drawable.bg_chat_image_message_status);
                ViewUtils.setViewShow(adapterViewHolder.videoDurationText);
                // 设置视频时间和大小
                adapterViewHolder.videoDurationText.setText(
                        StringUtil.getVideoDuration(message.getVideoDuration().or(0)) + ", "
                                + StringUtil.getVideoSize(message.getVideoSize().or(0l).intValue()));
            } else {
                // With a size of 0 or no size, the label is hidden and the background is made
                // transparent. The destruct icon is shown even when the message is not in destruct
                // mode, which overrides the choice made just above.
                ViewUtils.setViewHide(adapterViewHolder.videoDurationText);
                adapterViewHolder.videoDurationLinearLayout.setBackgroundColor(getColor(R.color.transparent));
                ViewUtils.setViewShow(adapterViewHolder.destructVideo);
            }
        } else {
            // 隐藏阅后即焚图标
            ViewUtils.setViewHide(adapterViewHolder.destructVideo);
        }

    }
}
