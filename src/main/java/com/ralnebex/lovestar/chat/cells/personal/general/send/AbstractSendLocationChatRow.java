/*
 * Renders a sent location message as a chat row. getView inflates or reuses the row, keeps its
 * views in an AdapterViewHolder stored as the tag, fills it through setValues and then sets the
 * head portrait. setValues detaches any earlier download from the recycled view and shows the map
 * image and bubble. It then picks a placeholder image from the send status and shows or hides the
 * title and description panel. Subclasses choose only the layout, through getConvertView, since
 * getView and setBackground are final.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.model.chat.message.Message;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

/**
 * 发送地理位置布局
 */
public abstract class AbstractSendLocationChatRow extends SendChatRow {

    private static final String MAP_API = "http://restapi.amap.com/v3/staticmap?zoom=15&size=#3*#4&markers=mid,0xFF3300,A:#2,#1&key=YOUR_AMAP_KEY";

    /**
     * Inflated against the parent with attachToRoot false, so the root's layout params are
     * resolved for the list while attaching is left to the adapter.
     */
    @Override
    public final View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder adapterViewHolder;
        if (convertView == null) {
            adapterViewHolder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertView(), parent, false);
            adapterViewHolder.text = (AutoLinkTextView) convertView.findViewById(R.id.tvPersonalChatContent);
            adapterViewHolder.customHeadPortrait = (CustomRoundImage) convertView.findViewById(R.id.ivPersonalChatImage);
            adapterViewHolder.flHeaderLayout =  convertView.findViewById(R.id.flHeaderLayout);
            adapterViewHolder.mapView = (RoundedImageView) convertView.findViewById(R.id.ivMapView);
            adapterViewHolder.setBubble( convertView.findViewById(R.id.chatRowBubble));
            adapterViewHolder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            adapterViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            adapterViewHolder.chatMessageDetailedTime =
                    (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            adapterViewHolder.chatMessageReadNumber =
                    (TextView) convertView.findViewById(R.id.chatRowReadNumberLabel);
            adapterViewHolder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendStatusFailed);
            adapterViewHolder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            adapterViewHolder.tvLocationTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            adapterViewHolder.tvLocationDesc = (TextView) convertView.findViewById(R.id.tvDesc);
            adapterViewHolder.locationRoot = (RelativeLayout) convertView.findViewById(R.id.locationRoot);
            convertView.setTag(adapterViewHolder);
        } else {
            adapterViewHolder = (AdapterViewHolder) convertView.getTag();
        }

        // Values are filled before the head portrait; both run for fresh and recycled rows alike.
        setValues(adapterViewHolder, convertView);

        setHeadPortrait(adapterViewHolder);
        return convertView;
    }

    /**
     * Acts only when the layout has a content frame, setting its top margin to the small chat-item
     * margin. The cast requires the frame's parent to be a RelativeLayout.
     */
    @Override
    public final void setBackground(AdapterViewHolder adapterViewHolder) {
        if (adapterViewHolder.llContentFrame != null) {
            // 设置内容layout的上边距
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) adapterViewHolder.llContentFrame.getLayoutParams();

            int topMargin = (int) context.getResources().getDimension(R.dimen.chat_item_background_top_small_margin);
            rlp.topMargin = topMargin;
        }
    }

    /**
     * Layout for new rows; it must contain every view id looked up in getView.
     */
    protected abstract int getConvertView();

    /**
     * Unbinding comes first so that a pending download started for an earlier message on this
     * recycled view does not end up in it.
     */
    private void setValues(AdapterViewHolder adapterViewHolder, View convertView) {
        DownloadManager.get().unbindUrlWithView(convertView);
        ViewUtils.setViewShow(adapterViewHolder.mapView, adapterViewHolder.getBubble());

        ImageUtils.getChatWindowMapMaxWidth();
        ImageUtils.getChatWindowMapMaxHeight();

        // Puts the map view in map mode and bounds its size by the chat window map limits.
        adapterViewHolder.mapView.setIsMap(true);
        adapterViewHolder.mapView.setMaxWidth(ImageUtils.getChatWindowMapMaxWidth());
        adapterViewHolder.mapView.setMaxHeight(ImageUtils.getChatWindowMapMaxHeight());
        // 消息的状态为发送附件，显示loading,缺省图。
        if (message.getStatus() == Message.Status.SENDING_ATTACHMENT) {
            // Sending an attachment shows the searching placeholder, and a failed send shows the
            // failure image. Any other status leaves the view's current image unchanged.
            adapterViewHolder.mapView.setImageResource(R.drawable.bg_chat_location_searching);
        } else if (message.getStatus() == Message.Status.FAILED) {
            // 消息发送失败状态，显示错误的缺省图。
            adapterViewHolder.mapView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_chat_location_failure));
        }
        // When a title and description exist, the status strip turns transparent and the location
        // panel is shown. getTitle must be non-null because it is trimmed. A null description
        // clears the text, so a recycled row does not keep an old one. Without a title and
        // description, the panel is removed and the strip gets a translucent black background.
        if (message.getTitleAndDesc() != null) {
            adapterViewHolder.messageStatusLayout.setBackgroundColor(Color.TRANSPARENT);
            adapterViewHolder.locationRoot.setVisibility(View.VISIBLE);
            // Each setVisibility is paired with a report of the same change to the analytics
            // agent.
            VdsAgent.onSetViewVisibility(adapterViewHolder.locationRoot, View.VISIBLE);
            adapterViewHolder.tvLocationTitle.setText(message.getTitleAndDesc().getTitle().trim());
            if (message.getTitleAndDesc().getDescription() != null) {
                adapterViewHolder.tvLocationDesc.setText(message.getTitleAndDesc().getDescription().trim());
            } else {
                adapterViewHolder.tvLocationDesc.setText("");
            }
        } else {
            adapterViewHolder.messageStatusLayout.setBackgroundColor(Color.parseColor("#66000000"));
            adapterViewHolder.locationRoot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(adapterViewHolder.locationRoot, View.GONE);
        }
        // The map image is the popup menu anchor, and the send status is refreshed last.
        addPopupMenuViewTag(adapterViewHolder.mapView);
        updateStatus(adapterViewHolder);
    }

}
