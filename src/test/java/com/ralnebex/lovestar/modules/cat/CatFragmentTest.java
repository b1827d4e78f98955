package com.ralnebex.lovestar.modules.cat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: the cat page, first tab of the main page, for a user with no partner: the bind prompt. */
@RunWith(RobolectricTestRunner.class)
public class CatFragmentTest extends AppStartDriver {

    @Test
    public void unboundUserSeesTheBindPrompt() {
        Activity main = AppStartDriver.mainPage("13800000071");
        AppStartDriver.idle(1);
        TextView bubble = main.findViewById(R.id.chat_view).findViewById(R.id.tv_context);
        assertEquals(main.getString(R.string.chat_content_unbound), bubble.getText().toString());
    }
}
