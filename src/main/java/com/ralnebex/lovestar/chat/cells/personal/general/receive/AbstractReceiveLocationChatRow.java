/*
 * Binds received location messages into chat list rows. getView inflates the subclass's layout
 * once, caches its child views in an AdapterViewHolder stored as the view's tag, and reads that
 * holder back when the list hands over a recycled row. Each bind then runs setValues. setValues
 * resets the map image and shows or hides the title and description block depending on whether the
 * message carries one. It then calls the inherited time, portrait and status helpers in that
 * order. Subclasses supply the layout id and the list item type.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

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
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.utils.ImageUtils;
import com.ralnebex.lovestar.widget.RoundedImageView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

/**
 * 地址消息
 */

public abstract class AbstractReceiveLocationChatRow extends AbstractReceiveChatRow {
    private static final String MAP_API = "http://restapi.amap.com/v3/staticmap?zoom=15&size=#3*#4"
            + "&markers=mid,0xFF3300,A:#2,#1&key=YOUR_AMAP_KEY";

    @Override
    public final View getView(View convertView, ViewGroup parent) {
        View view;
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder();
            // A null parent means the root's layout attributes in the inflated XML are not turned
            // into layout params for the returned view.
            view = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            holder.customHeadPortrait = (CustomRoundImage) view.findViewById(R.id.ivPersonalChatImage);
            holder.text = (AutoLinkTextView) view.findViewById(R.id.tvPersonalChatContent);
            holder.mapView = (RoundedImageView) view.findViewById(R.id.ivMapView);
            holder.setBubble(view.findViewById(R.id.chatRowBubble));
            holder.flHeaderLayout = view.findViewById(R.id.flHeaderLayout);
            holder.messageStatusLayout = (LinearLayout) view.findViewById(R.id.messageStatusLayout);
            holder.chatMessageDetailedTime = (TextView) view.findViewById(R.id.chatRowTimeLabel);
            holder.statusIcon =
                    (ImageView) view.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageReadNumber = (TextView) view.findViewById(R.id.chatRowReadNumberLabel);
            holder.selectorCheckbox = (CheckBox) view.findViewById(R.id.selectorCheckbox);
            holder.tvLocationTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvLocationDesc = (TextView) view.findViewById(R.id.tvDesc);
            holder.locationRoot = (RelativeLayout) view.findViewById(R.id.locationRoot);
            // The recycled branch below depends on this tag, so every row built here must set it.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AdapterViewHolder) view.getTag();
        }
        setValues(holder);
        // This is run on every bind, not only at creation, because a recycled row may now show a
        // different message.
        addPopupMenuViewTag(holder.mapView);
        return view;
    }

    protected void setValues(AdapterViewHolder holder) {
        int maxWidth = ImageUtils.getChatWindowMapMaxWidth();
        int maxHeight = ImageUtils.getChatWindowMapMaxHeight();
        holder.mapView.setMaxHeight(ImageUtils.getChatWindowMapMaxHeight());
        holder.mapView.setMaxWidth(ImageUtils.getChatWindowMapMaxWidth());
        holder.mapView.setIsMap(true);
        // The location-failure drawable is set on every bind, so a recycled row never keeps the
        // previous message's picture.
        holder.mapView.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_chat_location_failure));

        if (message.getTitleAndDesc() != null) {
            holder.locationRoot.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.locationRoot, View.VISIBLE);
            holder.messageStatusLayout.setBackgroundColor(Color.TRANSPARENT);
            // When getTitleAndDesc() is non-null, getTitle() must also be non-null, because trim()
            // is called on it without a check.
            holder.tvLocationTitle.setText(message.getTitleAndDesc().getTitle().trim());
            if (message.getTitleAndDesc().getDescription() != null) {
                holder.tvLocationDesc.setText(message.getTitleAndDesc().getDescription().trim());
            } else {
                // The description is cleared explicitly so that a recycled row does not keep the
                // previous message's description.
                holder.tvLocationDesc.setText("");
            }
        } else {
            holder.locationRoot.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.locationRoot, View.GONE);
            // With no caption block, the status row gets a translucent black backing. In the ARGB
            // string, alpha 0x66 is 102 of 255, about 40 percent.
            holder.messageStatusLayout.setBackgroundColor(Color.parseColor("#66000000"));
        }

        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }

    /**
     * The layout must contain ivMapView, locationRoot, tvTitle, tvDesc and messageStatusLayout,
     * because setValues dereferences them without null checks.
     */
    protected abstract int getConvertViewId();

    /**
     * This final no-op means subclasses cannot change the row background, and nothing here paints
     * one.
     */
    @Override
    public final void setBackground(AdapterViewHolder holder) {
    }
}
