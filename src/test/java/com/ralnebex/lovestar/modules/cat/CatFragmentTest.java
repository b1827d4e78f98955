package com.ralnebex.lovestar.modules.cat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.modules.AppStartDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job: the cat page, first tab of the main page, for a user with no partner: the bind prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ralnebex.lovestar.modules.cat")
public class CatFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        AppStartDriver.serverUp();
    }

    @AfterClass
    public static void serverDown() {
        AppStartDriver.serverDown();
    }

    @Test
    public void unboundUserSeesTheBindPrompt() {
        Activity main = AppStartDriver.mainPage("13800000071");
        AppStartDriver.idle(1);
        TextView bubble = main.findViewById(R.id.chat_view).findViewById(R.id.tv_context);
        assertEquals(main.getString(R.string.chat_content_unbound), bubble.getText().toString());
    }
}
