/*
 * Binds received sticker messages into chat list rows. getView builds or recycles an
 * AdapterViewHolder that holds the portrait, the GIF player, the time label, the selection
 * checkbox and the read-count label, and then binds the current message through setValues. Any
 * exception thrown while binding is stored through UploaderLogManager instead of propagating, so
 * the row is still tagged for the popup menu and returned. A GIF is loaded only when the message
 * carries emotion data.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.UploaderLogManager;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.GifMovieView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public abstract class AbstractReceiveStickerChatRow extends AbstractReceiveChatRow {
    @Override
    public View getView(View convertView, ViewGroup parent) {
        View view;
        AdapterViewHolder holder;
        if (convertView == null) {
            holder = new AdapterViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout params but
            // leaves attaching the view to the list.
            view = LayoutInflater.from(context).inflate(getConvertViewId(), parent, false);
            holder.customHeadPortrait = (CustomRoundImage) view.findViewById(
                    R.id.ivPersonalChatImage);
            holder.gifMovieView = (GifMovieView) view.findViewById(R.id.gmvPlayView);
            holder.chatMessageDetailedTime = (TextView) view.findViewById(R.id.chatRowTimeLabel);
            holder.selectorCheckbox = (CheckBox) view.findViewById(R.id.selectorCheckbox);
            holder.chatMessageReadNumber = (TextView) view.findViewById(R.id.chatRowReadNumberLabel);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AdapterViewHolder) view.getTag();
        }
        try {
            setValues(holder, view);
        } catch (Exception e) {
            UploaderLogManager.get().storeJavaBehindErrorLog(AvqUtils.string.getThrowableDescription(e));
        }
        addPopupMenuViewTag(holder.gifMovieView);
        return view;
    }

    protected abstract int getConvertViewId();

    protected void setValues(AdapterViewHolder holder, View view) {
        timeShow(holder);
        setHeadPortrait(holder);
        // This runs with the whole row view before any new GIF load begins, so whatever
        // DownloadManager has tied to this recycled view is released first.
        DownloadManager.get().unbindUrlWithView(view);
        updateStatus(holder);
        // The GIF size comes from the chat_emotion_gif_size dimension, converted to pixels, and is
        // set before the load call below.
        holder.gifMovieView.setGifSize(context.getResources().getDimensionPixelSize(R.dimen.chat_emotion_gif_size));
        // Without emotion data, this method leaves the visibility of the text and the GIF player
        // unchanged.
        if (message.getEmotionContentData() != null) {
            ViewUtils.setViewHide(holder.text);
            ViewUtils.setViewShow(holder.gifMovieView);
            DownloadManager.get().loadGifInChatRoom(message.getEmotionContentData().getUrl(), holder.gifMovieView, "",
                    true, HttpOperation.INVALID_ROOM_ID);
        }
    }
}
