/*
 * Adapter that turns a list of PopupItem into popup list rows, choosing one of several row layouts
 * by each item's type. getView inflates a layout and ViewHolder only when no recycled view is
 * supplied. It then lets setValues fill the text, icon and color and attaches a click listener
 * that reports item, id and position. Finally setItemBackground picks a single, top, middle or
 * bottom background, using pressed-state selectors only for enabled items. The view type count
 * equals the number of ItemType constants, so each type's getValue must lie between zero and that
 * count minus one.
 */
package com.ralnebex.lovestar.widget.popwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.PopupItem;

import java.util.ArrayList;

public class BottomPopupWindowAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so outside changes show up only after the adapter is told to
     * refresh.
     */
    private ArrayList<PopupItem> list;
    private final LayoutInflater inflater;
    private OnItemSelectedListener itemSelectedListener;
    private Context context;

    public BottomPopupWindowAdapter(Context context, ArrayList<PopupItem> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType result to be below this count, or recycling
        // fails.
        return PopupItem.ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType().getValue();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The same id is passed to the selection listener on click.
        return list.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PopupItem info = list.get(position);
        final int itemViewType = getItemViewType(position);
        final ViewHolder holder;
        View view;
        // ListView recycles only views of the same view type, so a reused holder has exactly the
        // fields its type needs.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (PopupItem.ItemType.from(itemViewType)) {
                case NORMAL:
                    view = inflater.inflate(R.layout.item_popupwindow_normal, parent, false);
                    holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                    view.setTag(holder);
                    break;
                case HAVE_ICON:
                    view = inflater.inflate(R.layout.item_popupwindow_hava_icon, parent, false);
                    holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                    holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                    view.setTag(holder);
                    break;
                case DOUBLE:
                    view = inflater.inflate(R.layout.item_popupwindow_double, parent, false);
                    holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                    holder.tvDescription = (TextView) view.findViewById(R.id.tvDescription);
                    view.setTag(holder);
                    break;
                case ONLY_SHOW:
                    view = inflater.inflate(R.layout.item_popupwindow_only_show, parent, false);
                    holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                    view.setTag(holder);
                    break;
                // BOT rows reuse the icon layout, but setValues never sets an image for BOT, so
                // the icon keeps whatever the layout defines.
                case BOT:
                    view = inflater.inflate(R.layout.item_popupwindow_hava_icon, parent, false);
                    holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                    holder.ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
                    view.setTag(holder);
                    break;
                // Any other type falls back to the plain single-text row.
                default:
                    view = inflater.inflate(R.layout.item_popupwindow_normal, parent, false);
                    holder.tvContent = (TextView) view.findViewById(R.id.tvContent);
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        setValues(info, itemViewType, holder);
        // A fresh listener is bound on each call so a recycled row reports the item and position
        // it currently shows, not its earlier ones.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != itemSelectedListener) {
                    itemSelectedListener.onListItemSelected(info, info.getId(), position);
                }
            }
        });
        // Reapplied on every bind because the background depends on position, and a recycled view
        // may have held another position.
        setItemBackground(position, view, info);
        return view;
    }

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }



    /**
     * 设置背景样式
     */
    private void setItemBackground(int position, View view, PopupItem info) {

        // A single-item list uses one shape rounded for both ends.
        if (list.size() == 1) {
            setConvertViewBackgroundRes(view, info, R.drawable.shape_bg_popwindow_press, R.drawable.select_bg_item_popbottom);
            return;
        }

        if (position == 0) {
            // An ONLY_SHOW item gets its own backgrounds only at position 0; at other positions it
            // uses the generic middle or bottom ones.
            if (info.getType() == PopupItem.ItemType.ONLY_SHOW) {
                setConvertViewBackgroundRes(view, info, R.drawable.shape_bg_pop_onlyshow, R.drawable.selector_bg_itempop_only_show);
            } else {
                setConvertViewBackgroundRes(view, info, R.drawable.shape_bg_popupwindow_topitem_press, R.drawable.select_bg_topitem_poplist);
            }
        } else if (position == (list.size() - 1)) {
            setConvertViewBackgroundRes(view, info, R.drawable.shape_bg_popupwindow_bottomitem_press, R.drawable.select_bg_bottomitem_poplist);
        } else {
            setConvertViewBackgroundRes(view, info, R.drawable.shape_bg_popupwindow_item, R.drawable.select_bg_item_poplist);
        }
    }

    private void setConvertViewBackgroundRes(View view, PopupItem info, int returnvalue, int poplist) {
        // The first resource is used for disabled items and has no press selector; enabled items
        // get the second, a selector drawable.
        if (info.isDisable()) {
            view.setBackgroundResource(returnvalue);
        } else {
            view.setBackgroundResource(poplist);
        }
    }

    static class ViewHolder {
        TextView tvContent;
        TextView tvDescription;
        ImageView ivIcon;
    }

    public interface OnItemSelectedListener {
        void onListItemSelected(PopupItem info, int id, int position);
    }

    private void setValues(PopupItem info, int itemViewType, ViewHolder holder) {
        switch (PopupItem.ItemType.from(itemViewType)) {
            case NORMAL:
                holder.tvContent.setText(info.getContent());
                break;
            case HAVE_ICON:
                holder.ivIcon.setImageResource(info.getIconResId());
                holder.tvContent.setText(info.getContent());
                break;
            case DOUBLE:
                holder.tvContent.setText(info.getContent());
                holder.tvDescription.setText(info.getDescriptionStr());
                break;
            case ONLY_SHOW:
                holder.tvContent.setText(info.getContent());
                break;
            case BOT:
                // BOT rows show the content prefixed with "@".
                holder.tvContent.setText("@" + info.getContent());
                break;
        }
        // getTextColor is treated as a color resource id; a positive value is applied, otherwise
        // rows take the blue font color, except ONLY_SHOW rows, which keep their current color.
        if (info.getTextColor() > 0) {
            holder.tvContent.setTextColor(ContextCompat.getColor(context, info.getTextColor()));
        } else if (PopupItem.ItemType.from(itemViewType) != PopupItem.ItemType.ONLY_SHOW) {
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.blue_font_color));
        }
    }
}
