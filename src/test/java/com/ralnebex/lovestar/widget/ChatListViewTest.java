package com.ralnebex.lovestar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat room's message list: scrolling up to the top asks once for older messages until that
 * load is done; in two-direction mode (history opened from a search) reaching the bottom asks for
 * newer ones, and the list is not on its last page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ChatListViewTest {
    private final List<String> loads = new ArrayList<>();
    private ChatListView list;

    @Before
    public void setUp() {
        list = new ChatListView(RuntimeEnvironment.getApplication());
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            messages.add("message " + i);
        }
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, messages));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.setXListViewListener(new ChatListView.IXListViewListener() {
            @Override
            public void onLoadMoreFormTop() {
                loads.add("top");
            }

            @Override
            public void onLoadMoreFormBottom() {
                loads.add("bottom");
            }
        });
    }

    private void userScrollsTo(int first, int visible) {
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScroll(list, first, visible, list.getCount());
    }

    @Test
    public void topLoadsOnceUntilTheLoadIsDone() {
        // Laying the list out at the top is not the user asking for more.
        list.onScroll(list, 0, 10, list.getCount());
        assertEquals(0, loads.size());

        userScrollsTo(0, 10);
        userScrollsTo(0, 10);
        assertEquals(1, loads.size());
        assertEquals(ChatListView.MessageLoadPosition.TOP, list.getCurrentMessageLoadPosition());

        list.stopRefresh();
        list.setPullLoaded();
        userScrollsTo(0, 10);
        assertEquals(2, loads.size());
    }

    @Test
    public void twoDirectionHistoryLoadsNewerAtTheBottom() {
        list.setMessageLoadMoreMode(ChatListView.MessageLoadPosition.TWO_DIRECTIONS);
        assertFalse(list.isLastPage());

        userScrollsTo(31, 10);

        assertEquals("bottom", loads.get(0));
        assertEquals(ChatListView.MessageLoadPosition.BOTTOM, list.getCurrentMessageLoadPosition());
        assertEquals(ChatListView.MessageLoadPosition.TOP, list.getLastMessageLoadMoreMode());
    }
}
