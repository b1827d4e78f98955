/*
 * Builds the list row for a received personal text message. getView inflates the layout or reuses
 * a recycled view whose AdapterViewHolder sits in the view tag, then fills it through setValues
 * and registers the bubble for the popup menu. setValues clears any earlier link preview and
 * renders text or unknown content. It then hands the message to LinkUrlParseManager with this row
 * as its draw callback, and updateStatus refreshes time, same-talker grouping and selection
 * margins. The holder is also kept in a field so onShowLinkView can reach the text view of the row
 * bound last.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.UploaderLogManager;
import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.MessageOperations;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;
import com.ralnebex.lovestar.chat.cells.LinkView;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.http.LinkUrlParseManager;
import com.ralnebex.lovestar.skin.SkinManager;
import com.ralnebex.lovestar.utils.ViewUtils;

public final class PersonalReceiveTextChatRow extends ChatListMessageItem implements LinkView.IonDrawCallback {
    /**
     * Set on every getView call and read later by onShowLinkView, so that callback works on
     * whichever view this row filled most recently.
     */
    private AdapterViewHolder holder;

    @Override
    public View getView(View convertView, ViewGroup parent) {
        // With no recycled view, the layout is inflated against the parent for its layout params
        // without being attached, and its child views are cached in a new holder stored as the
        // tag; a recycled view gives its holder back through getTag.
        if (null == convertView) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_personal_receive_text, parent, false);
            holder.text = convertView.findViewById(R.id.tvPersonalChatContent);
            holder.text.setLongClickable(false);
            holder.customHeadPortrait = convertView.findViewById(R.id.ivPersonalChatImage);
            holder.flHeaderLayout = convertView.findViewById(R.id.flHeaderLayout);
            holder.setBubble(convertView.findViewById(R.id.chatRowBubble));
            holder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            holder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            setTextTypeface(holder.text);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        // Filling errors are caught so one bad message does not break the list; the log records
        // the message uuid and the cached private database entry for that uuid.
        try {
            setValues(holder, convertView);
            addPopupMenuViewTag(holder.getBubble());
        } catch (Exception e) {
            UploaderLogManager.get().storeJavaBehindErrorLog("PersonalReceiveTextChatRow setValues:\nUuid:"
                    + message.getUuid() + "\nDB DATA:" + CacheManager.get().getPrivateDbData(message.getUuid())
                    + "\nException:" + AvqUtils.string.getThrowableDescription(e));
        }
        return convertView;
    }

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.FROM;
    }

    @Override
    public void onShowLinkView() {
        // 对链接进行处理
        if (!Strings.isNullOrEmpty(message.getContent()) && null != holder.text) {
            holder.text.setAutoLink(message.getContentTextView(false).getEditableText(), message);
        }
    }

    @Override
    public void onShowFailLinkView() {

    }

    @Override
    protected void setMessageSelectorStatus(AdapterViewHolder holder) {
        super.setMessageSelectorStatus(holder);
        // The bubble's right margin is 12 dp while the message is in the MORE_MESSAGES operation
        // and 40 dp otherwise; the params are set back so the change is applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getBubble().getLayoutParams();
        if (message.getMessageOperations() == MessageOperations.MORE_MESSAGES) {
            layoutParams.rightMargin = ViewUtils.dip2px(12.0f);
        } else {
            layoutParams.rightMargin = ViewUtils.dip2px(40.0f);
        }
        holder.getBubble().setLayoutParams(layoutParams);
    }

    @Override
    public void setBackground(AdapterViewHolder holder) {
        // Image messages keep their current background; other types get one of four skin
        // drawables, chosen by whether the message is a search hit and whether it follows a
        // message from the same talker.
        if (message.getType() != MessageContent.Type.IMAGE) {
            if (message.isSearchedMessage()) {
                if (message.isSameTalker()) {
                    holder.getBubble().setBackgroundDrawable(SkinManager.get().getChatMessageSearchedOrderBgFrom());
                } else {
                    holder.getBubble().setBackgroundDrawable(SkinManager.get().getChatMessageSearchedBgFrom());
                }
            } else {
                if (message.isSameTalker()) {
                    holder.getBubble().setBackgroundDrawable(SkinManager.get().getChatMessageManOrderBgFrom());
                } else {
                    holder.getBubble().setBackgroundDrawable(SkinManager.get().getChatMessageManBgFrom());
                }
            }
        }
    }

    /**
     * Hides and empties the link preview of a recycled view so a URL from an earlier message does
     * not show on this one.
     */
    private void clearLinkUrl() {
        if (holder.linkView != null) {
            holder.linkView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.linkView, View.GONE);
            holder.linkView.setUrl("");
        }
    }

    private void displayTextMessage(AdapterViewHolder holder, CharSequence content) {
        ViewUtils.setViewShow(holder.text, holder.getBubble());
        holder.text.setAutoLink(content, message);
    }

    private void setValues(AdapterViewHolder holder, View convertView) {
        // Detaches any download URL bound to the recycled view before new content is bound to it.
        DownloadManager.get().unbindUrlWithView(convertView);
        clearLinkUrl();
        if (holder.text != null) {
            holder.text.setLinkTextColor(SkinManager.get().getChatMessageLinkTextColor());
        }
        // Only TEXT and UNKNOWN fill the text view; other types change only its padding and the
        // status views.
        switch (message.getType()) {
            case TEXT:
                // When content is empty it is first filled from the text content, and then shown.
                if (Strings.isNullOrEmpty(message.getContent())) {
                    message.setContent(message.getTextContent());
                }
                TextView textView = message.getContentTextView();
                if (null != textView) {
                    displayTextMessage(holder, textView.getEditableText());
                }
                addPopupMenuViewTag(holder.text);
                //对连接进行处理
                LinkUrlParseManager.get().filterMessageUrl(context, message, holder, (ViewGroup) holder.text.getParent(), this);
                break;
            case UNKNOWN:
                displayTextMessage(holder, message.getTextContent());
                break;
            default:
                break;
        }
        // The 7 dp top padding is set on every bind, whatever the message type.
        holder.text.setPadding(0, ViewUtils.dip2px(7f), 0, 0);
        updateStatus(holder);
    }

    private void updateStatus(AdapterViewHolder holder) {
        // With no status, the time label, same-talker grouping and selection margins stay as the
        // recycled view left them.
        if (null == message.getStatus()) {
            return;
        }
        timeShow(holder);
        dealSameTalker(holder);
        setMessageSelectorStatus(holder);
    }

}
