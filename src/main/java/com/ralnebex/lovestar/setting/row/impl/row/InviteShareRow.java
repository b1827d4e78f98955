/*
 * A settings-list row that shows the user's invite code, a detail link, a copy button, three share
 * icons and a marquee of text lines. Taps on those five views are turned into ItemAction values
 * and passed to one registered ItemClickListener. Marquee lines arrive through refreshMarquee,
 * which arms the marquee. A flip listener then stops it on the last line, so it plays once instead
 * of looping. The attach and detach hooks start and stop it only while it is still armed.
 */
package com.ralnebex.lovestar.setting.row.impl.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.setting.row.ItemAction;
import com.ralnebex.lovestar.setting.row.base.BaseItemRow;
import com.ralnebex.lovestar.setting.row.callback.ItemClickListener;
import com.ralnebex.lovestar.widget.marqueeview.MarqueeView;
import com.ralnebex.lovestar.widget.marqueeview.base.CommonAdapter;
import com.ralnebex.lovestar.widget.marqueeview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName InviteShareRow
 * @Description 邀请分享栏
 */
public class InviteShareRow extends BaseItemRow {
    private Context mContext;

    private TextView tvDetail;
    private TextView tvInviteCode;
    private TextView tvCopyInviteCode;
    private ImageView ivWechatShare;
    private ImageView ivMomentShare;
    private ImageView ivQQShare;
    private MarqueeView marqueeView;

    private ItemClickListener mListener;
    /**
     * Owned by this row and refilled in place by refreshMarquee; the flip listener reads its size
     * to decide when to stop.
     */
    private List<String> marqueeDataList;
    private MarqueeAdapter marqueeAdapter;
    /**
     * 走马灯是否已停止滚动
     */
    private boolean isStopMarquee;

    public InviteShareRow(Context context) {
        this(context, null);
    }

    public InviteShareRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        marqueeDataList = new ArrayList<>();
        // Stays true until refreshMarquee receives a non-empty list, so attaching the row before
        // any data arrives starts nothing.
        isStopMarquee = true;

        // initView looks up child views right after super(context, attrs) returns, so they are
        // expected to be in place once the base constructor finishes.
        initView();
    }

    private void initView() {
        tvDetail = findViewById(R.id.tvDetail);
        tvInviteCode = findViewById(R.id.tvInviteCode);
        tvCopyInviteCode = findViewById(R.id.tvCopyInviteCode);
        ivWechatShare = findViewById(R.id.ivWechatShare);
        ivMomentShare = findViewById(R.id.ivMomentShare);
        ivQQShare = findViewById(R.id.ivQQShare);
        marqueeView = findViewById(R.id.marqueeView);

        marqueeView.setIFlipListener(new MarqueeView.IFlipListener() {
            @Override
            public void onFilpSelect(int position, View view) {

            }

            @Override
            public void onFilpStart(int position, View view) {
                // 只有一条数据时不滚动
                if (marqueeDataList.size() == 1) {
                    isStopMarquee = true;
                    marqueeView.stopFilp();
                    return;
                }

                // 滚到最后一条时停止，不再从第一条循环
                if (position < marqueeDataList.size()) {
                    if (position == marqueeDataList.size() - 1) {
                        isStopMarquee = true;
                        marqueeView.stopFilp();
                    }
                }
            }
        });

        // The row itself is the click handler, and onClick dispatches by view id.
        tvDetail.setOnClickListener(this);
        tvCopyInviteCode.setOnClickListener(this);
        ivWechatShare.setOnClickListener(this);
        ivMomentShare.setOnClickListener(this);
        ivQQShare.setOnClickListener(this);
    }

    /**
     * A null argument is ignored, so the previously registered listener stays in place.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        if (null != itemClickListener) {
            this.mListener = itemClickListener;
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to VdsAgent before dispatching it.
        VdsAgent.onClick(this, view);
        // Each of the five ids maps to one ItemAction; with no listener registered a tap does
        // nothing further, and any other id falls through without effect.
        switch (view.getId()) {
            case R.id.tvDetail:
                if (null != mListener) {
                    mListener.itemOnClick(ItemAction.INVITE_DETAILS, view);
                }
                break;
            case R.id.tvCopyInviteCode:
                if (null != mListener) {
                    mListener.itemOnClick(ItemAction.COPY_INVITE_CODE, view);
                }
                break;
            case R.id.ivWechatShare:
                if (null != mListener) {
                    mListener.itemOnClick(ItemAction.SHARE_WECHAT, view);
                }
                break;
            case R.id.ivMomentShare:
                if (null != mListener) {
                    mListener.itemOnClick(ItemAction.SHARE_MOMENT, view);
                }
                break;
            case R.id.ivQQShare:
                if (null != mListener) {
                    mListener.itemOnClick(ItemAction.SHARE_QQ, view);
                }
                break;
        }
    }

    public void refreshInviteCode(String code) {
        // A null or empty code leaves the currently shown text unchanged.
        if (!Strings.isNullOrEmpty(code)) {
            tvInviteCode.setText(code);
        }
    }

    /**
     * 刷新走马灯数据
     *
     * @param list 走马灯数据集合
     */
    public void refreshMarquee(List<String> list) {
        // A null or empty list is ignored, keeping the current lines and the current stopped flag.
        if (list != null && !list.isEmpty()) {
            isStopMarquee = false;
            marqueeDataList.clear();
            marqueeDataList.addAll(list);
            // A new adapter is set on each refresh and is handed the row's own list rather than
            // the caller's.
            marqueeAdapter = new MarqueeAdapter(mContext, marqueeDataList);
            marqueeView.setAdapter(marqueeAdapter);
        }
    }

    /**
     * Binds each marquee string into the tvMarqueeContent text of an item_me_marquee_text view.
     */
    public class MarqueeAdapter extends CommonAdapter<String> {
        public MarqueeAdapter(Context context, List<String> mDatas) {
            super(context, R.layout.item_me_marquee_text, mDatas);
        }

        @Override
        protected void convert(ViewHolder holder, String s, int position) {
            TextView tvMarqueeContent = holder.getView(R.id.tvMarqueeContent);
            tvMarqueeContent.setText(s);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes flipping when the row returns to a window, but only if lines are loaded and the
        // marquee has not already been stopped on its last or only line.
        if (!isStopMarquee && !marqueeDataList.isEmpty()) {
            marqueeView.startFlip();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pauses flipping while off-screen; the flag stays false so the next attach resumes it.
        if (!isStopMarquee && !marqueeDataList.isEmpty()) {
            marqueeView.stopFilp();
        }
    }

    @Override
    protected int getLayoutViewResId() {
        return R.layout.item_me_invite_share;
    }
}
