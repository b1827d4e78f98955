/*
 * Searches the chat history through the more menu, before and after clearing it. Two partner texts
 * holding kiss give the result 1/2. The search bar is then closed and the history cleared through
 * the more menu and its confirmation dialog, after which the same search must report the no-result
 * string. search drives the menu and waits for a non-empty result; shown walks the view tree for a
 * visible view with a given id.
 */
package com.ralnebex.lovestar.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 34: the chat's more menu searches the messages, and clears the history so nothing is found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the chat's emoji pager measures its dots
public class ChatRoomMoreMenuControllerTest extends AppStartDriver {

    @Test
    public void searchFindsWordsUntilTheHistoryIsCleared() throws Exception {
        Activity main = ChatRoomDriver.boundMainPage("13800000341", "13800000342");
        PersonalChatActivity chat = ChatRoomDriver.openFromNotification(main, "a kiss for you");
        ChatRoomDriver.sendText("and another kiss");
        // The second text arrives while the room is open, so the test waits until the list shows
        // it before searching.
        AppStartDriver.await(() -> PersonalChatActivityTest.listHolds(chat, "and another kiss"));
        assertEquals("1/2", search(chat, "kiss"));
        ((View) shown(chat.getWindow().getDecorView(), R.id.etGroupSearch).getParent()).findViewById(R.id.ivBack).performClick();
        ChatRoomDriver.chooseMore(chat, R.string.dialog_title_setting_clear_msg);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Two idle rounds let the clear finish before searching again.
        AppStartDriver.idle(2);
        assertEquals(chat.getString(R.string.search_no_result), search(chat, "kiss"));
    }

    private static String search(PersonalChatActivity chat, String words) {
        ChatRoomDriver.chooseMore(chat, R.string.search_message);
        AppStartDriver.idle(1);
        ((EditText) shown(chat.getWindow().getDecorView(), R.id.etGroupSearch)).setText(words);
        TextView result = chat.findViewById(R.id.tvSearchResult);
        // Polled rather than read at once, since the result text appears after the input changes.
        AppStartDriver.await(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    /** The view with this id that is on screen (earlier search bars stay behind, hidden). */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
