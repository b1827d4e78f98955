/*
 * Renders an outgoing chat image row and drives the upload of its picture. getView inflates or
 * reuses the row view, clears bitmaps left from a different image, then setValues binds the
 * picture, caption and status badge. While the message is SENDING_ATTACHMENT, binding queues one
 * upload per message uuid; its progress, latest holder and adapter live in
 * SendFileMessage.uploadProgressHashMap, which is shared across rows. The upload callbacks look up
 * that entry, so they can reach whichever view now shows the message. On success the subclass's
 * sendImage sends the message; on failure storeFailedMessage persists it.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.upload.IUpload;
import com.lanvevo.android.upload.UploadOperationExt;
import com.lanvevo.android.utils.URLUtils;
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
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.bitmapfun.ImageCache;
import com.ralnebex.lovestar.widget.UploadImageView;

/**
 * Chat image message line, involving uploading pictures and displaying thumbnails
 */
public abstract class SendImageChatRow extends SendChatRow implements IUpload.UploadOperationCallback, IChatRowDependenceAdapter {
    /**
     * Set through setAdapter; used to enqueue uploads and as the fallback adapter in onFinish, so
     * it must be set before a SENDING_ATTACHMENT message is bound.
     */
    private ChattingAdapter m_adapter;

    /**
     * Uses the view-holder pattern: view lookups run only when a new view is inflated, and the
     * holder is kept as the view's default tag. Stale bitmaps are cleared before setValues binds
     * the new image, so the new picture is never wiped out afterwards.
     */
    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        if (null == convertView) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            holder.customHeadPortrait = convertView
                    .findViewById(R.id.ivPersonalChatImage);
            holder.flHeaderLayout = convertView.findViewById(R.id.flHeaderLayout);
            holder.toPictureView = convertView.findViewById(
                    R.id.ivPictureView);
            holder.messageStatusLayout = convertView
                    .findViewById(R.id.messageStatusLayout);
            holder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = convertView
                    .findViewById(R.id.chatRowTimeLabel);
            holder.chatMessageReadNumber = convertView.findViewById(R.id.chatRowReadNumberLabel);
            holder.sendFailedIcon = convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            holder.imageTxt = convertView.findViewById(R.id.imageTxt);
            // The typeface is applied only on inflation because a reused holder keeps the caption
            // view it already styled.
            setTextTypeface(holder.imageTxt);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        cleanConvertViewCache(convertView);
        setValues(holder, convertView);
        setHeadPortrait(holder);
        return convertView;
    }

    /**
     * Subclasses may return another layout, which must contain the same view ids looked up in
     * getView.
     */
    protected int getConvertViewId() {
        return R.layout.chat_row_send_image;
    }

    /**
     * The image_url_tag slot remembers which uri the view last showed. For example, a recycled
     * view tagged "a.jpg" that is now bound to "b.jpg" has its bitmap, mask and preview cleared. A
     * matching uri (ignoring case) or an empty tag from a fresh view leaves them untouched.
     */
    private void cleanConvertViewCache(View convertView) {
        Object tag = convertView.getTag(R.id.image_url_tag);
        // The local picture uri wins; the remote send URL is used only when there is no local
        // path, the same choice setImageView makes for the upload path.
        String uri = Strings.isNullOrEmpty(message.getPictureUri()) ? message.getSendUrl() : message.getPictureUri();
        // Clear the old bitmaps when the recycled view showed a different image
        if (null != tag && !Strings.isNullOrEmpty(tag.toString()) && !Strings.equalsIgnoreCase(tag.toString(), uri)) {
            UploadImageView toPictureView = convertView.findViewById(R.id.ivPictureView);
            toPictureView.getImageView().setImageBitmap(null);
            toPictureView.getImageView().setMaskImageBitmap(null);
            toPictureView.getImageView().setImagePreView(null);
        }
        convertView.setTag(R.id.image_url_tag, uri);
    }

    /**
     * The holder and adapter come from the shared per-uuid UploadProgress, not from this row's own
     * fields, because the row view may have been recycled while the upload ran.
     */
    @Override
    public void onFinish(AbstractUpload operation, boolean success, MediaResponseData responseData, Exception e) {
        UploadProgress uploadProgress = getUploadProgress();
        AdapterViewHolder adapterViewHolder = uploadProgress.getHolder();
        ChattingAdapter adapter = uploadProgress.getAdapter();
        if (null == adapter) {
            adapter = m_adapter;
        }
        // An upload marked as removed for this uuid is ignored completely, with no status change
        // and no refresh.
        Boolean isRemove = SendFileMessage.removeUploadHashMap.get(message.getUuid());
        if (null != isRemove && isRemove) {
            return;
        }
        // A successful upload that is not a photo changes nothing here.
        if (!success) {
            handleFail(operation, adapter);
        } else if (operation.isPhoto()) {
            uploadProgress.setProgress("100");
            String sendUrl = responseData.getMediaUrl();
            message.setImageStatus(5);
            message.setSendUrl(sendUrl);
            // The picture view is touched only if it is visible and still tagged with a message
            // whose picture uri equals the uploaded file path; otherwise the view now shows some
            // other message.
            if (null != adapterViewHolder && null != adapterViewHolder.toPictureView && adapterViewHolder.toPictureView.getVisibility() == View.VISIBLE &&
                    adapterViewHolder.toPictureView.getTag() instanceof ChatMessage &&
                    Strings.equalsIgnoreCase(((ChatMessage) adapterViewHolder.toPictureView.getTag()).getPictureUri(), operation.getFilePath())) {
                adapterViewHolder.toPictureView.uploadFinish();
                if (message.isDestructMode()) {
                    adapterViewHolder.toPictureView.getImageView().setCenterDestruct();
                }
            }
            message.setImagePreviewPhoto(responseData.getImagePreviewPhoto());
            // The message is moved back to SENDING and marked as uploaded before sendImage runs. A
            // delayed status check is then scheduled and the list refreshed so every row rebinds.
            message.setStatus(Message.Status.SENDING);
            message.setUploadStatus(ChatMessage.UploadStatus.SUCCESS);
            sendImage();
            SendingMessagePool.checkStatusDelay(message);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadProgress(AbstractUpload operation, int bytesRead, int contentLength) {
        // Keep the shown progress below 100 until the upload has finished
        if (bytesRead == 100) {
            bytesRead = 99;
        }
        UploadProgress uploadProgress = getUploadProgress();
        AdapterViewHolder adapterViewHolder = uploadProgress.getHolder();
        // Progress is stored only when the bound view matches this upload. A row that has scrolled
        // away therefore keeps the last stored value until it rebinds.
        if (operation.isPhoto() && null != adapterViewHolder && null != adapterViewHolder.toPictureView && adapterViewHolder.toPictureView.getVisibility() == View.VISIBLE
                && adapterViewHolder.toPictureView.getTag() instanceof ChatMessage
                && Strings.equalsIgnoreCase(((ChatMessage) adapterViewHolder.toPictureView.getTag()).getPictureUri(), operation.getFilePath())) {
            adapterViewHolder.toPictureView.setProgressText(bytesRead);
            adapterViewHolder.toPictureView.getImageView().setNotDestruct();
            uploadProgress.setProgress(String.valueOf(bytesRead));
        }
    }

    @Override
    public void setAdapter(ChattingAdapter adapter) {
        this.m_adapter = adapter;
    }

    /**
     * Returns the shared entry for this message's uuid and creates and registers one if none
     * exists. Without a message or uuid, a fresh unregistered object is returned, so nothing is
     * shared.
     */
    private UploadProgress getUploadProgress() {
        UploadProgress currentUploadProgress = null;
        if (null != message && null != message.getUuid()) {
            currentUploadProgress = SendFileMessage.uploadProgressHashMap.get(message.getUuid());
        }
        if (null == currentUploadProgress) {
            currentUploadProgress = new UploadProgress();
            if (null != message && null != message.getUuid()) {
                SendFileMessage.uploadProgressHashMap.put(message.getUuid(), currentUploadProgress);
            }
        }
        return currentUploadProgress;
    }

    private void handleFail(AbstractUpload operation, ChattingAdapter adapter) {
        // Without an operation, message or adapter, the failure is dropped and the message keeps
        // its current status.
        if (null == operation || null == message || null == adapter) {
            return;
        }
        //status恢复为failed
        message.setStatus(Message.Status.FAILED);
        message.setUploadStatus(ChatMessage.UploadStatus.FAILED);
        // Status 5 is set as on success, so updateStatus shows the picture instead of upload
        // progress.
        message.setImageStatus(5);
        if (!Strings.isNullOrEmpty(operation.getFilePath())) {
            // The local file is decoded scaled to fit 1920x1080 with its orientation corrected and
            // cached under the file path. A small portrait bitmap is cached under the scaled-small
            // URL for that path.
            Bitmap bitmap = ImageUtils.changeOrientant(AvqUtils.bitmap.decodeScaleBitmap(operation.getFilePath(),
                    1920, 1080), operation.getFilePath());
            ImageCache.getIns().addBitmapToDiskCache(operation.getFilePath(), bitmap);
            ImageCache.getIns().addBitmapToDiskCache(URLUtils.getScaleSmallPicUrl_Portrait(operation.getFilePath()),
                    ImageUtils.getSmallBitmap(context,
                            Uri.parse(CacheManager.get().getMediaURIPath(operation.getFilePath()))));
        }
        // The subclass persists the failed message before the list refresh rebinds the row.
        storeFailedMessage();
        adapter.notifyDataSetChanged();
        // Storing null under the uuid means a later bind in the SENDING_ATTACHMENT state creates a
        // new entry with no progress and queues the upload again.
        SendFileMessage.uploadProgressHashMap.put(message.getUuid(), null);
    }

    private void setImageView(AdapterViewHolder holder) {
        // Also starts or resumes the upload when the message is still sending its attachment.
        uploadDoInBackground(holder, Strings.isNullOrEmpty(message.getPictureUri()) ? message.getSendUrl() : message.getPictureUri(), IUpload.UploadType.chatphoto, message.isOriginalImage());
        ViewUtils.setViewShow(holder.toPictureView);
        setPictureStyle(holder);
        // The message tag is what the upload callbacks compare against to confirm this view still
        // shows the same picture.
        holder.toPictureView.setTag(message);
        if (message.isDestructMode()) {
            holder.toPictureView.getImageView().setCenterDestruct();
        } else {
            holder.toPictureView.getImageView().setNotDestruct();
        }
    }

    private void setPictureStyle(AdapterViewHolder holder) {
        holder.toPictureView.setCornerRadius((int) context.getResources()
                .getDimension(R.dimen.chat_message_bg_corner_radius));
    }

    private void setValues(AdapterViewHolder holder, View convertView) {
        // Detaches any download still bound to the recycled view, so it cannot land on this row.
        DownloadManager.get().unbindUrlWithView(convertView);
        holder.toPictureView.setIsDestruct(message.isDestructMode());
        setImageView(holder);
        // A failed message is forced to status 5 so updateStatus shows the picture rather than a
        // progress state.
        if (message.getStatus() == Message.Status.FAILED) {
            message.setImageStatus(5);
        }
        // The caption is sized to the picture view's layout width so both line up.
        setImageTxt(holder, holder.toPictureView.getLayoutParams().width);
        addPopupMenuViewTag(holder.toPictureView);
        addPopupMenuViewTag(holder.imageTxt);
        updateStatus(message, holder);
    }

    /**
     * The caption counts as empty when the message has no text view or editable text, or only
     * whitespace such as "   ". In that case it is hidden and the status badge sits on the picture
     * with an opaque background and a 7dp margin. Otherwise the caption is shown and the badge
     * moves onto it with a transparent background and a 4dp margin.
     */
    private void setImageTxt(AdapterViewHolder holder, int width) {
        if (null == message.getContentTextView() || null == message.getContentTextView().getEditableText()
                || message.getContentTextView().getEditableText().toString().trim().length() == 0) {
            holder.imageTxt.setVisibility(View.GONE);
            // Each visibility change is also reported to the VdsAgent tracker with the same value.
            VdsAgent.onSetViewVisibility(holder.imageTxt, View.GONE);
            changedStatusViewPosition(holder, R.id.ivPictureView);
            setStatusThemStyle(holder, false);
        } else {
            holder.imageTxt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.imageTxt, View.VISIBLE);
            setStatusThemStyle(holder, true);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.imageTxt.getLayoutParams();
            lp.width = width;
            holder.imageTxt.setLayoutParams(lp);
            holder.imageTxt.setAutoLink(message.getContentTextView().getEditableText(), message);
            changedStatusViewPosition(holder, R.id.imageTxt);
        }
        if (null != holder.imageTxt) {
            holder.imageTxt.setLinkTextColor(ContextCompat.getColor(context, R.color.link_text_to_color));
        }
    }

    private void setStatusThemStyle(AdapterViewHolder holder, boolean isImageTxt) {
        if (!isImageTxt) {
            setStatusLayoutThem(holder, R.drawable.bg_chat_image_message_status, ViewUtils.dip2px(7.0F), R.color.white);
        } else {
            setStatusLayoutThem(holder, R.drawable.bg_transparent, ViewUtils.dip2px(4.0F), R.color.white);
        }
    }

    private void setStatusLayoutThem(AdapterViewHolder holder, int resId, int dip2px, int colorResId) {
        holder.messageStatusLayout.setBackgroundResource(resId);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.messageStatusLayout.getLayoutParams();
        lp.rightMargin = dip2px;
        holder.messageStatusLayout.setLayoutParams(lp);
        holder.chatMessageDetailedTime.setTextColor(getColor(colorResId));
        if (null != holder.chatMessageReadNumber) {
            holder.chatMessageReadNumber.setTextColor(getColor(colorResId));
        }
    }

    private void changedStatusViewPosition(AdapterViewHolder holder, int viewId) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.messageStatusLayout.getLayoutParams();
        // addRule replaces any earlier anchor for the same verb, so rebinding moves the badge
        // cleanly between picture and caption.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, viewId);
        lp.addRule(RelativeLayout.ALIGN_RIGHT, viewId);
        holder.messageStatusLayout.setLayoutParams(lp);
    }

    private void updateStatus(ChatMessage chatMessage, AdapterViewHolder holder) {
        // Status 3 resets the shown progress to 0 and advances to 4. Status 4 shows the stored
        // progress, read as 0 when it is missing or not a number. Status 5 shows the picture, with
        // the centred destruct marker in destruct mode. The fall-through from 5 reaches only the
        // empty default.
        switch (chatMessage.getImageStatus()) {
            case 3:
                //If there is any progress, set it to zero, and then set it to the upload status
                holder.toPictureView.setProgressText(0);
                chatMessage.setImageStatus(4);
                holder.toPictureView.getImageView().setNotDestruct();
                break;
            case 4:
                UploadProgress uploadProgress = SendFileMessage.uploadProgressHashMap.get(chatMessage.getUuid());
                holder.toPictureView.getImageView().setNotDestruct();
                if (null != uploadProgress) {
                    holder.toPictureView.setProgressText(AvqUtils.string.getIntegerDefaultZero(uploadProgress.getProgress()));
                }
                break;
            case 5:
                ViewUtils.setViewShow(holder.toPictureView);
                if (chatMessage.isDestructMode()) {
                    holder.toPictureView.getImageView().setCenterDestruct();
                }
            default:
        }
        super.updateStatus(holder);
    }

    private void uploadDoInBackground(AdapterViewHolder holder, String uri, IUpload.UploadType type, boolean originImage) {
        // Runs only for a message still sending its attachment, with a uuid and a non-empty uri.
        if (null != message && message.getStatus() == Message.Status.SENDING_ATTACHMENT &&
                null != SendFileMessage.uploadProgressHashMap && !Strings.isNullOrEmpty(message.getUuid())
                && !Strings.isNullOrEmpty(uri)) {
            UploadProgress uploadProgress = getUploadProgress();
            // The newest holder and adapter are attached before any early return, so the callbacks
            // of a running upload update the view that shows the message now.
            uploadProgress.setHolder(holder);
            uploadProgress.setAdapter(m_adapter);
            // A non-null progress means an upload for this uuid is already queued or running. The
            // view just shows that progress, and no second upload is queued.
            if (null != uploadProgress.getProgress()) {
                holder.toPictureView.setProgressText(AvqUtils.string.getIntegerDefaultZero(uploadProgress.getProgress()));
                holder.toPictureView.getImageView().setNotDestruct();
                return;
            }
            // Progress is set to "0" before queuing, so a rebind before the first callback takes
            // the early-return path instead of queuing a duplicate.
            uploadProgress.setProgress("0");
            AbstractUpload uploadOperation = new UploadOperationExt();
            uploadOperation.setRoomId(message.getRoomId());
            uploadOperation.setFilePath(uri);
            uploadOperation.setUploadType(type);
            uploadOperation.setPhotoOriginal(originImage);
            // This row is handed to the operation as a strong reference and as its callback,
            // keeping it reachable until the upload reports back.
            uploadOperation.setStrongReference(this);
            uploadOperation.setCallback(this);
            uploadProgress.setUploadOperation(uploadOperation);
            m_adapter.getQueue().addOperation(uploadOperation);
        }
    }

    /**
     * Store the message after a failed upload
     */
    protected abstract void storeFailedMessage();

    /**
     * Send an image
     */
    protected abstract void sendImage();


}
