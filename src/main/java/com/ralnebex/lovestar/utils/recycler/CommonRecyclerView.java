/*
 * Wraps a vertical list together with two alternative panels, one for a network error and one for
 * empty data, plus a refresh/load-more container around the list. The four-argument constructor
 * sets up in a fixed order: it inflates the layout and wires the adapter, stores the listener, and
 * inflates the caller's empty and error layouts into their frame containers. It then checks
 * connectivity once. When connected, the listener hears the normal status and the list shows with
 * both pull actions off; otherwise the error panel shows, the listener hears the error status, and
 * both pull indicators are stopped.
 */
package com.ralnebex.lovestar.utils.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.widget.materialrefresh.MaterialRefreshLayout;

/**
 * 公共的RecyclerView。
 * 扩展功能：
 * 1. 支持网络异常状态显示-Top Prioriy
 * 2. 支持数据为空状态显示-second priority
 * 3. 支持上滑加载-third priority
 **/
public class CommonRecyclerView extends RelativeLayout {
    /**
     * Set only by the four-argument constructor.
     */
    private RecyclerViewDataStatusListener recyclerViewDataStatusListener;

    public MaterialRefreshLayout loadMoreView;
    public SlideToBottomRecyclerView recyclerView;
    //外层列表 parent view
    public View layoutListView;
    public View layoutNetErrorView;
    public View layoutNoDataView;
    public Context context;

    /**
     * Turns both pull actions off and also stops any refresh or load-more indicator still running.
     */
    public void setDisableRefreshAndLoadMore() {
        disableRefresh();
        disableLoadMore();
        loadMoreView.finishRefresh();
        loadMoreView.finishRefreshLoadMore();
    }

    /**
     * Order matters here: initView must run first because it assigns the containers that
     * addViewForStatus fills, and the listener must be stored before the connectivity branch calls
     * it.
     */
    public CommonRecyclerView(Context context, int emptyDataLayoutResId, int netErrorLayoutResId, RecyclerViewDataStatusListener recyclerViewDataStatusListener, RecyclerView.Adapter adapter) {
        this(context, null);
        initView(adapter);
        this.recyclerViewDataStatusListener = recyclerViewDataStatusListener;
        addViewForStatus(layoutNoDataView, emptyDataLayoutResId);
        addViewForStatus(layoutNetErrorView, netErrorLayoutResId);
        // Connectivity is checked only once; later changes switch panels only when a caller
        // invokes setNetErrorStatus or setNormalStatus.
        if (AvqUtils.context.isConnected(getContext())) {
            this.recyclerViewDataStatusListener.onDataNormalStatus();
            initRefreshAndLoadMoreConfig();
        } else {
            setNetErrorStatus();
            this.recyclerViewDataStatusListener.onNoNetOrNetErrorStatus();
            setDisableRefreshAndLoadMore();
        }
    }

    public interface RecyclerViewDataStatusListener {
        void onDataNormalStatus();

        void onDataEmptyStatus();

        void onNoNetOrNetErrorStatus();
    }

    /**
     * Only the four-argument constructor fills the view fields, so these constructors alone leave
     * them null.
     */
    public CommonRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The target must be a FrameLayout, and the inflated status layout fills it in both
     * directions.
     */
    private void addViewForStatus(View view, int id) {
        ((FrameLayout) view).addView(getView(id), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View getView(int id) {
        // Inflated with no parent, so the root's XML layout params are dropped and the
        // MATCH_PARENT params from addViewForStatus apply instead.
        return LayoutInflater.from(context).inflate(id, null);
    }

    private void initView(RecyclerView.Adapter adapter) {
        // The layout is inflated into this view, so the XML layout params of its root element are applied.
        View root = LayoutInflater.from(context).inflate(R.layout.view_common_recyclerview, this, true);
        layoutNoDataView = root.findViewById(R.id.layout_no_data);
        recyclerView = root.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        loadMoreView = root.findViewById(R.id.load_more);
        layoutNetErrorView = root.findViewById(R.id.layout_net_error);
        // Points at the same view as loadMoreView, so hiding the list panel also hides the refresh
        // container.
        layoutListView = root.findViewById(R.id.load_more);
    }

    public void setNetErrorStatus() {
        // Each visibility change is reported to VdsAgent right after it is made.
        layoutNetErrorView.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(layoutNetErrorView, VISIBLE);
        layoutListView.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(layoutListView, GONE);
        layoutNoDataView.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(layoutNoDataView, GONE);
    }

    public void setNormalStatus() {
        layoutListView.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(layoutListView, VISIBLE);
        // Also makes the RecyclerView itself visible, not just its container.
        recyclerView.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(recyclerView, VISIBLE);
        layoutNetErrorView.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(layoutNetErrorView, GONE);
        layoutNoDataView.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(layoutNoDataView, GONE);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager){
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initRefreshAndLoadMoreConfig() {
        setNormalStatus();
        // Styling is applied before both pull actions are switched off; startLoadMore turns
        // load-more back on later.
        loadMoreView.setIsOverLay(false);
        loadMoreView.setWaveColor(0);
        loadMoreView.setBackgroundResource(R.color.message_topmost_bg_color);
        disableRefresh();
        disableLoadMore();
    }

    private void disableLoadMore() {
        loadMoreView.setRefresh(false);
    }

    public void finishLoadMore() {
        loadMoreView.finishRefreshLoadMore();
    }

    /**
     * 开始加载刷新 控件
     */
    public void startLoadMore() {
        // Load-more is switched off during construction, so it is re-enabled here before it is
        // triggered automatically.
        loadMoreView.setLoadMore(true);
        loadMoreView.autoRefreshLoadMore();
    }

    public void finishRefresh() {
        loadMoreView.finishRefresh();
    }

    /**
     * Stops both the refresh and the load-more indicators in one call.
     */
    public void finishLoadRefresh() {
        finishRefresh();
        finishLoadMore();
    }

    private void disableRefresh() {
        loadMoreView.setLoadMore(false);
    }
}
