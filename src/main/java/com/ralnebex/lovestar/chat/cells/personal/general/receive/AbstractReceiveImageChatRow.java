/*
 * Binds a received image message, with an optional caption, into a row whose layout each subclass
 * supplies. getView inflates the row and caches its views in an AdapterViewHolder. setValues then
 * tags the picture with the message UUID, sizes it, and either shows a blurred preview or
 * tap-to-load bitmap with a download icon, or starts loading the image. The caption width follows
 * the picture width, and the status block (time, read count, icon) is moved and recolored to sit
 * on the picture or beside the caption. isShowImages and getConvertViewId are the hooks subclasses
 * fill in.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.common.base.Optional;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.NetworkChecker;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.components.animation.RoundProgressBar;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

public abstract class AbstractReceiveImageChatRow extends AbstractReceiveChatRow {

    /**
     * Empty, so no bubble drawable is set on image rows; the picture gets its corner radius in
     * setPictureViewStyle instead.
     */
    @Override
    public void setBackground(AdapterViewHolder holder) {

    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // Only a null convertView causes inflation; any non-null view is expected to carry an
        // AdapterViewHolder tag.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), parent, false);
            holder.customHeadPortrait = (CustomRoundImage) convertView.findViewById(R.id.ivPersonalChatImage);
            holder.fromPictureView = (RoundedImageView) convertView.findViewById(R.id.ivPictureView);
            holder.imageLoading = (RoundProgressBar) convertView.findViewById(R.id.imageLoading);
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageReadNumber = (TextView) convertView.findViewById(R.id.chatRowReadNumberLabel);
            holder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            holder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.llMessageStatus);
            holder.imageTxt = (AutoLinkTextView) convertView.findViewById(R.id.imageTxt);
            setTextTypeface(holder.imageTxt);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(holder);
        addPopupMenuViewTag(holder.fromPictureView);
        addPopupMenuViewTag(holder.imageTxt);
        return convertView;
    }

    private void loadImage(AdapterViewHolder holder, String imagePath, boolean shouldDropOnLoad) {
        // The image tag holds the UUID written in setValues. Loading goes ahead only while it
        // still matches this message, so a recycled view now bound to another message is not
        // filled with this image.
        if (holder.fromPictureView.getTag(R.id.image_tag) != null
                && Strings.equals(String.valueOf(holder.fromPictureView.getTag(R.id.image_tag)), message.getUuid())) {

            DownloadManager.MultimediaMessageInfo messageInfo = null;
            // Download info is built only when the message carries no image size; otherwise an
            // absent Optional is passed.
            if (!message.getImageSize().isPresent()) {
                messageInfo = new DownloadManager.MultimediaMessageInfo(message.getRoomId(),
                        message.getUuid(), message.getRoomType().getValue(),
                        message.getType().getValue());
            }

            // shouldDropOnLoad is the message's destruct mode, and the received-image placeholder,
            // preview data, progress bar and stored-or-default size are forwarded with it.
            holder.fromPictureView.loadFromChatRoomImage(
                    imagePath,
                    R.drawable.received_image_holder,
                    message.getImagePreviewPhoto(),
                    holder.imageLoading,
                    false,
                    message.getImageSizeOrDefault(),
                    true,
                    shouldDropOnLoad,
                    Optional.fromNullable(messageInfo));
        }
    }

    /**
     * Layout resource inflated by getView; it must contain every id looked up there.
     */
    protected abstract int getConvertViewId();

    protected void setValues(AdapterViewHolder holder) {
        // Written before loadImage runs, because loadImage compares this tag with the message
        // UUID.
        holder.fromPictureView.setTag(R.id.image_tag, message.getUuid());
        final ImageSize imageSize = message.getImageSizeOrDefault();
        // Applies the stored or default image size before any bitmap is set.
        holder.fromPictureView.updateDefaultSize(imageSize.getWidth(), imageSize.getHeight());
        setPictureViewStyle(holder);

        // A cached file for the picture URI means the full image can be loaded without a download.
        boolean isFileExist = ChaoXinGlideCache.getInstance().isFileExist(
                message.getPictureUri());

        // With no cached file, the view shows a blurred preview decoded from the message's preview
        // data, or the tap-to-load bitmap when there is no preview.
        if (!isFileExist) {
            if (!Strings.isNullOrEmpty(message.getImagePreviewPhoto())) {
                Bitmap bitmap = ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto());
                bitmap = Blur.doBlurJniBitMap(bitmap, 5, false);
                holder.fromPictureView.setImageBitmap(bitmap);
            } else {
                holder.fromPictureView.setImageBitmap(ChatImages.getTapToLoadImage());
            }
        }

        // With nothing cached and isShowImages false, the progress view shows a download icon with
        // progress stopped, and auto-load is turned off.
        if (!isFileExist && !isShowImages()) {
            if (!Strings.isNullOrEmpty(message.getImagePreviewPhoto())) {
                Bitmap bitmap = ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto());
                bitmap = Blur.doBlurJniBitMap(bitmap, 5, false);
                holder.fromPictureView.setImageBitmap(bitmap);
            } else {
                holder.fromPictureView.setImageBitmap(ChatImages.getTapToLoadImage());
            }
            holder.imageLoading.setDownloadIcon();
            holder.imageLoading.setVisibility(View.VISIBLE);
            holder.imageLoading.setStartProgress(false);
            holder.fromPictureView.setAutoLoad(false);
        } else {
            // Otherwise the progress view is shown and loading starts; while offline it shows the
            // download icon with progress stopped.
            ViewUtils.setViewShow(holder.imageLoading);
            if (!NetworkChecker.isNetworkConnected()) {
                holder.imageLoading.setDownloadIcon();
                holder.imageLoading.setStartProgress(false);
            }
            loadImage(holder, message.getPictureUri(), message.isDestructMode());
        }
        // The caption is given the width from the picture view's layout params.
        setImageTxt(holder, holder.fromPictureView.getLayoutParams().width);
        // Time, avatar and status are bound last, after the status block has been placed and
        // recolored.
        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }

    /**
     * 返回是否显示图片
     */
    protected abstract boolean isShowImages();

    private void setImageTxt(AdapterViewHolder holder, int length) {
        // A missing text view, missing editable text, or text that is blank after trimming hides
        // the caption; for example "   " counts as empty.
        if (message.getContentTextView() == null
                || message.getContentTextView().getEditableText() == null
                || message.getContentTextView().getEditableText().toString().trim()
                .length() == 0) {
            holder.imageTxt.setVisibility(View.GONE);
            changedStatusViewPosition(holder, R.id.ivPictureView);
            setStatusThem(holder, false);
        } else {
            holder.imageTxt.setVisibility(View.VISIBLE);
            setStatusThem(holder, true);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder
                    .imageTxt.getLayoutParams();
            // Copies the picture width so the caption lines up with the image above it.
            layoutParams.width = length;
            holder.imageTxt.setLayoutParams(layoutParams);
            holder.imageTxt.setAutoLink(message.getContentTextView()
                    .getEditableText(), message);
            changedStatusViewPosition(holder, R.id.imageTxt);
        }

        // The link color is applied on every bind, whether or not the caption is visible.
        if (holder.imageTxt != null) {
            holder.imageTxt.setLinkTextColor(ContextCompat.getColor(context, R.color.link_text_color));
        }
    }

    /**
     * Aligns the status view's bottom and right edges with the view of the given id; addRule
     * replaces any earlier rule for the same verb.
     */
    private void changedStatusViewPosition(AdapterViewHolder holder, int id) {
        RelativeLayout.LayoutParams statusViewParams = (RelativeLayout.LayoutParams) getStatusView(holder).getLayoutParams();
        statusViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        statusViewParams.addRule(RelativeLayout.ALIGN_RIGHT, id);

        getStatusView(holder).setLayoutParams(statusViewParams);
    }

    /**
     * Without a caption the status block sits on the image container with a status background,
     * white text and a white read icon. With a caption it is transparent, aligned to the caption,
     * with the received-time color and a grey icon.
     */
    private void setStatusThem(AdapterViewHolder holder, boolean isShowImageText) {
        if (!isShowImageText) {
            getStatusView(holder).setBackgroundResource(R.drawable.bg_chat_image_message_status);
            RelativeLayout.LayoutParams statusViewParams = (RelativeLayout.LayoutParams) getStatusView(holder)
                    .getLayoutParams();
            // A 7dp inset from the image container's right edge.
            statusViewParams.rightMargin = ViewUtils.dip2px(7.0F);
            statusViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlImageParent);
            statusViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlImageParent);
            getStatusView(holder).setLayoutParams(statusViewParams);
            holder.chatMessageDetailedTime.setTextColor(getColor(R.color.white));
            if (holder.chatMessageReadNumber != null) {
                holder.chatMessageReadNumber.setTextColor(getColor(R.color.white));
            }
            if (holder.statusIcon != null) {
                holder.statusIcon.setImageResource(R.drawable.msg_read_white);
            }
        } else {
            getStatusView(holder).setBackgroundResource(R.drawable.bg_transparent);
            RelativeLayout.LayoutParams statusViewParams = (RelativeLayout.LayoutParams) getStatusView(holder)
                    .getLayoutParams();
            // The margin is 3dp when the status view is a LinearLayout and 2dp otherwise, because
            // getStatusView can return another kind of view.
            statusViewParams.rightMargin = ViewUtils.dip2px(getStatusView(holder) instanceof LinearLayout ? 3.0F : 2.0F);
            statusViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imageTxt);
            statusViewParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imageTxt);
            getStatusView(holder).setLayoutParams(statusViewParams);
            holder.chatMessageDetailedTime.setTextColor(getColor(R.color.chat_message_from_time_color));
            if (holder.chatMessageReadNumber != null) {
                holder.chatMessageReadNumber.setTextColor(getColor(R.color.chat_message_from_time_color));
            }
            if (holder.statusIcon != null) {
                holder.statusIcon.setImageResource(R.drawable.msg_read_gray);
            }
        }
    }

    /**
     * Subclasses may override this; every placement and recolor of the status block goes through
     * it.
     */
    protected View getStatusView(AdapterViewHolder holder) {
        return holder.messageStatusLayout;
    }

    private void setPictureViewStyle(AdapterViewHolder holder) {
        // Uses the chat bubble corner radius dimension, truncated to whole pixels.
        holder.fromPictureView.setCornerRadius((int) context.getResources().getDimension(R.dimen.chat_message_bg_corner_radius));
    }
}
