/*
 * Shows share platforms as a vertical list inside a popup, each row with an icon, a name and an
 * optional description with an arrow. Callers add rows with addItem, which appends to the
 * inherited itemList, then call initListView, which gives a new adapter a copy of that list.
 * Tapping a row dismisses the inherited popupWindow and then passes the chosen item to the
 * inherited listener. getView builds the list and its thin grey dividers, and getAnchorView
 * returns the activity's window decor view.
 */
package com.ralnebex.lovestar.share.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：VerticalShareView
 *
 */
public class VerticalShareView extends BaseShareView {
    /**
     * Assigned in getView. initListView dereferences it, so the content view must be built before
     * rows are shown.
     */
    private RecyclerView platformList;
    /**
     * Its color is set in getView before the divider decoration first draws with it.
     */
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VerticalShareView(Activity context) {
        super(context);
        super.initView();
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.layout_vertical_share_view, null);
        platformList = (RecyclerView) view.findViewById(R.id.platformList);
        // Vertical and not reversed, so rows appear in the order addItem appended them.
        platformList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        platformList.setHasFixedSize(true);
        dividerPaint.setColor(Color.parseColor("#DEDEDE"));
        // The offsets and the drawing work together: every row gets a 0.5dp gap below it, and
        // onDraw paints the divider into that gap.
        platformList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Reserves the strip below every row, the last one included, so the last row also
                // has a blank gap under it.
                outRect.bottom = ViewUtils.dip2px(0.5f);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int childCount = parent.getChildCount();
                final int left = parent.getPaddingLeft();
                final int right = parent.getWidth() - parent.getPaddingRight();
                // Stops at childCount - 1, so no line is drawn under the last visible child. For
                // example, four visible rows get three dividers, each spanning from the left
                // padding to the width minus the right padding.
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + ViewUtils.dip2px(0.5f), dividerPaint);
                }
            }
        });
        return view;
    }

    @Override
    protected View getAnchorView() {
        return activity.getWindow().getDecorView();
    }

    @Override
    public void removeAllItem() {
        // A null list is left alone. Clearing does not update an adapter already set, because that
        // adapter holds its own copy. The old rows stay visible until initListView runs again.
        if (null != itemList && itemList.size() > 0) {
            itemList.clear();
        }
    }

    /**
     * Duplicates are appended as separate rows. A row added after initListView shows up only after
     * initListView is called again.
     */
    public void addItem(int platformId, int platformIconRes, String platformName, String platformDescription) {
        ShareItem shareItem = new ShareItem();
        shareItem.setPlatformId(platformId);
        shareItem.setPlatformIconRes(platformIconRes);
        shareItem.setPlatformName(platformName);
        shareItem.setPlatformDescription(platformDescription);
        itemList.add(shareItem);
    }

    /**
     * Builds a new adapter on every call, so it works from whatever itemList holds at that moment.
     */
    public void initListView() {
        VerticalShareViewAdapter verticalShareViewAdapter = new VerticalShareViewAdapter(activity, itemList);
        platformList.setAdapter(verticalShareViewAdapter);
        verticalShareViewAdapter.notifyDataSetChanged();
    }

    private static final class VerticalShareViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPlatformIcon;
        private TextView tvPlatformName;
        private TextView tvPlatformDes;
        private ImageView ivRightArrow;
        private LinearLayout llRoot;

        VerticalShareViewHolder(View itemView) {
            super(itemView);
            ivPlatformIcon = (ImageView) itemView.findViewById(R.id.ivPlatformIcon);
            tvPlatformName = (TextView) itemView.findViewById(R.id.tvPlatformName);
            tvPlatformDes = (TextView) itemView.findViewById(R.id.tvPlatformDes);
            ivRightArrow = (ImageView) itemView.findViewById(R.id.ivRightArrow);
            llRoot = (LinearLayout) itemView.findViewById(R.id.llRoot);
        }
    }

    /**
     * Keeps its own list, so later changes to the outer itemList do not reach it.
     */
    private class VerticalShareViewAdapter extends RecyclerView.Adapter<VerticalShareViewHolder> {
        private List<ShareItem> itemList = new ArrayList<>();
        private LayoutInflater layoutInflater;

        /**
         * Copies the caller's entries into a fresh list. A null list makes addAll throw.
         */
        private VerticalShareViewAdapter(Context context, List<ShareItem> list) {
            layoutInflater = LayoutInflater.from(context);
            itemList.clear();
            itemList.addAll(list);
        }

        @Override
        public VerticalShareViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VerticalShareViewHolder(layoutInflater.inflate(R.layout.item_vertical_share_view, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VerticalShareViewHolder viewHolder, final int i) {
            // The item and position are captured here for the click handler. The position reported
            // is the one from this bind.
            final ShareItem item = itemList.get(i);
            viewHolder.tvPlatformName.setText(item.getPlatformName());
            viewHolder.ivPlatformIcon.setImageResource(item.getPlatformIconRes());
            // Both branches are needed because holders are recycled. Without the else, a reused
            // row could keep an earlier row's description and arrow. A null or empty description
            // hides both views.
            if (!Strings.isNullOrEmpty(item.getPlatformDescription())) {
                viewHolder.tvPlatformDes.setText(item.getPlatformDescription());
                ViewUtils.setViewShow(viewHolder.tvPlatformDes, viewHolder.ivRightArrow);
            } else {
                ViewUtils.setViewHide(viewHolder.tvPlatformDes, viewHolder.ivRightArrow);
            }
            viewHolder.llRoot.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                // The popup is dismissed before the listener runs. The listener receives the
                // platform id, the item and the bound position. It is skipped when no listener is
                // set.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onGridItemSelected(item.getPlatformId(), item, i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

    }
}
