/*
 * Adapts a list of PopListDialogItem rows into views for an Android list dialog, choosing one of
 * several row layouts by each item's PopListItemType. getView inflates a layout only when no
 * recycled view is passed in, and caches its child views in a ViewHolder stored as the view's tag.
 * It then fills the holder through setValues, which branches on the same type. Last,
 * setMarginViewVisible toggles spacer views so that only the first and last rows carry top and
 * bottom padding.
 */
package com.ralnebex.lovestar.widget.listdialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.List;

public class PopListDialogAdapter extends BaseAdapter {

    /**
     * May be null, which the adapter treats as an empty list. The list is kept as passed, so edits
     * to it appear only after notifyDataSetChanged.
     */
    private List<PopListDialogItem> items;
    private LayoutInflater inflater;

    public PopListDialogAdapter(Context context, List<PopListDialogItem> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items ==null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        // No bounds check: an index outside the list throws from List.get.
        return items ==null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires getItemViewType to return a value in the range 0 to this count minus
        // one, so each PopListItemType value must fall in that range.
        return PopListItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return items ==null ? 0 : items.get(position).getItemType().getValue();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PopListDialogItem item = (PopListDialogItem) getItem(i);
        final int itemType = getItemViewType(i);
        ViewHolder holder;
        // ListView only hands back a recycled view of the same view type, so the cached holder
        // always matches the layout inflated for that type.
        if(view == null) {
            holder = new ViewHolder();
            switch (PopListItemType.from(itemType)) {
                case NORMAL:
                    view = inflater.inflate(R.layout.item_alert_list_normal, null);
                    holder.content = (TextView)view.findViewById(R.id.tvContent);
                    holder.marginTopView = view.findViewById(R.id.marginTopView);
                    holder.marginBottomView = view.findViewById(R.id.marginBottomView);
                    view.setTag(holder);
                    break;
                case HAVE_ICON:
                // Both types share one layout; setValues later hides the icon or the radio button
                // depending on which of the two it is.
                case HAVE_CHECK_ICON:
                    view = inflater.inflate(R.layout.item_alert_list_have_icon, null);
                    holder.icon = (ImageView)view.findViewById(R.id.ivIcon);
                    holder.content = (TextView)view.findViewById(R.id.tvContent);
                    holder.marginTopView = view.findViewById(R.id.marginTopView);
                    holder.marginBottomView = view.findViewById(R.id.marginBottomView);
                    holder.rbCheck = (RadioButton)view.findViewById(R.id.rbCheck);
                    view.setTag(holder);
                    break;
                case TOP_TIPS:
                    view = inflater.inflate(R.layout.item_alert_list_top_tips, null);
                    holder.content = (TextView)view.findViewById(R.id.tvContent);
                    holder.marginTopView = view.findViewById(R.id.marginTopView);
                    holder.marginBottomView = view.findViewById(R.id.marginBottomView);
                    view.setTag(holder);
                    break;
                case DOUBLE:
                    view = inflater.inflate(R.layout.item_alert_list_double, null);
                    holder.content = (TextView)view.findViewById(R.id.tvContent);
                    holder.description = (TextView) view.findViewById(R.id.tvDescription);
                    holder.marginTopView = view.findViewById(R.id.marginTopView);
                    holder.marginBottomView = view.findViewById(R.id.marginBottomView);
                    view.setTag(holder);
                    break;
                case TITLE:
                    // TITLE reuses the top-tips layout; only setValues treats it differently, by
                    // applying the item's text size and boldness.
                    view = inflater.inflate(R.layout.item_alert_list_top_tips, null);
                    holder.content = (TextView)view.findViewById(R.id.tvContent);
                    holder.marginTopView = view.findViewById(R.id.marginTopView);
                    holder.marginBottomView = view.findViewById(R.id.marginBottomView);
                    view.setTag(holder);
                    break;
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setValues(item, itemType, holder);
        setMarginViewVisible(i, holder);
        return view;
    }

    /**
     * Each branch sets both spacers because a recycled row keeps the visibility left by its last
     * position. With three rows, row 0 shows only the top spacer, row 1 passes both spacers to
     * setViewHide, and row 2 shows only the bottom spacer.
     */
    private void setMarginViewVisible(int position, ViewHolder holder) {
        // A single row is both first and last, yet gets neither spacer.
        if(getCount() == 1) {
            ViewUtils.setViewVisibility(false, holder.marginTopView, holder.marginBottomView);
            return;
        }

        if(position != 0 && position != getCount()-1) {
            ViewUtils.setViewHide(holder.marginBottomView, holder.marginTopView);
        } else {
            ViewUtils.setViewVisibility(position == 0, holder.marginTopView);
            ViewUtils.setViewVisibility(position == getCount() -1, holder.marginBottomView);
        }
    }

    /**
     * A null item leaves the recycled view's old contents in place.
     */
    private void setValues(PopListDialogItem item, int itemType, ViewHolder holder) {
        if(item == null) {
            return;
        }
        PopListItemType listItemType = PopListItemType.from(itemType);
        switch (listItemType) {
            case NORMAL:
                holder.setContentValue(item.getContent());
                break;
            case HAVE_ICON:
            case HAVE_CHECK_ICON:
                // HAVE_CHECK_ICON shows the radio button and hides the icon, while HAVE_ICON does
                // the reverse.
                holder.setRadioBtnValue(item.isChecked(), listItemType == PopListItemType.HAVE_CHECK_ICON);
                holder.setIconValue(item.getIconRes(), listItemType == PopListItemType.HAVE_ICON);
                holder.setContentValue(item.getContent());
                break;
            case TOP_TIPS:
                holder.setContentValue(item.getContent());
                break;
            case DOUBLE:
                holder.setContentValue(item.getContent());
                holder.setDescription(item.getDescription());
                break;
            case TITLE:
                holder.setContentValue(item.getContent());
                // A textSize of 0 leaves the size and boldness that the view already had.
                holder.setContentTextSize(item.getTextSize(), item.isBold());
                break;
        }
    }

    /**
     * Fields that a layout branch never looked up stay null, and each setter returns early on a
     * null field.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView content;
        TextView description;
        RadioButton rbCheck;
        View marginTopView;
        View marginBottomView;

        /**
         * Null or empty content becomes an empty string, so a recycled view never shows the
         * previous row's text.
         */
        public void setContentValue(String content) {
            if(this.content == null) {
                return;
            }
            if(Strings.isNullOrEmpty(content)) {
                this.content.setText("");
            } else {
                this.content.setText(content);
            }
        }

        public void setContentTextSize(int textSize, boolean isBold) {
            if(content == null) {
                return;
            }
            // Zero means no size was given; a recycled view then keeps the size and boldness set
            // for its earlier item.
            if(textSize != 0) {
                content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                content.getPaint().setFakeBoldText(isBold);
            }
        }

        public void setDescription(String description) {
            if (this.description == null) {
                return;
            }
            if (Strings.isNullOrEmpty(description)) {
                this.description.setText("");
            } else {
                this.description.setText(description);
            }
        }

        public void setIconValue(int iconRes, boolean isVisible) {
            if(this.icon == null) {
                return;
            }
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            if(!isVisible) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconRes);
            }
        }

        public void setRadioBtnValue(boolean isChecked, boolean isVisible) {
            if(this.rbCheck == null) {
                return;
            }
            if(!isVisible) {
                rbCheck.setVisibility(View.GONE);
                // Each visibility change is also passed to VdsAgent, alongside the real
                // setVisibility call.
                VdsAgent.onSetViewVisibility(rbCheck, View.GONE);
            } else {
                rbCheck.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(rbCheck, View.VISIBLE);
                rbCheck.setChecked(isChecked);
            }
        }
    }
}
