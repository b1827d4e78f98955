/*
 * Base for incoming voice-message rows: getView inflates the layout named by getConvertViewId or
 * reuses a recycled one, wires a long-press listener onto the audio seek bar, then setValues loads
 * the audio, time label, avatar and status. The seek-bar listener consults the ChattingAdapter
 * handed in through setAdapter and, when the context is a ChatActivity, opens the message popup
 * there. The holder field is overwritten on every getView call, so it points at the most recently
 * bound row.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChattingAdapter;
import com.ralnebex.lovestar.chat.cells.IChatRowDependenceAdapter;
import com.ralnebex.lovestar.chat.cells.SoundMessageSeekBar;
import com.ralnebex.lovestar.personal.personalinfo.AudioDisplayView;
import com.ralnebex.lovestar.widget.image.CustomRoundImage;

/**
 * 界面显示
 * 头像 语音块
 */

public abstract class ReceiveAudioChatRow extends AbstractReceiveChatRow implements IChatRowDependenceAdapter{

    public AdapterViewHolder holder;

    /**
     * Null until setAdapter is called; the long-press listener treats null as not following and
     * still shows the popup.
     */
    private ChattingAdapter m_adapter;

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new AdapterViewHolder();
            convertView = LayoutInflater.from(context).inflate(getConvertViewId(), null);
            // The content frame is optional in the layout, but advAudioView is dereferenced
            // without a check, so any layout returned by getConvertViewId must contain it.
            View llContentFrame = convertView.findViewById(R.id.llContentFrame);
            if (llContentFrame != null) {
                holder.llContentFrame = (LinearLayout) llContentFrame;
            }
            holder.customHeadPortrait = (CustomRoundImage) convertView.findViewById(R.id.ivPersonalChatImage);
            holder.audioDisplayView = (AudioDisplayView) convertView.findViewById(R.id.advAudioView);
            holder.audioDisplayView.setInFromChatRow(true);
            holder.audioDisplayView.setRoomId(message.getRoomId());
            holder.flHeaderLayout = convertView.findViewById(R.id.flHeaderLayout);
            holder.llAudioLayout = convertView.findViewById(R.id.llAudioLayout);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.chatRowStatusIcon);
            holder.chatMessageDetailedTime = (TextView) convertView.findViewById(R.id.chatRowTimeLabel);
            holder.chatMessageReadNumber = (TextView) convertView.findViewById(R.id.chatRowReadNumberLabel);
            holder.selectorCheckbox = (CheckBox) convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(holder);
        } else {
            holder = (AdapterViewHolder) convertView.getTag();
        }
        // The listener is set on every bind, fresh or recycled, so it holds this row's holder
        // rather than one from an earlier message.
        setSeekBarListener(holder);
        setValues(holder);
        addPopupMenuViewTag(holder.audioDisplayView);
        addPopupMenuViewTag(holder.audioDisplayView.findViewById(R.id.ivMessagePlay));
        addPopupMenuViewTag(holder.audioDisplayView.findViewById(R.id.audioLoading));
        addPopupMenuViewTag(holder.audioDisplayView.findViewById(R.id.soundMessageProgressBar));

        return convertView;
    }

    private void setSeekBarListener(final AdapterViewHolder holder) {
        SoundMessageSeekBar soundMessageProgressBar = (SoundMessageSeekBar) holder.audioDisplayView.findViewById(R.id.soundMessageProgressBar);
        if (soundMessageProgressBar != null) {
            soundMessageProgressBar.setSeekBarLongPressListener((x, y) -> {
                // While the adapter reports isFollow, long presses on the seek bar are ignored.
                if (m_adapter != null && m_adapter.isFollow()) {
                    return;
                }
                if (context instanceof ChatActivity) {
                    int positionBySoundMessage = ((ChatActivity) context).getPositionBySoundMessage(message.getUuid());
                    ((ChatActivity) context).showMsgRowPopupWindow(holder.audioDisplayView, message, positionBySoundMessage);
                }
            });
        }
    }

    @Override
    public void setAdapter(ChattingAdapter adapter) {
        m_adapter = adapter;
    }

    protected void setValues(AdapterViewHolder holder) {
        // A duration of zero or less is passed as 1, so 0 or -5 become 1 while 12 stays 12.
        holder.audioDisplayView.loadUrl(message.getAudioUrl(), message.getAudioUrlTime() <= 0 ? 1 : message.getAudioUrlTime(), message.getUuid());
        holder.audioDisplayView.setTargetMessage(message);
        // getDimension returns pixels as a float; the cast truncates them before they become the
        // play button's left margin.
        int marginLeft = (int) holder.audioDisplayView.getResources().getDimension(R.dimen.audio_dispaly_playbutton_leftmargin);
        holder.audioDisplayView.setPlayButtonMargin(marginLeft, -1, -1, -1);
        timeShow(holder);
        setHeadPortrait(holder);
        updateStatus(holder);
    }

    //子类可重写定制自己的布局
    protected int getConvertViewId() {
        return R.layout.chat_row_receive_audio;
    }
}
