/*
 * Renders an outgoing sticker row as a playable GIF. getView inflates or reuses the row holder,
 * then setValues sizes the GIF view, loads the sticker URL from the message's emotion data and
 * refreshes the send status. A message without emotion data is logged as a fatal error and no GIF
 * is loaded.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.send;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.HttpOperation;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.GifMovieView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

public abstract class SendStickerChatRow extends SendChatRow{
    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder holder;
        // A fresh row inflates the layout and caches child views in a holder kept as the view tag;
        // a reused row reads the holder back.
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            // 内容占位布局
            holder.chatContainer = (LinearLayout)convertView.findViewById(R.id.chatContainer);
            // 用户头像(头像+名字布局)
            holder.customHeadPortrait = (CustomRoundImage)convertView.findViewById(R.id.ivPersonalChatImage);
            holder.flHeaderLayout = convertView.findViewById(R.id.flHeaderLayout);

            //gif布局，可以播放
            holder.gifMovieView = (GifMovieView) convertView.findViewById(R.id.gmvPlayView);
            // 状态->布局
            holder.messageStatusLayout = (LinearLayout) convertView.findViewById(R.id.messageStatusLayout);
            // 状态->其它->状态显示图标
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            // 状态->其它->时间文本
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            // 已读数文本
            holder.chatMessageReadNumber = (TextView)convertView.findViewById(R.id.chatRowReadNumberLabel);
            // 发送失败显示图标
            holder.sendFailedIcon = (ImageView) convertView.findViewById(R.id.ivSendStatusFailed);
            // 多选开关
            holder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }

        setValues(holder);

        setHeadPortrait(holder);

        addPopupMenuViewTag(holder.gifMovieView);
        return convertView;
    }

    private void setValues(AdapterViewHolder holder) {
        // Maximum size is set to -1 only when the GIF view exists, before the fixed chat size is
        // applied.
        if (holder.gifMovieView != null) {
            holder.gifMovieView.setMaxGifSize(-1);
        }
        // The display size comes from the chat_emotion_gif_size dimension, converted to pixels.
        holder.gifMovieView.setGifSize(context.getResources().getDimensionPixelSize(R.dimen.chat_emotion_gif_size));
        ViewUtils.setViewShow(holder.flGifContainer, holder.gifMovieView);
        // Without emotion data there is no URL, so only the error is logged. Otherwise the GIF is
        // loaded with an empty string argument and HttpOperation.INVALID_ROOM_ID as the room.
        if (message.getEmotionContentData() == null){
            CacheManager.get().writeFatalErrorLog("SendStickerChatRow messageExtendedEmotionContentData() is null");
        } else {
            DownloadManager.get().loadGifInChatRoom(message.getEmotionContentData().getUrl(), holder.gifMovieView, "", true, HttpOperation.INVALID_ROOM_ID);
        }
        addPopupMenuViewTag(holder.gifMovieView);
        // Status is refreshed on every bind so a reused row reflects this message's send state.
        updateStatus(holder);
    }

    /**
     * Subclasses may return another layout that provides the same view ids.
     */
    protected int getConvertViewId(){
        return R.layout.chat_row_send_sticker;
    }
}
