/*
 * Runs in-conversation message search for a chat screen: setSearchMode swaps the navigation bar
 * for a SearchBar, and each edit restarts a 300 ms delayed searchRunnable. That runnable clears
 * the previous results and, for non-blank text, calls the subclass's getSearchMessage, which fills
 * cursorList with matching message cursors and then calls dealSearchResult. searchIndex is a
 * 1-based position into cursorList. dealWithSearchControl updates the "n/total" label and the
 * arrow states, then setCurrentMessage either selects the matching loaded row or asks the subclass
 * to load messages around that cursor.
 */
package com.ralnebex.lovestar.chat.searchmessage;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lanvevo.android.utils.UiHandlers;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.ChatActivity;
import com.ralnebex.lovestar.chat.ChatMessage;
import com.ralnebex.lovestar.utils.ViewUtils;
import com.ralnebex.lovestar.widget.SearchBar;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractChatRoomSearchMessageController {
    /**
     * Created by setSearchMode and added to the activity's navigation bar; searchRunnable reads
     * its trimmed text as the search key.
     */
    public SearchBar searchBar;
    public ImageView ivSearchNext;
    public ImageView ivSearchBefore;
    public TextView tvSearchResult;
    ViewStub searchControlView;
    public ChatActivity activity;
    /**
     * 1-based position of the current hit in cursorList; getCurrentCursor reads element
     * searchIndex-1, so 1 means the first cursor.
     */
    public int searchIndex;
    public boolean isUseSearchControl;
    /**
     * Cursors of the matching messages, filled by the subclass; the adapter also receives this
     * list in setCurrentMessage.
     */
    public List<Long> cursorList = new ArrayList<Long>();
    public long roomId;
    /**自动每次加载消息的数量*/
    public static int SEARCH_MESSAGE_COUNT = 30;
    /**
     * Debounce delay in milliseconds between the last text change and the search.
     */
    public static int SEARCH_DELAY = 300;

    public void setActivity(ChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Must run after setActivity. setNoInput inflates the control bar, wires its arrows and resets
     * the index and results, so it comes before the text watcher that drives searching.
     */
    public void setSearchMode() {
        ViewUtils.setViewHide(activity.getFlNavigationBar());
        searchBar = new SearchBar(activity);
        RelativeLayout rlSearchRoot = (RelativeLayout) searchBar.findViewById(R.id.rlSearchRoot);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rlSearchRoot.setBackground(ViewUtils.getDrawableResource(R.color.navigation_bar_bg));
        } else {
            rlSearchRoot.setBackgroundDrawable(ViewUtils.getDrawableResource(R.color.navigation_bar_bg));
        }
        rlSearchRoot.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchBar.setLayoutParams(params);
        activity.getRlNavigationBar().addView(searchBar);
        searchBar.setShowCancelButton(true);
        searchBar.getEditTextView().setHint(R.string.search);
        searchBar.getEditTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the IME action to the default handling.
                return false;
            }
        });
        searchBar.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cancelSearchMode();
            }
        });
        setNoInput();
        searchBar.getEditTextView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending runnable before reposting makes typing restart the delay,
                // so only the text from the last 300 ms pause is searched.
                UiHandlers.removeCallback(searchRunnable);
                UiHandlers.postDelayed(searchRunnable, SEARCH_DELAY);
            }
        });
    }

    public abstract void getSearchMessage(String key);

    /**
     * Drops any pending debounced search first, so a late search cannot refill results after the
     * screen leaves search mode.
     */
    public void cancelSearchMode() {

        UiHandlers.removeCallback(searchRunnable);
        activity.setNormalMode();
        cursorList.clear();
        reloadData();

    }

    public SearchBar getSearchBar() {
        return searchBar;
    }

    public ViewStub getSearchControlView() {
        return searchControlView;
    }

    /**
     * The ViewStub is inflated only on the first call and merely shown again afterwards. The arrow
     * listeners are re-set on every call, each replacing the previous one.
     */
    public void setNoInput() {
        if (searchControlView == null) {
            searchControlView = (ViewStub) activity.findViewById(R.id.vsSearchControl);
            searchControlView.inflate();
            ivSearchNext = (ImageView) activity.findViewById(R.id.ivSearchNext);
            ivSearchBefore = (ImageView) activity.findViewById(R.id.ivSearchBefore);
            tvSearchResult = (TextView) activity.findViewById(R.id.tvSearchResult);
        } else {
            searchControlView.setVisibility(View.VISIBLE);
        }
        ivSearchBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Moves toward higher indexes and stops at cursorList.size(); with 3 hits, index 3
                // is the limit.
                if (searchIndex >= cursorList.size()) {
                    return;
                }
                searchIndex++;
                dealWithSearchControl();
            }
        });
        ivSearchNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Moves toward index 1 and never goes below it.
                if (searchIndex <= 1) {
                    return;
                }
                searchIndex--;
                dealWithSearchControl();
            }
        });
        initData();
    }

    /**
     * Hands the hit list to the adapter so rows can reflect it, then selects the current hit's
     * row. If that cursor lies outside the loaded range, the subclass loads the messages around it
     * instead.
     */
    public void setCurrentMessage() {
        if (cursorList == null ||activity.isFinishing()|| activity.getMessageListAdapter() == null) {
            return;
        }
        activity.getMessageListAdapter().setCursorList(cursorList);
        activity.getMessageListAdapter().notifyDataSetChanged();
        if (containCursor()) {
            for (int i = 0; i < activity.getMessageListAdapter().getCount(); i++) {
                // Matches the row by cursor, then converts it to the adapter index through the
                // message uuid.
                if (activity.getMessageListAdapter().getItem(i).getMessage().getCursor() == getCurrentCursor()) {
                    setSearchSelect(activity.getMessageListAdapter().getIndex(activity.getMessageListAdapter().getItem(i).getMessage().getUuid()));
                }
            }
        } else {
            loadSearchMessage();
        }
    }

    public abstract void loadSearchMessage();

    public abstract void setSearchSelect(int index);


    /**
     * Returns the adapter index of the last row whose cursor equals the current hit, or 0 when no
     * loaded row matches.
     */
    public int getCurrentMessageIndex() {
        int result = 0;
        for (int i = 0; i < activity.getMessageListAdapter().getCount(); i++) {
            if (activity.getMessageListAdapter().getItem(i).getMessage().getCursor() == getCurrentCursor()) {
                result = activity.getMessageListAdapter().getIndex(activity.getMessageListAdapter().getItem(i).getMessage().getUuid());
            }
        }
        return result;
    }

    /**
     * Called once the subclass has filled cursorList; an empty list shows the no-result text and
     * leaves the arrows as reloadData set them.
     */
    public void dealSearchResult() {
        if (cursorList.isEmpty()) {
            tvSearchResult.setText(R.string.search_no_result);
        } else {
            dealWithSearchControl();
        }
    }

    private void dealEmpty() {
        ivSearchNext.setClickable(false);
        ivSearchBefore.setClickable(false);
        ivSearchBefore.setSelected(false);
        ivSearchNext.setSelected(false);
        tvSearchResult.setText("");
    }

    /**
     * An empty adapter, a null first item or a null first or last message counts as containing the
     * cursor, so no load is started. Otherwise the check assumes cursors ascend from the first row
     * to the last.
     */
    public boolean containCursor() {
        if (activity.getMessageListAdapter().isEmpty()) {
            return true;
        }
        if(activity.getMessageListAdapter().getItem(0) == null ){
            return true;
        }
        ChatMessage first = activity.getMessageListAdapter().getItem(0).getMessage();
        ChatMessage last = activity.getMessageListAdapter().getItem(activity.getMessageListAdapter().getCount()-1).getMessage();
        if (first == null || last == null) {
            return true;
        } else {
                return getCurrentCursor() >= first.getCursor() && getCurrentCursor() <= last.getCursor();
        }
    }

    /**
     * Returns 0 when there are no hits. With searchIndex 2 and hits [40, 25], it returns 25.
     */
    public long getCurrentCursor() {

        if (cursorList != null && !cursorList.isEmpty()) {
            synchronized (cursorList) {
                Long result = cursorList.get(searchIndex-1);
                return result != null ? result : 0;
            }
        } else {
            return 0;
        }
    }

    public abstract void backToBottom();


    /**
     * Full reset used when the control bar is shown: index back to 1, empty label and list, and
     * both arrows disabled.
     */
    public void initData() {
        searchIndex = 1;
        tvSearchResult.setText("");
        if (cursorList != null) {
            cursorList.clear();
        }
        ivSearchNext.setClickable(false);
        ivSearchBefore.setClickable(false);
    }

    /**
     * Unlike initData, this also clears the searched flag on every loaded message and refreshes
     * the adapter, but it leaves the result label as it is.
     */
    public void reloadData() {
        searchIndex = 1;
        for (int i = 0; i < activity.getMessageListAdapter().getCount(); i++) {
            activity.getMessageListAdapter().getItem(i).getMessage().setSearchedMessage(false);
        }
        if (cursorList != null) {
            cursorList.clear();
        }
        ivSearchNext.setClickable(false);
        ivSearchBefore.setClickable(false);
        activity.getMessageListAdapter().notifyDataSetChanged();
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Example with 3 hits: index 1 shows "1/3" with only the before arrow active, index 2 enables
     * both arrows, and index 3 enables only next. A single hit at index 1 disables both.
     */
    public void dealWithSearchControl() {
        isUseSearchControl = true;
        tvSearchResult.setText(searchIndex + "/" + cursorList.size());
        if (searchIndex == cursorList.size() && searchIndex == 1) {
            ivSearchNext.setClickable(false);
            ivSearchBefore.setClickable(false);
            ivSearchBefore.setSelected(false);
            ivSearchNext.setSelected(false);
        } else if (searchIndex <= 1) {
            ivSearchNext.setClickable(false);
            ivSearchBefore.setClickable(true);
            ivSearchBefore.setSelected(true);
            ivSearchNext.setSelected(false);
        } else if (searchIndex >= cursorList.size()) {
            ivSearchBefore.setClickable(false);
            ivSearchNext.setClickable(true);
            ivSearchBefore.setSelected(false);
            ivSearchNext.setSelected(true);
        } else {
            ivSearchNext.setClickable(true);
            ivSearchBefore.setClickable(true);
            ivSearchBefore.setSelected(true);
            ivSearchNext.setSelected(true);
        }
        setCurrentMessage();
    }

    public boolean isUseSearchControl() {
        return isUseSearchControl;
    }

    public void setUseSearchControl(boolean useSearchControl) {
        isUseSearchControl = useSearchControl;
    }

    /**
     * Always clears the old highlights and hits first, so blank text ends with an empty control
     * bar rather than stale results.
     */
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {

            reloadData();
            if (searchBar.getEditTextView().getText().toString().trim().isEmpty()) {
                dealEmpty();
            } else {
                getSearchMessage(searchBar.getEditTextView().getText().toString().trim());
            }

        }
    };
}
