/*
 * Renders a received GIF image message with an optional caption and a status overlay. getView
 * inflates the layout once, caches the views in an AdapterViewHolder tag, and on every call runs
 * setValues and tags the picture and caption for the popup menu. setValues tags the picture view
 * with the message UUID, marks it as a GIF, and applies a blurred preview. It then either shows a
 * tap-to-download state, when images are not shown automatically and the file is not in the Glide
 * cache, or calls loadImage, which loads only while the tag still matches the UUID. Afterwards it
 * sizes the view and lays out the caption, and the time, read count and status icon are restyled
 * and anchored either over the image or under the caption.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.ByteUtil;
import com.lanvevo.android.utils.NetworkChecker;
import com.ralnebex.inno.lovestar.client.core.model.base.ImageSize;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatImages;
import com.ralnebex.lovestar.utils.ChaoXinGlideCache;
import com.ralnebex.lovestar.utils.MultimediaMessageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.blur.Blur;

public abstract class ReceiveGifChatRow extends AbstractReceiveChatRow {

    protected abstract boolean isShowImages();

    @Override
    public View getView(View convertView, ViewGroup parent) {
        final AdapterViewHolder adapterViewHolder;
        if (convertView == null) {
            adapterViewHolder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    getConvertViewId(), null);

            View llContentFrame = convertView.findViewById(R.id.llContentFrame);
            if (llContentFrame != null) {
                adapterViewHolder.llContentFrame = (LinearLayout) llContentFrame;
            }

            adapterViewHolder.customHeadPortrait = convertView.findViewById(R.id.ivPersonalChatImage);
            adapterViewHolder.fromPictureView = convertView.findViewById(R.id.ivPictureView);
            adapterViewHolder.imageLoading = convertView.findViewById(R.id.imageLoading);
            adapterViewHolder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            adapterViewHolder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            adapterViewHolder.chatMessageReadNumber = convertView.findViewById(R.id.chatRowReadNumberLabel);
            adapterViewHolder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            adapterViewHolder.messageStatusLayout = convertView.findViewById(R.id.llMessageStatus);
            adapterViewHolder.imageTxt = convertView.findViewById(R.id.imageTxt);
            // The typeface is set only once, when the row is inflated, and recycled rows keep it.
            setTextTypeface(adapterViewHolder.imageTxt);
            convertView.setTag(adapterViewHolder);
        } else {
            adapterViewHolder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(adapterViewHolder);
        // Both the picture and the caption are given the popup tag, so either of them can open the
        // message menu.
        addPopupMenuViewTag(adapterViewHolder.fromPictureView);
        addPopupMenuViewTag(adapterViewHolder.imageTxt);
        return convertView;
    }

    private void loadImage(AdapterViewHolder adapterViewHolder, String uri, boolean destructMode) {
        // The tag is compared as a string to the UUID. A null UUID leaves a null tag, so nothing
        // is loaded in that case.
        if (adapterViewHolder.fromPictureView.getTag(R.id.image_tag) != null
                && Strings.equals(
                String.valueOf(adapterViewHolder.fromPictureView.getTag(R.id.image_tag)),
                message.getUuid())) {
            adapterViewHolder.fromPictureView.loadFromChatRoomImage(
                    uri, R.drawable.received_image_holder,
                    message.getImagePreviewPhoto(),
                    adapterViewHolder.imageLoading, false, message.getImageSizeOrDefault(),
                    true, destructMode, MultimediaMessageUtils.createMessageInfoIfMissingData(message));
        }
    }

    private void setPictureViewStyle(AdapterViewHolder adapterViewHolder) {
        Resources resources = context.getResources();
        // getDimension returns pixels as a float; the cast drops the fraction, so 8.75 becomes 8.
        float radius = resources.getDimension(R.dimen.chat_message_bg_corner_radius);
        adapterViewHolder.fromPictureView.setCornerRadius((int) radius);
    }

    protected void setValues(AdapterViewHolder adapterViewHolder) {
        // The tag is set first so that loadImage's check on it passes during this same bind.
        adapterViewHolder.fromPictureView.setTag(R.id.image_tag, message.getUuid());
        //gif类型图片加载图片不更改路径只修改imageView是否执行动画
        adapterViewHolder.fromPictureView.setIsGif(true);
        setPictureViewStyle(adapterViewHolder);
        //解析模糊，将模糊字符串相应解析成bitmap
        Bitmap bitmap = Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto()), 5, false);
        adapterViewHolder.fromPictureView.setImagePreView(bitmap);
        // 若不自动下载，并文件未下载过
        if (!isShowImages() && !ChaoXinGlideCache.getInstance().isFileExist(message.getPictureUri())) {
            if (!Strings.isNullOrEmpty(message.getImagePreviewPhoto())) {
                Bitmap imageBitmap = Blur.doBlurJniBitMap(ByteUtil.getPreviewPhoto(message.getImagePreviewPhoto()), 5, false);
                adapterViewHolder.fromPictureView.setImageBitmap(imageBitmap);
            } else {

                // Without a preview string, the shared tap-to-load placeholder from ChatImages is
                // shown instead.
                adapterViewHolder.fromPictureView.setImageBitmap(ChatImages.getTapToLoadImage());
            }
            // Turning off auto load and showing the download icon with progress stopped leaves the
            // row waiting for the user.
            adapterViewHolder.fromPictureView.setAutoLoad(false);
            adapterViewHolder.imageLoading.setDownloadIcon();
            adapterViewHolder.imageLoading.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(adapterViewHolder.imageLoading, View.VISIBLE);
            adapterViewHolder.imageLoading.setStartProgress(false);
        } else {
            // Both branches call loadImage; offline, the progress view is first reset to its idle
            // download state.
            if (!NetworkChecker.isNetworkConnected()) {
                adapterViewHolder.imageLoading.setDownloadIcon();
                adapterViewHolder.imageLoading.setStartProgress(false);
                loadImage(adapterViewHolder, message.getPictureUri(), message.isDestructMode());
            } else {
                loadImage(adapterViewHolder, message.getPictureUri(), message.isDestructMode());
            }
        }

        ImageSize imageSizeOrDefault = message.getImageSizeOrDefault();
        adapterViewHolder.fromPictureView.updateDefaultSize(imageSizeOrDefault.getWidth(), imageSizeOrDefault.getHeight());
        // The caption gets the picture view's layout width as read after updateDefaultSize, so the
        // two line up.
        setImageTxt(adapterViewHolder, adapterViewHolder.fromPictureView.getLayoutParams().width);
        timeShow(adapterViewHolder);
        setHeadPortrait(adapterViewHolder);
        updateStatus(adapterViewHolder);
    }

    /**
     * 配文样式
     */
    private void setImageTxt(AdapterViewHolder adapterViewHolder, int width) {
        if (message.getContentTextView() != null &&
                message.getContentTextView().getEditableText() != null &&
                message.getContentTextView().getEditableText().toString().trim().length() != 0) {

            adapterViewHolder.imageTxt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(adapterViewHolder.imageTxt, View.VISIBLE);
            // The status view is restyled as transparent and anchored to the caption, since it
            // sits under the text here.
            setStatusThem(adapterViewHolder, true);

            RelativeLayout.LayoutParams imageTxtParams = (RelativeLayout.LayoutParams) adapterViewHolder.imageTxt.getLayoutParams();
            imageTxtParams.width = width;
            adapterViewHolder.imageTxt.setLayoutParams(imageTxtParams);
            adapterViewHolder.imageTxt.setAutoLink(message.getContentTextView().getEditableText(), message);

            changedStatusViewPosition(adapterViewHolder, R.id.imageTxt);

        } else {
            adapterViewHolder.imageTxt.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(adapterViewHolder.imageTxt, View.GONE);
            // addRule replaces an earlier anchor for the same rule, so setStatusThem(false), which
            // runs last, anchors the status to rlImageParent in the end.
            changedStatusViewPosition(adapterViewHolder, R.id.ivPictureView);
            setStatusThem(adapterViewHolder, false);
        }
    }

    private void changedStatusViewPosition(AdapterViewHolder adapterViewHolder, int idRes) {
        // This cast requires the status view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getStatusView(adapterViewHolder).getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, idRes);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, idRes);
        getStatusView(adapterViewHolder).setLayoutParams(layoutParams);
    }

    /**
     * False gives the overlay style over the image: a status background, a 7dp right margin, white
     * text and icon, and vertical centring. True gives a transparent style under the caption: gray
     * text and icon and bottom-right gravity, with a right margin of 3dp for a LinearLayout status
     * view or 2dp otherwise.
     */
    private void setStatusThem(AdapterViewHolder adapterViewHolder, boolean isTransparentModel) {
        if (!isTransparentModel) {
            getStatusView(adapterViewHolder).setBackgroundResource(R.drawable.bg_chat_image_message_status);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getStatusView(adapterViewHolder).getLayoutParams();
            layoutParams.rightMargin = ViewUtils.dip2px(7);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlImageParent);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlImageParent);
            getStatusView(adapterViewHolder).setLayoutParams(layoutParams);

            adapterViewHolder.chatMessageDetailedTime.setTextColor(getColor(R.color.white));
            if (adapterViewHolder.chatMessageReadNumber != null) {
                adapterViewHolder.chatMessageReadNumber.setTextColor(getColor(R.color.white));
            }
            if (adapterViewHolder.statusIcon != null) {
                adapterViewHolder.statusIcon.setImageResource(R.drawable.msg_read_white);
            }
            if (adapterViewHolder.messageStatusLayout != null) {
                adapterViewHolder.messageStatusLayout.setGravity(Gravity.CENTER_VERTICAL);
            }

        } else {
            getStatusView(adapterViewHolder).setBackgroundResource(R.drawable.bg_transparent);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getStatusView(adapterViewHolder).getLayoutParams();
            if (getStatusView(adapterViewHolder) instanceof LinearLayout) {
                layoutParams.rightMargin = ViewUtils.dip2px(3);
            } else {
                layoutParams.rightMargin = ViewUtils.dip2px(2);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.imageTxt);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.imageTxt);
            getStatusView(adapterViewHolder).setLayoutParams(layoutParams);

            adapterViewHolder.chatMessageDetailedTime.setTextColor(getColor(R.color.chat_message_from_time_color));
            if (adapterViewHolder.chatMessageReadNumber != null) {
                adapterViewHolder.chatMessageReadNumber.setTextColor(getColor(R.color.chat_message_from_time_color));
            }

            if (adapterViewHolder.statusIcon != null) {
                adapterViewHolder.statusIcon.setImageResource(R.drawable.msg_read_gray);

                // The cast requires the status icon to sit inside a LinearLayout.
                LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) adapterViewHolder.statusIcon.getLayoutParams();
                iconLayoutParams.bottomMargin = ViewUtils.dip2px(3);
                adapterViewHolder.statusIcon.setLayoutParams(iconLayoutParams);
            }
            if (adapterViewHolder.messageStatusLayout != null) {
                adapterViewHolder.messageStatusLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
            }
        }
    }

    /**
     * Subclasses can override this to move the overlay onto another view; by default it is the
     * message status layout.
     */
    protected View getStatusView(AdapterViewHolder adapterViewHolder) {
        return adapterViewHolder.messageStatusLayout;
    }

    protected int getConvertViewId() {
        return R.layout.chat_row_receive_gif;
    }

    /**
     * Left empty, so GIF rows get no bubble background from the parent class.
     */
    @Override
    public void setBackground(AdapterViewHolder adapterViewHolder) {
    }

}
