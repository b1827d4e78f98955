/*
 * Draws a date separator row showing the month and day of the wrapped message's timestamp,
 * formatted through a localized string resource. getView inflates the layout once per recycled
 * view and keeps its TextView in a small holder stored as the view's tag. It then refreshes the
 * text on every bind.
 */
package com.ralnebex.lovestar.chat.cells.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.AdapterViewHolder;
import com.ralnebex.lovestar.chat.cells.ChatListItem;
import com.ralnebex.lovestar.chat.cells.ChatListMessageItem;

import java.util.Calendar;
import java.util.Date;

public final class ChatListItemDate extends ChatListMessageItem {

    @Override
    public ChatListItem.Type getType() {
        return ChatListItem.Type.DATE;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Passing the parent with attachToRoot false keeps the layout params from the XML
            // without attaching the view, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_row_date, parent, false);
            TextView dateText = (TextView) convertView.findViewById(R.id.dateText);
            holder = new ViewHolder(dateText);
            setTextTypeface(holder.getDateText());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.getDateText().setText(assembleDateText());
        return convertView;
    }

    private String assembleDateText() {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(getMessage().getTime()));
        // Calendar.MONTH is zero-based, so a January 15 timestamp gives 0 here; adding one yields
        // month 1 and day 15.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        return context.getString(R.string.date_month_day, month, day);
    }

    /**
     * Caches the date label so rebinding skips findViewById.
     */
    static class ViewHolder extends AdapterViewHolder {

        private final TextView dateText;

        ViewHolder(TextView dateText) {
            this.dateText = dateText;
        }

        TextView getDateText() {
            return dateText;
        }
    }
}
