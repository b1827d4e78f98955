package com.ralnebex.lovestar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Message list of the chat room. Scrolling to the top asks the listener for older messages; in
 * TWO_DIRECTIONS mode (a stretch of history opened from a search) scrolling to the bottom asks
 * for newer ones too. A spinner header shows while older messages load.
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    public enum MessageLoadPosition {
        TOP,
        BOTTOM,
        TWO_DIRECTIONS
    }

    public interface IXListViewListener {
        void onLoadMoreFormTop();

        void onLoadMoreFormBottom();
    }

    private final FrameLayout header;
    private final ProgressBar headerProgress;
    private IXListViewListener listener;
    private OnScrollListener externalScrollListener;
    private MessageLoadPosition messageLoadMoreMode = MessageLoadPosition.TOP;
    private MessageLoadPosition lastMessageLoadMoreMode = MessageLoadPosition.TOP;
    private MessageLoadPosition currentMessageLoadPosition = MessageLoadPosition.TOP;
    private boolean loadMoreEnabled = true;
    private boolean loading;
    private int scrollState = SCROLL_STATE_IDLE;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new FrameLayout(context);
        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addHeaderView(header, null, false);
        setDivider(null);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        externalScrollListener = l;
    }

    public MessageLoadPosition getMessageLoadMoreMode() {
        return messageLoadMoreMode;
    }

    /** The previous mode is kept as the last mode. */
    public void setMessageLoadMoreMode(MessageLoadPosition mode) {
        lastMessageLoadMoreMode = messageLoadMoreMode;
        messageLoadMoreMode = mode;
    }

    public MessageLoadPosition getLastMessageLoadMoreMode() {
        return lastMessageLoadMoreMode;
    }

    public void setLastMessageLoadMoreMode(MessageLoadPosition mode) {
        lastMessageLoadMoreMode = mode;
    }

    /** Where the load now running (or last run) was asked from: TOP or BOTTOM. */
    public MessageLoadPosition getCurrentMessageLoadPosition() {
        return currentMessageLoadPosition;
    }

    public void setIsLoadMore(boolean loadMore) {
        loadMoreEnabled = loadMore;
    }

    public void setAllCanLoadMore() {
        loadMoreEnabled = true;
        loading = false;
    }

    /** A load finished: the list may ask again. */
    public void setPullLoaded() {
        loading = false;
    }

    public void stopRefresh() {
        headerProgress.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        if (currentMessageLoadPosition == MessageLoadPosition.BOTTOM) {
            loading = false;
        }
    }

    /** True while the list shows the newest messages, not a stretch of history. */
    public boolean isLastPage() {
        return messageLoadMoreMode != MessageLoadPosition.TWO_DIRECTIONS;
    }

    public void setScrollToBottom() {
        if (getCount() > 0) {
            setSelection(getCount() - 1);
        }
    }

    public void setTranscriptModeToAlwaysScroll() {
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    public void setTranscriptModeToDisabled() {
        setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
    }

    public boolean isScrollBarAtBottom() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        View last = getChildAt(getChildCount() - 1);
        return getLastVisiblePosition() == getCount() - 1 && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    public int getHeaderViewHeight() {
        return header.getHeight();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Only the user's scrolling loads more. The header counts as an item, so a list with only
        // the header has nothing to load from.
        if (scrollState == SCROLL_STATE_IDLE || listener == null || !loadMoreEnabled || loading
                || totalItemCount <= getHeaderViewsCount()) {
            return;
        }
        if (firstVisibleItem == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0) {
            loading = true;
            currentMessageLoadPosition = MessageLoadPosition.TOP;
            headerProgress.setVisibility(View.VISIBLE);
            listener.onLoadMoreFormTop();
        } else if (messageLoadMoreMode == MessageLoadPosition.TWO_DIRECTIONS
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            currentMessageLoadPosition = MessageLoadPosition.BOTTOM;
            listener.onLoadMoreFormBottom();
        }
    }
}
