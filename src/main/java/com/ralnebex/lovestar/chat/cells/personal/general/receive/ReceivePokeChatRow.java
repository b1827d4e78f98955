/*
 * Renders a received poke message. getView inflates the layout once and caches the views in an
 * AdapterViewHolder tag, then each bind refreshes the time, avatar and status and starts the poke
 * view's frame animation.
 */
package com.ralnebex.lovestar.chat.cells.personal.general.receive;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;

public abstract class ReceivePokeChatRow extends AbstractReceiveChatRow {


    @Override
    public View getView(View convertView, ViewGroup parent) {
        AdapterViewHolder adapterViewHolder;
        if (convertView == null) {
            adapterViewHolder = new AdapterViewHolder();
            // With the parent passed and attachToRoot false, the root's layout params are built
            // for the list without attaching the view.
            convertView = LayoutInflater.from(context).inflate(
                    getConvertViewId(), parent, false);

            adapterViewHolder.customHeadPortrait = convertView.findViewById(R.id.ivPersonalChatImage);
            adapterViewHolder.pokeView = convertView.findViewById(R.id.pokeView);
            adapterViewHolder.statusIcon = convertView.findViewById(R.id.chatRowStatusIcon);
            adapterViewHolder.chatMessageDetailedTime = convertView.findViewById(R.id.chatRowTimeLabel);
            adapterViewHolder.chatMessageReadNumber = convertView.findViewById(R.id.chatRowReadNumberLabel);
            adapterViewHolder.selectorCheckbox = convertView.findViewById(R.id.selectorCheckbox);
            convertView.setTag(adapterViewHolder);
        } else {
            adapterViewHolder = (AdapterViewHolder) convertView.getTag();
        }
        setValues(adapterViewHolder);
        addPopupMenuViewTag(adapterViewHolder.pokeView);
        return convertView;
    }

    protected void setValues(AdapterViewHolder adapterViewHolder) {
        timeShow(adapterViewHolder);
        setHeadPortrait(adapterViewHolder);
        updateStatus(adapterViewHolder);
        // The cast requires the poke view's drawable to be an AnimationDrawable, and start runs on
        // every bind, including for recycled rows.
        AnimationDrawable animaDraw = (AnimationDrawable) adapterViewHolder.pokeView.getDrawable();
        animaDraw.start();
    }

    /**
     * The default poke layout; subclasses can override it to supply their own layout.
     */
    protected int getConvertViewId() {
        return R.layout.chat_row_receive_poke;
    }
}
