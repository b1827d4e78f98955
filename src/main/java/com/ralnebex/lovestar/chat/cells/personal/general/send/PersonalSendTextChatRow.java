/*
 * Builds the list row for a sent personal text message, inflating a new bubble layout or reusing a
 * recycled one whose views are cached in a holder kept as the view's tag. setValues then fills in
 * the auto-linked text, the top margin, the link colour, the link preview and the send status.
 * Link preview parsing goes to LinkUrlParseManager with this row as the callback. When a preview
 * appears, onShowLinkView re-applies auto-linking through the holder saved by the most recent
 * getView, so getView must run before that callback fires.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.LinkView;
import com.ralnebex.lovestar.http.LinkUrlParseManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.textview.AutoLinkTextView;

public final class PersonalSendTextChatRow extends SendChatRow implements LinkView.IonDrawCallback {
    /**
     * Kept as a field rather than a local so the link preview callback can reach the views bound
     * by the latest getView; each getView call replaces it.
     */
    private AdapterViewHolder holder;

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so the layout is inflated and each
        // child view is looked up once; otherwise the holder stored in the tag skips those
        // lookups.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_personal_send_text, parent, false);
            holder.text = (AutoLinkTextView) convertView.findViewById(R.id.tvPersonalChatContent);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            holder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendStatusFailed);
            holder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);

            // The typeface is set only when the view is created, since a recycled view keeps it.
            setTextTypeface(holder.text);

            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }

        // Runs on both paths because a recycled view still shows the previous message's content
        // and status.
        setValues(holder);
        addPopupMenuViewTag(holder.getBubble());
        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.PERSONAL_SEND_TEXT;
    }

    @Override
    public void onShowLinkView() {
        // Does nothing when the content is null or empty, or when the holder has no text view.
        if (!Strings.isNullOrEmpty(message.getContent()) && holder.text != null) {
            // Re-applies auto-linking to the current message once the link preview has been added
            // to the bubble.
            holder.text.setAutoLink(message.getContentTextView(false).getEditableText(), message);
        }
    }

    /**
     * A failed preview changes nothing, so the text bound in setValues stays as it is.
     */
    @Override
    public void onShowFailLinkView() {
    }

    /**
     * Sets a zero top margin when the previous message is from the same talker, so consecutive
     * bubbles sit together, and otherwise uses the dimension resource as the gap; the margin step
     * is skipped when chatContainer is null.
     */
    private void setTextTheme(AdapterViewHolder holder) {
        if (holder.chatContainer != null) {
            if (this.message.isSameTalker()) {
                ((LinearLayout.LayoutParams) holder.chatContainer.getLayoutParams()).topMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) holder.chatContainer.getLayoutParams()).topMargin = (int) context.getResources().getDimension(R.dimen.chat_item_background_top_margin);
            }
        }

        if (holder.text != null) {
            holder.text.setLinkTextColor(ContextCompat.getColor(context, R.color.link_text_to_color));
        }
    }

    private void setValues(AdapterViewHolder holder) {
        // The text is bound before the link parser runs, so the parser sees the current message.
        holder.text.setAutoLink(message.getContentTextView().getEditableText(), message);
        addPopupMenuViewTag(holder.text);
        setTextTheme(holder);
        LinkUrlParseManager.get().filterMessageUrl(context, message, holder, (ViewGroup) holder.getBubble(), this);
        updateStatus(holder);
        // Adds a 7dp top padding, converted to pixels for the current screen density.
        holder.text.setPadding(0, ViewUtils.dip2px(7.0F), 0, 0);
    }
}
