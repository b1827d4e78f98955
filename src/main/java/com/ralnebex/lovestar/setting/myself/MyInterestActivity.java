/*
 * Shows the interest tags from MiscFacade in a grid whose cells are sized to fit four per row, and
 * lets the user toggle up to six of them. initView builds the grid and picks between the empty and
 * content layouts. getInterestData then loads the preselected ids passed in the intent into both
 * mSelectedTagList and mFirstList. Each tap handled in MyAdapter edits mSelectedTagList and
 * refreshes the "n/6" counter. The same tap colours the right bar button pink while the selection
 * differs from the mFirstList snapshot, and gray otherwise. The adapter reads mSelectedTagList
 * when binding, so recycled cells show the current selection.
 */
package com.ralnebex.lovestar.setting.myself;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.MiscFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.user.Interest;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.mainview.ShanLiaoActivityWithCreate;
import com.ralnebex.lovestar.utils.CommonFunc;
import com.ralnebex.lovestar.utils.ToastUtil;
import com.ralnebex.lovestar.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MyInterestActivity extends ShanLiaoActivityWithCreate {

    private LinearLayout mllEmptyLayout;
    private LinearLayout mContentLayout;
    private TextView mSelectedMarkCount;

    private MyAdapter mMyAdapter;
    private int mItemWidth;

    /**
     * Pixel sizes used only in the mItemWidth formula: MARGIN is the space at each screen edge and
     * ITEMMARGIN the gap between neighbouring cells.
     */
    private final int MARGIN = ViewUtils.dip2px(15);
    private final int ITEMMARGIN = ViewUtils.dip2px(8);
    /**
     * MAXLINE is the number of cells per row used to size them; MAXCANSELECTED caps the selection
     * and is shown as the denominator of the counter.
     */
    private final int MAXLINE = 4;
    private final int MAXCANSELECTED = 6;

    /**
     * Ids currently selected, read by the adapter when binding and changed by each tap; mFirstList
     * keeps the ids passed in at launch so the right button can tell whether anything changed.
     */
    private List<Long> mSelectedTagList = new ArrayList<>();
    private ArrayList<Interest> mInterestList = new ArrayList<>();
    private ArrayList<Long> mFirstList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        // initView must run first because it resets the counter to 0; getInterestData then
        // overwrites it with the number of preselected ids when the intent carries a list.
        initView();
        getInterestData();
    }

    @Override
    protected String getTitleString() {
            return getString(R.string.my_interest);
    }

    @Override
    protected void onRightButtonClick() {
        if (ViewUtils.compare(mFirstList, mSelectedTagList)) {
        }
    }

    private void getInterestData() {
        // Ids arrive as decimal strings; a null extra leaves the selection empty, and a
        // non-numeric entry makes Long.parseLong throw NumberFormatException.
        ArrayList<String> strings = getIntent().getStringArrayListExtra("INTEREST_LIST");
        mSelectedTagList.clear();
        if (strings != null) {
            for (int i = 0; i < strings.size(); i++) {
                mSelectedTagList.add(Long.parseLong(strings.get(i)));
                mFirstList.add(Long.parseLong(strings.get(i)));
            }
            setSelectCount(mSelectedTagList.size());
        }
    }

    private void initView() {
        mSelectedMarkCount = findViewById(R.id.tvSelected);
        mllEmptyLayout = findViewById(R.id.rlEmptyLayout);
        mContentLayout = findViewById(R.id.llContentLayout);
        // Splits the screen width into MAXLINE cells after subtracting both edge margins and the
        // MAXLINE - 1 gaps; e.g. with a 1080 px width, MARGIN 45 and ITEMMARGIN 24, (1080 - 90 -
        // 72) / 4 = 229 px, with integer division dropping any remainder.
        mItemWidth = (CommonFunc.getScreenWidth() - MARGIN * 2 - ITEMMARGIN * (MAXLINE - 1)) / MAXLINE;
        mInterestList.clear();
        List<Interest> tmpList = MiscFacade.INSTANCE.getInterestList ();

        // A null or an empty list shows the empty layout, hides the grid and creates no adapter;
        // each setVisibility is paired with the same VdsAgent call for the same view and value.
        if (tmpList != null) {
            if (tmpList.size () == 0) {
                mllEmptyLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mllEmptyLayout, View.VISIBLE);
                mContentLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mContentLayout, View.GONE);
            } else {
                mllEmptyLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mllEmptyLayout, View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mContentLayout, View.VISIBLE);
                mInterestList.addAll (tmpList);

                // The adapter is created on the first load and attached to the grid; the list it
                // holds is mInterestList itself.
                if (mMyAdapter == null) {
                    mMyAdapter = new MyAdapter (mInterestList);
                    ((GridView) findViewById(R.id.gvInterest)).setAdapter(mMyAdapter);
                } else {
                    mMyAdapter.updateData (mInterestList);
                }

                mMyAdapter.notifyDataSetChanged ();
                setSelectCount (0);
            }
        } else {
            mllEmptyLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(mllEmptyLayout, View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(mContentLayout, View.GONE);
        }

        // The right bar button starts gray, the colour the click handler also uses when the
        // selection matches mFirstList.
        setRightBarText(R.string.complete_love_list,true);
        rightButton.getTextView().setTextColor(ContextCompat.getColor(this, R.color.gray));
    }

    private void setSelectCount(int selectCount) {
        // Renders the count over the cap; e.g. 3 selected gives "3/6".
        mSelectedMarkCount.setText(String.format("%s/%s", selectCount, MAXCANSELECTED));
    }

    /**
     * Grid adapter over interest items in which positions double as item ids; the selected state
     * of each cell lives in the activity's mSelectedTagList, not in the adapter.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Interest> mList;

        MyAdapter(List<Interest> list) {
            mList = list;
        }

        class ViewHolder {
            TextView tvTagTextView;
        }

        public void updateData(List<Interest> list) {
            mList.addAll(list);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // New cells are inflated, get a ViewHolder stored in their tag and are forced to
            // mItemWidth; recycled cells reuse that holder and keep the width already set.
            if (view == null) {
                view = LayoutInflater.from(MyInterestActivity.this).inflate(R.layout.item_interest, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.tvTagTextView = view.findViewById(R.id.tvTag);
                view.setTag(viewHolder);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = mItemWidth;
                view.setLayoutParams(params);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            setValue(viewHolder, i);
            final ViewHolder tmpHolder = viewHolder;
            // The listener is set again on every bind so it captures this cell's current position
            // i and holder. A tap on a selected id removes it by value. A tap on an unselected id
            // adds it only while fewer than MAXCANSELECTED are selected; otherwise a toast names
            // the cap and nothing changes. E.g. with 6 selected, a new tag leaves the counter at
            // 6/6, while tapping a selected one drops it to 5/6.
            view.setOnClickListener (v -> {
                VdsAgent.lambdaOnClick(v);
                if (mSelectedTagList.contains (mList.get (i).getInterestId ())) {
                    mSelectedTagList.remove (Long.valueOf (mList.get (i).getInterestId ()));
                    setTextState(tmpHolder.tvTagTextView, false);
                } else {
                    if (mSelectedTagList.size () < MAXCANSELECTED) {
                        mSelectedTagList.add (Long.valueOf (mList.get (i).getInterestId ()));
                        setTextState(tmpHolder.tvTagTextView, true);
                    } else {
                        ToastUtil.show (MyInterestActivity.this, String.format (getString (R.string.max_interest), String.valueOf (MAXCANSELECTED)));
                    }
                }
                setSelectCount (mSelectedTagList.size ());

                // Pink when ViewUtils.compare reports the current selection as different from the
                // ids given at launch, gray when it reports them as the same.
                if (!ViewUtils.compare(mSelectedTagList, mFirstList)) {
                    rightButton.getTextView().setTextColor(ContextCompat.getColor(MyInterestActivity.this,R.color.main_pink));
                } else {
                    rightButton.getTextView().setTextColor(ContextCompat.getColor(MyInterestActivity.this, R.color.gray));
                }
            });

            return view;
        }

        private void setValue(ViewHolder viewHolder, int i) {
            viewHolder.tvTagTextView.setText(mList.get(i).getInterestName());
            // Resets to the unselected look first because a recycled cell may still show a
            // previous item's selected style; it is switched on only if the item's id is found in
            // mSelectedTagList.
            setTextState(viewHolder.tvTagTextView, false);
            for (int j = 0; j < mSelectedTagList.size(); j++) {
                if (mList.get(i).getInterestId() == mSelectedTagList.get(j)) {
                    setTextState(viewHolder.tvTagTextView, true);
                }
            }
        }

        private void setTextState(TextView textView, boolean isSelected) {
            // Selected cells get white text on the select background; unselected ones get
            // update_version_color text on the plain background.
            if (isSelected) {
                textView.setTextColor(ViewUtils.colors(R.color.white));
                textView.setBackground(getResources().getDrawable(R.drawable.bg_interest_select_button));
            } else {
                textView.setTextColor(ViewUtils.colors(R.color.update_version_color));
                textView.setBackground(getResources().getDrawable(R.drawable.bg_interest_button));
            }
        }
    }
}
