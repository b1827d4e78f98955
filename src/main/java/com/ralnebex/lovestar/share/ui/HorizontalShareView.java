/*
 * Bottom share panel that lays share items out as a paged grid of two rows by four columns, with a
 * page indicator. The caller picks one of three title modes through the constructor, adds entries
 * through addItem, then calls setGridPager to build the pages before showing the panel. Each
 * page's GridAdapter renders icon and label cells. Tapping an icon dismisses the popup and reports
 * the item to the OnItemSelectedListener. The popup, dimming and dismissal come from
 * BaseShareView.
 */
package com.ralnebex.lovestar.share.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.PageControlView;
import com.ralnebex.lovestar.widget.gridviewpager.GridViewPager;
import com.ralnebex.lovestar.widget.gridviewpager.GridViewPagerDataAdapter;

import java.util.List;

/**
 * 描述：底部滑动分享界面
 */
public class HorizontalShareView extends BaseShareView {
    /**
     * Found in getView and filled by setGridPager.
     */
    private GridViewPager viewPager;
    private PageControlView pageControl;
    /**
     * Eight items fit on one page (2 × 4), and getPagerCount uses the same product.
     */
    private final int ROW_IN_ONE_PAGE = 2;
    private final int COLUMN_IN_ONE_PAGE = 4;
    /**
     * Chooses between the single normal title and the invite-code title with its description.
     */
    private boolean isNormalTitle = true;
    private String normalTitle;
    private String inviteCodeTitle;
    private String inviteCodeDes;

    /**
     * The Context must be an Activity, or the cast throws ClassCastException; this constructor
     * shows the default title.
     */
    public HorizontalShareView(Context activity) {
        super((Activity) activity);
        initView();
    }

    public HorizontalShareView(Context activity, String title) {
        super((Activity) activity);
        // Fields are assigned before initView because getView reads them while building the
        // content.
        this.normalTitle = title;
        this.isNormalTitle = true;
        initView();
    }

    public HorizontalShareView(Context activity, String inviteCodeTitle, String inviteCodeDes) {
        super((Activity) activity);
        this.inviteCodeTitle = inviteCodeTitle;
        this.inviteCodeDes = inviteCodeDes;
        // Switches getView to the invite-code header, which shows the title and description as
        // given.
        this.isNormalTitle = false;
        initView();
    }

    @Override
    protected View getView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_horizontal_share_view, null);

        TextView tvNormalTitle = contentView.findViewById(R.id.tvNormalTitle);
        LinearLayout llInviteCodeTitleRoot = contentView.findViewById(R.id.llInviteCodeTitleRoot);
        TextView tvInviteCodeTitle = contentView.findViewById(R.id.tvInviteCodeTitle);
        TextView tvInviteCodeDes = contentView.findViewById(R.id.tvInviteCodeDes);

        // Exactly one of the two title blocks is visible.
        ViewUtils.setViewVisibility(isNormalTitle, tvNormalTitle);
        ViewUtils.setViewVisibility(!isNormalTitle, llInviteCodeTitleRoot);
        if(isNormalTitle) {
            // A null or empty title falls back to the invite_friends_view_title string.
            if(Strings.isNullOrEmpty(normalTitle)) {
                tvNormalTitle.setText(R.string.invite_friends_view_title);
            } else {
                tvNormalTitle.setText(normalTitle);
            }
        } else {
            tvInviteCodeTitle.setText(inviteCodeTitle);
            tvInviteCodeDes.setText(inviteCodeDes);
        }

        // The pager and indicator are only looked up here; they are not filled until setGridPager
        // runs.
        viewPager = contentView.findViewById(R.id.vpGroup);
        pageControl = contentView.findViewById(R.id.pageControl);
        return contentView;
    }

    @Override
    protected View getAnchorView() {
        // The activity's decor view serves as the anchor, so show() works without a
        // caller-provided view.
        return activity.getWindow().getDecorView();
    }

    @Override
    public void removeAllItem() {
        if (itemList != null && itemList.size() > 0) {
            // Empties itemList, removing entries from the last index down.
            for (int i = itemList.size() - 1; i >= 0; i--) {
                itemList.remove(i);
            }
        }
    }


    /**
     * Items are appended in call order, which is the order they appear across pages; setGridPager
     * must be called after the last addItem.
     */
    public void addItem(int id, int iconResId, String title) {
        ShareItem item = new ShareItem();
        item.setPlatformId(id);
        item.setPlatformIconRes(iconResId);
        item.setPlatformName(title);
        itemList.add(item);
    }

    /**
     * Builds a fresh pager adapter over the current itemList each time it is called.
     */
    public void setGridPager() {
        initViewPage();
    }

    private void initViewPage() {
        // The adapter is given itemList with the row and column counts; for each page it asks for
        // a BaseAdapter, and a GridAdapter over that page's data is returned.
        GridViewPagerDataAdapter adapter = new GridViewPagerDataAdapter<ShareItem>(itemList, ROW_IN_ONE_PAGE, COLUMN_IN_ONE_PAGE) {
            @Override
            public BaseAdapter getGridViewAdapter(List<ShareItem> data, int position) {
                return new GridAdapter(data);
            }

            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id, int page) {

            }
        };
        viewPager.setGridViewPagerDataAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the indicator in step with the page swiped to.
                pageControl.setPosition(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With a single page the indicator is hidden; otherwise it is sized to the page count, and
        // in both cases it starts at page 0.
        int pageCount = getPagerCount();
        if (pageCount == 1) {
            ViewUtils.setViewHide(pageControl);
        } else {
            pageControl.setCount(pageCount);
        }
        pageControl.setPosition(0);
    }

    /**
     * Ceiling division by eight: 10 items give 10 / 8 = 1, plus 1 for the remainder of 2, so 2
     * pages; 8 items give exactly 1, and 0 items give 0.
     */
    private int getPagerCount() {
        int pageCount = itemList.size() / (COLUMN_IN_ONE_PAGE * ROW_IN_ONE_PAGE);
        if (itemList.size() % (COLUMN_IN_ONE_PAGE * ROW_IN_ONE_PAGE) != 0) {
            pageCount++;
        }
        return pageCount;
    }

    private class GridAdapter extends BaseAdapter {
        private List<ShareItem> mLists;

        private GridAdapter(List<ShareItem> lists) {
            mLists = lists;
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Reuses a recycled cell through the Holder stored in its tag and inflates only when
            // no view is passed in.
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.pager_bottom_invite_item, null);
                holder.ivMenuItem = (ImageView) convertView.findViewById(R.id.ivMenuItem);
                holder.tvMenuItem = (TextView) convertView.findViewById(R.id.tvMenuItem);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ShareItem item = (ShareItem) getItem(position);
            String title = item.getPlatformName();
            holder.tvMenuItem.setText(title);
            holder.ivMenuItem.setImageResource(item.getPlatformIconRes());

            // The listener sits on the icon only, so taps on the label do nothing. It dismisses
            // the popup first, then reports the platform id, the item and its position within this
            // page's list.
            holder.ivMenuItem.setOnClickListener(v -> {
                VdsAgent.lambdaOnClick(v);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onGridItemSelected(item.getPlatformId(), item, position);
                }
            });
            // Each returned cell is set visible explicitly, and the change is reported to
            // VdsAgent.
            convertView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(convertView, View.VISIBLE);
            return convertView;
        }

        private class Holder {
            ImageView ivMenuItem;
            TextView tvMenuItem;
        }
    }
}
