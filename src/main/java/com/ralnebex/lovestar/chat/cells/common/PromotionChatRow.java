/*
 * Renders a promotion message: a text line, an optional picture and a clickable container. Views
 * are found once and kept in a holder on the tag. Each bind sets the text, shows or hides the
 * picture depending on whether a picture URI exists, and replaces the container's click listener.
 * A click sends the promotion URL to the DONUT URL filter when the filter claims it, and otherwise
 * opens it in WebLoadActivity.
 */
package com.ralnebex.lovestar.chat.cells.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.setting.myself.help.WebLoadActivity;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.utils.glide.GlideImageLoader;
import com.ralnebex.lovestar.utils.urlfilter.UrlFilterFactory;
import com.ralnebex.lovestar.utils.urlfilter.base.IUrlFilter;

public final class PromotionChatRow extends ChatListMessageItem {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PROMOTION;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_promotion, parent, false);
            TextView tvPromotion = (TextView) convertView.findViewById(R.id.tvPromotion);
            ImageView ivPromotion = (ImageView) convertView.findViewById(R.id.ivPromotion);
            RelativeLayout rlRowPro = (RelativeLayout) convertView.findViewById(R.id.rlRowPro);
            holder = new ViewHolder(tvPromotion, ivPromotion, rlRowPro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.getTvPromotion().setText(message.getTextContent());
        // A null or empty URI hides the image, so a reused row does not keep showing the previous
        // message's picture.
        if (Strings.isNullOrEmpty(message.getPictureUri())) {
            holder.getIvPromotion().setVisibility(View.GONE);
        } else {
            // The view is made visible again here because a recycled row may have had it hidden.
            holder.getIvPromotion().setVisibility(View.VISIBLE);
            GlideImageLoader.with(context)
                    .loadImage(message.getPictureUri(),
                            holder.getIvPromotion(),
                            ViewUtils.getDrawableResource(R.drawable.icon_promotion),
                            ViewUtils.getDrawableResource(R.drawable.icon_promotion));
        }
        // Set on every bind, replacing any earlier listener; the lambda reads the message field
        // when the click happens, not when it is created.
        holder.getRlRowPro().setOnClickListener(v -> {
            // A fresh filter is created per click; isNeedFilter decides whether the filter handles
            // the URL with the current context or it is loaded as a web page.
            IUrlFilter iUrlFilter = UrlFilterFactory.create(UrlFilterFactory.FilterName.DONUT);
            if(iUrlFilter.isNeedFilter(message.getPromotionUrl())) {
                iUrlFilter.handle(context, message.getPromotionUrl(), false);
            } else {
                // The cast requires context to be an Activity; the title argument is passed as an
                // empty string.
                WebLoadActivity.launch((Activity) context, "", message.getPromotionUrl());
            }
        });
        return convertView;
    }

    /**
     * Holds the three views found at inflation so later binds avoid lookups.
     */
    static class ViewHolder extends AdapterViewHolder {

        private final TextView tvPromotion;
        private final ImageView ivPromotion;
        private final RelativeLayout rlRowPro;

        ViewHolder(TextView tvPromotion, ImageView ivPromotion, RelativeLayout rlRowPro) {
            this.tvPromotion = tvPromotion;
            this.ivPromotion = ivPromotion;
            this.rlRowPro = rlRowPro;
        }

        TextView getTvPromotion() {
            return tvPromotion;
        }

        ImageView getIvPromotion() {
            return ivPromotion;
        }

        RelativeLayout getRlRowPro() {
            return rlRowPro;
        }
    }
}
