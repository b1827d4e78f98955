/*
 * Searches chat messages for a keyword and steps through the hits. searchMessage runs the subclass
 * search on the job queue and keeps the returned message cursors. The first cursor becomes the
 * current hit, and the code loads 20 messages on each side of it, posts them as a reset event,
 * highlights the hit and reports its position. searchNext and searchPrevious move through the
 * cursor list and reload. cancel empties it.
 */
package com.lanvevo.presenter;

import com.google.common.base.Optional;
import com.lanvevo.chat.model.ChatMessageBox;
import com.lanvevo.chat.model.ChatMessageViewModel;
import com.lanvevo.core.Job;
import com.lanvevo.core.JobQueue;
import com.lanvevo.core.ViewPresenter;
import com.lanvevo.event.ResetChatMessagesEvent;
import com.lanvevo.view.def.ChatMessageSearchPresenterViewDef;
import com.ralnebex.inno.lovestar.client.javabehind.model.chat.message.LbMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名: ChatMessageSearchPresenter
 * 用处: 聊天搜索
 */
public abstract class ChatMessageSearchPresenter extends ViewPresenter<ChatMessageSearchPresenterViewDef> {

    private JobQueue jobQueue;
    private ChatMessageBox messageBox;
    /**
     * Hit cursors in the order doSearchMessage returns them. It is written from queue jobs and
     * read by the navigation methods.
     */
    private List<Long> cursors;
    private Long latestFoundMessageCursor;

    public ChatMessageSearchPresenter(ChatMessageSearchPresenterViewDef view, JobQueue jobQueue, ChatMessageBox messageBox) {
        super(view);
        this.jobQueue = jobQueue;
        this.messageBox = messageBox;
    }

    public void cancel() {
        if (cursors != null) {
            cursors.clear();
        }
        // Setting -1 makes indexOf return -1, so later next and previous calls do nothing, unless
        // -1 is itself a stored cursor.
        latestFoundMessageCursor = -1L;
    }

    public void searchMessage(final String keyword) {
        jobQueue.runAsync(new Job() {
            @Override
            public void run() {
                List<Long> foundMessageCursors = doSearchMessage(keyword);

                // A null search result leaves the previous cursor list in place, and that list is
                // then shown again.
                if (foundMessageCursors != null) {
                    cursors = new ArrayList<>(foundMessageCursors);
                }
                if (cursors != null && !cursors.isEmpty()) {
                    latestFoundMessageCursor = cursors.get(0);
                    searchMessageWithCurrentCursor();
                } else {
                    getView().showSearchResult(0, 0);
                }
            }
        });
    }

    private void searchMessageWithCurrentCursor() {
        jobQueue.runAsync(new Job() {
            @Override
            public void run() {
                // The 20 and 20 are the counts before and after the hit, so the window holds at
                // most 41 messages around it.
                List<LbMessage> tweets = getMessagesByRange(latestFoundMessageCursor, 20, 20);
                post(new ResetChatMessagesEvent(tweets));
                Optional<ChatMessageViewModel> focusedTweet = messageBox.getViewModel(latestFoundMessageCursor);
                getView().highlightViewModel(focusedTweet);
                // Reports the total and the zero-based index. For cursors [900, 700, 500] with 700
                // current, this is (3, 1).
                getView().showSearchResult(cursors.size(), cursors.indexOf(latestFoundMessageCursor));
            }
        });
    }

    public void searchNext() {
        if (cursors == null) {
            return;
        }
        int currentIndex = cursors.indexOf(latestFoundMessageCursor);
        // Next moves toward index 0. From index 0, or when the current cursor is not in the list,
        // nothing happens.
        if (1 <= currentIndex && currentIndex < cursors.size()) {
            latestFoundMessageCursor = cursors.get(currentIndex - 1);
            searchMessageWithCurrentCursor();
        }
    }

    public void searchPrevious() {
        if (cursors == null) {
            return;
        }
        int currentIndex = cursors.indexOf(latestFoundMessageCursor);
        // Previous moves toward the end of the list. With [900, 700, 500] and 900 current, it
        // moves to 700. At 500 it stops.
        if (0 <= currentIndex && currentIndex + 1 < cursors.size()) {
            latestFoundMessageCursor = cursors.get(currentIndex + 1);
            searchMessageWithCurrentCursor();
        }
    }

    public boolean shouldHighlightViewModel(ChatMessageViewModel viewModel) {
        if (cursors == null) {
            return false;
        }
        // Highlights any hit in the list, not just the current one.
        return cursors.contains(viewModel.getCursor());
    }

    protected abstract List<Long> doSearchMessage(String keyword);

    protected abstract List<LbMessage> getMessagesByRange(long cursor, int before, int after);
}
