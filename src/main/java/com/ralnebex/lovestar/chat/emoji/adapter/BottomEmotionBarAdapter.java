/*
 * Supplies a bar of icon cells, one per ItemBottom in bottomData, and forwards each cell click to
 * the BottomBarClickListener given at construction. getView picks a layout from the item's numeric
 * type and marks the cell selected when its id equals selectedId. Types 1 and 2 show the item's
 * drawable resource and type 4 shows a fixed drawable. Types 3 and 5 read a bitmap from the
 * download disk cache on a background thread, then post back to the UI thread to set it or start a
 * network load. Callers replace the whole list with setBottomData, which redraws the bar.
 */
package com.ralnebex.lovestar.chat.emoji.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MeFacade;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.model.ItemBottom;
import com.ralnebex.lovestar.components.recycling.RecyclingImageView;
import com.ralnebex.lovestar.http.DownloadManager;
import com.ralnebex.lovestar.io.IOController;

import java.util.ArrayList;
import java.util.List;

public class BottomEmotionBarAdapter extends BaseAdapter {
    private List<ItemBottom> bottomData = new ArrayList<>();
    private BottomBarClickListener bottomBarClickListener;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts at the default emotion id, so the matching cell shows as selected before any
     * setSelectedId call.
     */
    private String selectedId = ItemBottom.getDefaultEmotionId();
    public BottomEmotionBarAdapter(Context context,
                                   BottomBarClickListener bottomBarClickListener) {
        this.context = context;
        this.bottomBarClickListener = bottomBarClickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference instead of copying it, and the list must not be null
     * because getCount reads its size.
     */
    public void setBottomData(List<ItemBottom> bottomData) {
        this.bottomData = bottomData;
        notifyDataSetChanged();
    }

    /**
     * Only stores the id; a cell picks up the new selection when getView next runs for it.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getCount() {
        return bottomData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh row and builds a new holder, so convertView is never reused
        // and the holder always matches the layout chosen by type.
        final ItemBottom item = bottomData.get(position);
        ViewHolder holder = new ViewHolder();
        //取得对应的布局
        switch (item.type) {
            case 3:
                convertView = inflater.inflate(R.layout.old_item_custom_emotion, null);
                break;
            case 4:
                convertView = inflater.inflate(R.layout.old_item_emotion_add, null);
                break;
            case 5:
                convertView = inflater.inflate(R.layout.old_item_vip_emotion, null);
                // Only the type 5 layout is searched for ivLabel; for other types it stays null
                // and the label step in the callback is skipped.
                holder.ivLabel = convertView.findViewById(R.id.ivLabel);
                break;
            default:
                convertView = inflater.inflate(R.layout.old_item_custom_emotion, null);
        }
        holder.ivIcon = convertView.findViewById(R.id.ivIcon);
        holder.line = convertView.findViewById(R.id.line);
        holder.point = convertView.findViewById(R.id.ivPoint);
        convertView.setTag(holder);
        holder.position = position;
        // Clears any filter and bitmap so the icon stays blank until one of the type branches
        // below sets it.
        holder.ivIcon.setColorFilter(null);
        holder.ivIcon.setImageBitmap(null);
        convertView.setBackgroundDrawable(context.getResources().
                getDrawable(R.drawable.selector_btn_personalchat_center));
        // The clicked row itself is passed on, so a listener can read its tag to get the
        // ViewHolder and its position.
        convertView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (bottomBarClickListener != null) {
                bottomBarClickListener.onBottomItemClick(v);
            }
        });

        if (item.getId().equals(selectedId)) {
            convertView.setSelected(true);
        } else {
            convertView.setSelected(false);
        }
        // The layout may lack a line view, hence the null check.
        if (holder.line != null) {
            holder.line.setBackgroundColor(context.getResources()
                    .getColor(R.color.clbg_diliver_color));
        }
        switch (item.type) {
            case 1:
            case 2: {
                holder.ivIcon.setImageDrawable(context.getResources()
                        .getDrawable(item.IconResId));
                break;
            }
            case 5:
                final String iconUrl = item.IconUrl;
                // The disk cache lookup runs off the UI thread and its result is applied through
                // UiHandlers.post. When nothing is cached, loadImage fetches iconUrl instead.
                // holder is captured from this call, so the callback writes to this row's views.
                IOController.get().executeCommandOnThread(() -> {
                    final Bitmap bitmap =
                            DownloadManager.get().getDiskCacheBitmap(iconUrl);
                    UiHandlers.post(
                            () -> {
                                if (holder.ivIcon != null) {
                                    if (bitmap != null) {
                                        holder.ivIcon.setImageBitmap(bitmap);
                                    } else {
                                        holder.ivIcon.loadImage(iconUrl, 0
                                                , true, false);
                                    }
                                }
                                // Membership is read when the callback runs: the label is hidden
                                // for members and shown otherwise.
                                if (holder.ivLabel != null) {
                                    if (MeFacade.INSTANCE.amIMember()) {
                                        holder.ivLabel.setVisibility(View.GONE);
                                    } else {
                                        holder.ivLabel.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                });
                break;
            case 3: {
                final String iconUrl2 = item.IconUrl;
                // Same cache-then-network path as type 5, without the label step.
                IOController.get().executeCommandOnThread(() -> {
                    final Bitmap bitmap2 =
                            DownloadManager.get().getDiskCacheBitmap(iconUrl2);
                    UiHandlers.post(
                            () -> {
                                if (holder.ivIcon != null) {
                                    if (bitmap2 != null) {
                                        holder.ivIcon.setImageBitmap(bitmap2);
                                    } else {
                                        holder.ivIcon.loadImage(iconUrl2, 0, true,
                                                false);
                                    }
                                }
                            });
                });
                break;
            }
            case 4:
                holder.ivIcon.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.select_open_emotion_shop));
                break;
            // Any other type keeps the blank icon left by the clearing above.
            default:
                break;
        }
        return convertView;
    }

    /**
     * Stored as the row's tag; position records which bottomData entry the row shows.
     */
    public class ViewHolder {
        public View point;
        //图标
        public RecyclingImageView ivIcon;
        //线
        public View line;
        public int position;
        public ImageView ivLabel;
    }

    /**
     * Implemented by the owner to react when a cell is tapped.
     */
    public interface BottomBarClickListener {
        void onBottomItemClick(View btnView);
    }
}
