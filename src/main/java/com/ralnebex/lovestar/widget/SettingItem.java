/*
 * A settings row with a left icon, a title, an optional description, a right icon, a red dot, a
 * new-version badge and top and bottom divider lines. Only the seven-argument constructor inflates
 * the layout and binds these views. The other constructors leave them null, so the setters only
 * work on rows built that way. Apart from the right icon, each visibility change is mirrored to
 * the VdsAgent analytics hook with the same value. Clicking the content layout reports to that
 * hook and then hands the stored ItemAction and this row to the listener.
 */
package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;
import com.ralnebex.lovestar.widget.textview.ActivityNumberTextView;

public class SettingItem extends RelativeLayout {
    private RelativeLayout mRootLayout;
    private ImageView mImageIcon;
    private TextView mContentText;
    private ItemClickListener mListener;
    private ItemAction itemAction;
    private View mTopLine, mBottomLine;
    private ImageView mRightIcon;
    private View redPoint;
    private TextView mTvDesc;
    private Context mContext;
    private ActivityNumberTextView tvUpdateNew;

    public SettingItem(Context context) {
        super(context);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 前面有图标后面有标题的设置项, 点击时回调监听器
     */
    public SettingItem(Context context, int resId, String title, boolean showBottomDiverder, boolean showTopDiverder,
                       ItemAction action, ItemClickListener listener) {
        super(context);
        // mContext is stored here and nowhere else in this class, so it is null for rows made by
        // the other constructors.
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.contact_custom, this);
        //绑定变量
        mRootLayout = (RelativeLayout) v.findViewById(R.id.rlContent);
        mImageIcon = (ImageView) v.findViewById(R.id.ivImageLeft);
        mContentText = (TextView) v.findViewById(R.id.tvTitle);
        mTvDesc = (TextView) v.findViewById(R.id.tvDesc);
        mRightIcon = (ImageView) v.findViewById(R.id.ivRightIcon);
        mTopLine = v.findViewById(R.id.layoutTopDivider);
        mBottomLine = v.findViewById(R.id.layoutDivider);
        redPoint = v.findViewById(R.id.redPoint);
        tvUpdateNew = (ActivityNumberTextView) v.findViewById(R.id.tvUpdateNew);
        //控件赋值
        mImageIcon.setImageResource(resId);
        mContentText.setText(title);

        itemAction = action;
        mListener = listener;

        // Dividers use GONE rather than INVISIBLE, so a hidden line takes no height.
        mBottomLine.setVisibility(showBottomDiverder ? VISIBLE : GONE);
        VdsAgent.onSetViewVisibility(mBottomLine, showBottomDiverder ? VISIBLE : GONE);
        mTopLine.setVisibility(showTopDiverder ? VISIBLE : GONE);
        VdsAgent.onSetViewVisibility(mTopLine, showTopDiverder ? VISIBLE : GONE);

        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    // Passing the row itself lets the listener call setters on it, such as
                    // setRedPointVisible, after a click.
                    mListener.itemOnClick(itemAction, SettingItem.this);
                }
            }
        });
    }

    /**
     * 取消当前的触摸事件
     */
    public void cancelTouchEvent() {
        // Cancels any pending long press, then sets the content layout to GONE and straight back
        // to VISIBLE. This order leaves the row shown when the call returns.
        mRootLayout.cancelLongPress();
        mRootLayout.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(mRootLayout, View.GONE);
        mRootLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(mRootLayout, View.VISIBLE);
    }

    /**
     * Does exactly what cancelTouchEvent does.
     */
    public void resetTouchEvent() {
        cancelTouchEvent();
    }

    /**
     * Unlike the other visibility setters here, this one does not report to VdsAgent.
     */
    public void setRightIconVisible(boolean b) {
        if (b) {
            mRightIcon.setVisibility(View.VISIBLE);
        } else {
            mRightIcon.setVisibility(View.GONE);
        }
    }
    /**
     * 是否显示红点
     */
    public void setRedPointVisible(boolean isVisible) {
        redPoint.setVisibility(isVisible ? VISIBLE : GONE);
        VdsAgent.onSetViewVisibility(redPoint, isVisible ? VISIBLE : GONE);
    }

    /**
     * 显示新版本的view
     */
    public void showNewVersionView(boolean isVisible) {
        tvUpdateNew.setVisibility(isVisible ? VISIBLE : GONE);
        VdsAgent.onSetViewVisibility(tvUpdateNew, isVisible ? VISIBLE : GONE);
    }

    public void updateTitle(String titleContent) {
        // A null or empty title is ignored, leaving the previous title in place.
        if (!Strings.isNullOrEmpty(titleContent)) {
            mContentText.setText(titleContent);
        }
    }

    /**
     * 设置并显示描述文案
     */
    public void setDesc(String desc) {
        // A null or empty desc leaves the description as it was. Once shown, this method never
        // hides it.
        if (!Strings.isNullOrEmpty(desc)) {
            mTvDesc.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(mTvDesc, VISIBLE);
            mTvDesc.setText(desc);
        }
    }
}
