/*
 * Shows an outgoing GIF chat row and runs its upload. getView inflates a row or reuses one, clears
 * images left from a different URL, then binds the message. While the message is in
 * SENDING_ATTACHMENT, binding queues an upload on the adapter's queue. Upload state lives in a
 * static map keyed by message UUID, so a rebound row shows the running progress instead of
 * starting another upload. Upload callbacks always update the message, but touch the view only
 * while it is still tagged with this message. On success they call sendImage, and on failure
 * storeFailedMessage; setAdapter must run before any upload is queued.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.lanvevo.android.utils.ByteUtil;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.chat.ChattingAdapter;
import com.ralnebex.lovestar.chat.SendingMessagePool;
import com.ralnebex.lovestar.chat.cells.IChatRowDependenceAdapter;
import com.ralnebex.lovestar.chat.cells.UploadProgress;
import com.ralnebex.lovestar.chat.image.SendFileMessage;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;
import com.ralnebex.lovestar.utils.glide.RoundedCornersTransformation;
import com.ralnebex.lovestar.widget.UploadGifView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

/**
 * 描述: 发送Gif图片
 */


public abstract class SendGifChatRow extends SendChatRow implements IUpload.UploadOperationCallback, IChatRowDependenceAdapter {
    /**
     * Set through setAdapter. It is the queue owner for new uploads, and onFinish falls back to it
     * when the shared progress entry has no adapter.
     */
    private ChattingAdapter m_adapter;

    /**
     * Builds the holder once per inflated view and keeps it as the view tag, so a reused
     * convertView skips every findViewById. Each call, new or reused, then clears stale images,
     * binds the values and sets the head portrait.
     */
    @Override
    public View getView(View convertView, final ViewGroup parent) {
        AdapterViewHolder h;
        if (convertView == null) {
            h = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            // Not every layout has this frame, so the holder field is set only when the view
            // exists.
            View llContentFrame = convertView.findViewById(R.id.llContentFrame);
            if (llContentFrame != null) {
                h.llContentFrame = (LinearLayout) llContentFrame;
            }

            h.customHeadPortrait = (CustomRoundImage) convertView.findViewById(R.id.ivPersonalChatImage);
            h.flHeaderLayout = convertView.findViewById(R.id.flHeaderLayout);
            h.toGifView = (UploadGifView) convertView.findViewById(R.id.ivPictureView);
            h.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            h.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            h.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            h.chatMessageReadNumber = (TextView) convertView.findViewById(R.id.chatRowReadNumberLabel);
            h.sendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendStatusFailed);
            h.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            h.imageTxt = (AutoLinkTextView) convertView.findViewById(R.id.imageTxt);
            setTextTypeface(h.imageTxt);

            convertView.setTag(h);
        } else {
            h = (AdapterViewHolder) convertView.getTag();
        }

        // Must run before setValues, because it compares the URL recorded on the previous bind
        // with the current message's URL.
        cleanConvertViewCache(convertView);

        setValues(h, convertView);
        setHeadPortrait(h);
        return convertView;
    }

    /**
     * The current URL is the local picture URI, or sendUrl when that is empty. Bitmap, mask and
     * preview are cleared only when the recorded URL is non-empty and differs ignoring case. For
     * example, recorded "a.gif" and current "b.gif" clears them, while "A.GIF" against "a.gif"
     * keeps them. The new URL is recorded on every call.
     */
    private void cleanConvertViewCache(View convertView) {
        Object imageUri = convertView.getTag(R.id.image_url_tag);
        String url;
        if (Strings.isNullOrEmpty(message.getPictureUri())) {
            url = message.getSendUrl();
        } else {
            url = message.getPictureUri();
        }
        if (imageUri != null) {
            if (!Strings.isNullOrEmpty(imageUri.toString()) && !Strings.equalsIgnoreCase(imageUri.toString(), url)) {
                UploadGifView uploadGifView = (UploadGifView) convertView.findViewById(R.id.ivPictureView);
                uploadGifView.getImageView().setImageBitmap(null);
                uploadGifView.getImageView().setMaskImageBitmap(null);
                uploadGifView.getImageView().setImagePreView(null);
            }
        }
        convertView.setTag(R.id.image_url_tag, url);
    }

    /**
     * Called from handleFail after the message has been marked FAILED.
     */
    protected abstract void storeFailedMessage();

    /**
     * Called from onFinish after sendUrl, the preview photo and SENDING status have been set on
     * the message.
     */
    protected abstract void sendImage();

    /**
     * Takes the holder and adapter from this message's shared progress entry, with m_adapter as
     * the fallback adapter. It returns at once if the message was marked removed. A failure goes
     * to handleFail, and a success is handled only for GIF operations.
     */
    @Override
    public void onFinish(AbstractUpload operation, boolean isSuc, MediaResponseData mediaResponse, Exception excption) {
        UploadProgress uploadProgress = getUploadProgress();
        AdapterViewHolder holder = uploadProgress.getHolder();
        ChattingAdapter adapter = uploadProgress.getAdapter();
        if (adapter == null) {
            adapter = m_adapter;
        }
        // A missing entry counts as not removed; only an explicit true stops the callback.
        Boolean isDelete = SendFileMessage.removeUploadHashMap.get(message.getUuid());
        if (isDelete != null && isDelete) {
            return;
        }
        if (!isSuc) {
            handleFail(operation, adapter);
            return;
        }

        if (operation.isGif()) {
            // Stores the final "100" in the shared entry; onUploadProgress never stores it because
            // it caps the value at 99.
            uploadProgress.setProgress("100");
            String sendUrl = mediaResponse.getMediaUrl();
            // Image status 5 is the value updateStatus treats as finished: it shows the view and
            // restores the destruct overlay.
            message.setImageStatus(5);
            message.setSendUrl(sendUrl);
            if (holder != null) {
                if (holder.toGifView != null
                        && holder.toGifView.getVisibility() == View.VISIBLE) {
                    // The holder may have been recycled for another message. The view is touched
                    // only if it is still bound to this message.
                    if (isBoundToMessage(holder)) {
                        holder.toGifView.uploadFinish();
                        if (message.isDestructMode()) {
                            holder.toGifView.getImageView().setCenterDestruct();
                        }
                    }
                }
            }
            // The message fields are set before sendImage so that the send can use the uploaded
            // URL and preview.
            message.setImagePreviewPhoto(mediaResponse.getImagePreviewPhoto());
            message.setStatus(Message.Status.SENDING);
            message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
            sendImage();
            SendingMessagePool.checkStatusDelay(message);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reported 100 is capped at 99, so a completed-looking bar appears only once onFinish confirms
     * success. The shared progress is stored only while the holder is still bound to this message,
     * so it is not updated while the row shows another message.
     */
    @Override
    public void onUploadProgress(AbstractUpload operation, int current, int total) {
        if (current == 100) {
            current = 99;
        }
        UploadProgress uploadProgress = getUploadProgress();
        AdapterViewHolder holder = uploadProgress.getHolder();
        if (operation.isGif()) {
            if (holder != null) {
                if (holder.toGifView != null && holder.toGifView.getVisibility() == View.VISIBLE) {
                    if (isBoundToMessage(holder)) {
                        holder.toGifView.setProgressText(current);
                        holder.toGifView.getImageView().setNotDestruct();
                        uploadProgress.setProgress(String.valueOf(current));
                    }
                }
            }
        }
    }

    @Override
    public void setAdapter(ChattingAdapter adapter) {
        this.m_adapter = adapter;
    }

    /**
     * Finds this message's entry by UUID or creates one. A new entry is stored only when the UUID
     * is non-null, so without a UUID each call returns a fresh, unshared entry.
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
     * Activity.isDestroyed exists from API 17. On older versions, or when the context is not an
     * Activity, this returns false.
     */
    private boolean isActivityDestroyed(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && (context instanceof Activity) && ((Activity) context).isDestroyed();
    }

    /**
     * setImageView tags the GIF view with its message, so matching UUIDs mean a recycled holder
     * still shows this message. A non-ChatMessage tag or a null UUID gives false.
     */
    private boolean isBoundToMessage(AdapterViewHolder holder) {
        Object tag = holder.toGifView.getTag();
        return tag instanceof ChatMessage && message.getUuid() != null
                && message.getUuid().equals(((ChatMessage) tag).getUuid());
    }

    /**
     * Returns without marking anything if the operation, message or adapter is null. Otherwise it
     * marks the message FAILED with image status 5. It reloads the local file into the view only
     * when the view is still bound and the activity is alive. Then it stores the failed message
     * and refreshes the list.
     */
    private void handleFail(AbstractUpload operation, ChattingAdapter adapter) {
        if (operation == null || message == null || adapter == null) {
            return;
        }
        UploadProgress uploadProgress = getUploadProgress();
        AdapterViewHolder holder = uploadProgress.getHolder();
        message.setStatus(Message.Status.FAILED);
        message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
        message.setImageStatus(5);
        String filePath = operation.getFilePath();
        if (!Strings.isNullOrEmpty(filePath)) {
            if (holder != null && holder.toGifView != null && isBoundToMessage(holder)
                    && !isActivityDestroyed(context)) {
                Glide.with(context)
                        .load(filePath)
                        .centerCrop()
                        .placeholder(R.drawable.received_image_holder)
                        .bitmapTransform(new RoundedCornersTransformation(context, 12, 2))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.drawable.album_load_failure)
                        .into(holder.toGifView.getImageView());
            }
        }
        storeFailedMessage();
        adapter.notifyDataSetChanged();
        // Clears the entry, so a later bind starts with no recorded progress and getUploadProgress
        // makes a new entry.
        SendFileMessage.uploadProgressHashMap.put(message.getUuid(), null);
    }

    /**
     * Shows the blurred preview at once, and starts or resumes the upload while the attachment is
     * still being sent, preferring the local picture URI over sendUrl. The tag set here is what
     * isBoundToMessage checks in the upload callbacks.
     */
    private void setImageView(AdapterViewHolder h) {
        h.toGifView.getImageView().setImagePreView(Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto()), 5, false));
        if (Message.Status.SENDING_ATTACHMENT == message.getStatus()) {
            String path = Strings.isNullOrEmpty(message.getPictureUri()) ? message.getSendUrl() : message.getPictureUri();
            uploadDoInBackground(h, path, IUpload.UploadType.gif, message.isOriginalImage());
        }
        ViewUtils.setViewShow(h.toGifView);
        setPictureStyle(h);
        h.toGifView.setTag(message);
        if (message.isDestructMode()) {
            h.toGifView.getImageView().setCenterDestruct();
        } else {
            h.toGifView.getImageView().setNotDestruct();
        }
    }


    /**
     * The corner radius comes from a dimension resource, and the int cast drops any fraction of a
     * pixel.
     */
    private void setPictureStyle(AdapterViewHolder h) {
        int corenrRadius = (int) context.getResources().getDimension(R.dimen.chat_message_bg_corner_radius);
        h.toGifView.setCorenrRadius(corenrRadius);
    }

    /**
     * Detaches the reused view from DownloadManager before rebinding. A FAILED message is forced
     * to image status 5, so updateStatus takes the finished branch. The caption width is read only
     * after setImageView has bound the image view.
     */
    private void setValues(AdapterViewHolder h, View convertView) {
        DownloadManager.get().unbindUrlWithView(convertView);
        h.toGifView.setIsDestruct(message.isDestructMode());
        setImageView(h);
        if (message.getStatus() == Message.Status.FAILED) {
            message.setImageStatus(5);
        }
        int width = h.toGifView.getLayoutParams().width;
        setImageTxt(h, width);

        addPopupMenuViewTag(h.toGifView);
        addPopupMenuViewTag(h.imageTxt);
        updateStatus(this.message, h);
    }

    /**
     * The caption shows only when the content text is non-blank after trimming. Its width then
     * matches the image, and the status layout is anchored to the caption; otherwise the status is
     * anchored to the image.
     */
    private void setImageTxt(AdapterViewHolder h, int width) {
        if (message.getContentTextView() != null && message.getContentTextView().getEditableText() != null && message.getContentTextView().getEditableText().toString().trim().length() != 0) {
            h.imageTxt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(h.imageTxt, View.VISIBLE);
            setStatusThem(h, true);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.imageTxt.getLayoutParams();
            layoutParams.width = width;
            h.imageTxt.setLayoutParams(layoutParams);
            h.imageTxt.setAutoLink(message.getContentTextView().getEditableText(), message);
            changedStatusViewPosition(h, R.id.imageTxt);

        } else {
            h.imageTxt.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(h.imageTxt, View.GONE);
            changedStatusViewPosition(h, R.id.ivPictureView);
            setStatusThem(h, false);
        }
        if (h.imageTxt != null) {
            h.imageTxt.setLinkTextColor(ContextCompat.getColor(context, R.color.link_text_to_color));
        }
    }

    /**
     * With no caption, the status sits over the image: 7dp margin, the image-status background and
     * white text. With a caption: 4dp margin, a transparent background and the detailed-time
     * colour.
     */
    private void setStatusThem(AdapterViewHolder h, boolean hasTxt) {
        if (!hasTxt) {
            setStatusLayoutThemStyle(h, ViewUtils.dip2px(7f), R.drawable.bg_chat_image_message_status, getColor(R.color.white));
        } else {
            setStatusLayoutThemStyle(h, ViewUtils.dip2px(4f), R.drawable.bg_transparent, getColor(R.color.chat_item_detailed_time));
        }
    }

    private void setStatusLayoutThemStyle(AdapterViewHolder h, int marginR, int bg, int color) {
        h.messageStatusLayout.setBackgroundResource(bg);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.messageStatusLayout.getLayoutParams();
        layoutParams.rightMargin = marginR;
        h.messageStatusLayout.setLayoutParams(layoutParams);
        h.chatMessageDetailedTime.setTextColor(color);
        if (h.chatMessageReadNumber != null) {
            h.chatMessageReadNumber.setTextColor(color);
        }
    }

    /**
     * addRule replaces any earlier anchor for the same verb, so a reused row moves cleanly between
     * caption and image.
     */
    private void changedStatusViewPosition(AdapterViewHolder h, int id) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.messageStatusLayout.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
        h.messageStatusLayout.setLayoutParams(layoutParams);
    }

    /**
     * Other image status values change nothing here, and the base status update always runs
     * afterwards.
     */
    private void updateStatus(ChatMessage message, AdapterViewHolder h) {
        switch (message.getImageStatus()) {
            case 4:
                // Status 4 means the upload is running; the stored progress string is parsed with
                // zero as the default.
                UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
                h.toGifView.getImageView().setNotDestruct();
                if (uploadProgress != null) {
                    h.toGifView.setProgressText(AvqUtils.string.getIntegerDefaultZero(uploadProgress.getProgress()));
                }
                break;
            // Status 3 shows 0 and advances to 4, so later binds read the stored progress.
            case 3:
                h.toGifView.setProgressText(0);
                message.setImageStatus(4);
                h.toGifView.getImageView().setNotDestruct();
                break;
            case 5:
                ViewUtils.setViewShow(h.toGifView);
                if (message.isDestructMode()) {
                    h.toGifView.getImageView().setCenterDestruct();
                }
                break;
        }
        super.updateStatus(h);
    }

    /**
     * Points the shared entry at the newest holder and adapter, so callbacks reach whichever row
     * currently shows this message. A non-null progress means an upload is already running. For
     * example, a first bind finds null, stores "0" and queues an upload. A rebind mid-upload finds
     * "37", shows 37 and returns without queuing a second upload.
     */
    private void uploadDoInBackground(AdapterViewHolder h, String uploadPath, IUpload.UploadType
            operationType, boolean isSendOrigin) {
        if (SendFileMessage.uploadProgressHashMap == null
                || message == null
                || Strings.isNullOrEmpty(message.getUuid())
                || Strings.isNullOrEmpty(uploadPath)) {
            return;
        }
        UploadProgress uploadProgress = getUploadProgress();
        uploadProgress.setHolder(h);
        uploadProgress.setAdapter(m_adapter);

        if (uploadProgress.getProgress() != null) {
            h.toGifView.setProgressText(AvqUtils.string.getIntegerDefaultZero(uploadProgress.getProgress()));
            h.toGifView.getImageView().setNotDestruct();
            return;
        }
        uploadProgress.setProgress("0");
        AbstractUpload operation = new UploadOperationExt();
        operation.setFilePath(uploadPath);
        operation.setUploadType(operationType);
        operation.setPhotoOriginal(isSendOrigin);
        operation.setStrongReference(this);
        operation.setCallback(this);
        uploadProgress.setUploadOperation(operation);
        m_adapter.getQueue().addOperation(operation);
    }

    /**
     * A layout that overrides this must contain every view id that getView looks up.
     */
    protected int getConvertViewId() {
        return R.layout.chat_row_send_gif;
    }
}
